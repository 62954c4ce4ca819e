/*
 * Runs as a hand-written state machine. label records where a suspended call will resume: 1 after
 * the read, 2 after the first write, 3 after the second write. The pending fields carry the locals
 * across that suspension. On entry, invokeSuspend maps label to a step and restores the locals,
 * then loops over steps: read, write first, write second, cancel, close, and close after failure.
 * create ignores its value argument and copies only the three channels, so each started coroutine
 * begins at label 0. Both the normal stop and any escaping exception end with xi5.f on both
 * targets.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import java.io.Closeable
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Copies each chunk read from [source] to [first] and [second] while the source is open and a
// target is still open; a failed write cancels all three channels, and both targets are finished
// at the end.
class StreamPipeCoroutine(
    @JvmField val source: cs,
    @JvmField val first: rs,
    @JvmField val second: qr,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The chunk read in step 1, kept through labels 2 and 3 so that step 4 or step 5 can close it
     * after resuming.
     */
    @JvmField
    var pendingChunk: Closeable? = null

    @JvmField
    var pendingFirst: rs? = null

    @JvmField
    var pendingSecond: rs? = null

    @JvmField
    var pendingSource: cs? = null

    /**
     * Needed only when resuming at label 2 to make the second copy. It is nulled before label 3
     * because step 2 has already used it.
     */
    @JvmField
    var pendingView: es? = null

    @JvmField
    var pendingIndex = 0

    /**
     * 0 means fresh and 1–3 mean resume points. Any other value on entry throws
     * IllegalStateException.
     */
    @JvmField
    var label = 0

    /**
     * Returns either COROUTINE_SUSPENDED or Unit from the new coroutine's invokeSuspend.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as StreamPipeCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return StreamPipeCoroutine(source, first, second, completion as Continuation<Any?>)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        val source = this.source
        val second = this.second
        val first = this.first
        var chunkSource: cs? = null
        var chunkSecond: rs? = null
        var chunkFirst: rs? = null
        var chunk: Closeable? = null
        var writeFailure: Throwable? = null
        var chunkFailure: Throwable? = null
        var resumedFirst: rs? = null
        var index = 0
        var view: es? = null
        var value: Any? = null
        var step: Int
        // A failed resume at label 2 or 3 becomes writeFailure and step 3, so the cancel path runs
        // exactly as it would for a write that failed synchronously.
        when (state) {
            0 -> {
                result.getOrThrow()
                step = 0
            }
            // The read result is fetched at the top of the try below, so a failed read lands in
            // the outer catch and reaches both targets.
            1 -> step = 1
            2 -> {
                val savedIndex = pendingIndex
                val savedView = pendingView
                chunkSource = pendingSource
                chunkSecond = pendingSecond
                resumedFirst = pendingFirst
                chunk = pendingChunk
                try {
                    result.getOrThrow()
                    index = savedIndex
                    view = savedView
                    step = 2
                } catch (e: Throwable) {
                    writeFailure = e
                    chunkFirst = resumedFirst
                    step = 3
                }
            }
            // A successful resume here means both writes finished, so step 4 closes the chunk.
            3 -> {
                chunkSource = pendingSource
                chunkSecond = pendingSecond
                chunkFirst = pendingFirst
                chunk = pendingChunk
                try {
                    result.getOrThrow()
                    step = 4
                } catch (e: Throwable) {
                    writeFailure = e
                    step = 3
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
            if (state == 1) {
                value = result.getOrThrow()
            }
            loop@ while (true) {
                when (step) {
                    // read the next chunk, or stop once the source or both targets are closed
                    0 -> {
                        // Reading continues only while p() on the source is false and q() is false
                        // on at least one target. For example, first.q() true with second.q()
                        // false still reads.
                        if (!(source as qr).p() && (!(first as qr).q() || !second.q())) {
                            // Cleared before suspending in the read, so the previous chunk, view
                            // and channels are not held across it.
                            pendingChunk = null
                            pendingFirst = null
                            pendingSecond = null
                            pendingSource = null
                            pendingView = null
                            label = 1
                            // label 1 is set first, so that a later resume re-enters with the read
                            // result in result.
                            value = (source as qr).y(4096L, this)
                            if (value === suspended) {
                                return suspended
                            }
                            step = 1
                        } else {
                            // A non-null o() is thrown into the outer catch, which passes it to i
                            // on both targets. null ends the loop normally.
                            val cause = (source as qr).o()
                            if (cause != null) {
                                throw cause
                            }
                            break@loop
                        }
                    }
                    // write a copy of the chunk to the first target
                    1 -> {
                        // If the chunk is not an es, the outer catch records chunkFailure and step
                        // 5 closes the chunk and rethrows.
                        chunk = value as Closeable
                        try {
                            val chunkView = chunk as es
                            try {
                                // Each target gets its own R() result from the same view. Step 2
                                // calls R() again for the second target.
                                val copy = chunkView.R()
                                pendingChunk = chunk
                                pendingFirst = first
                                pendingSecond = second
                                pendingSource = source
                                pendingView = chunkView
                                pendingIndex = 0
                                // label and the pending fields are set before the call, so a
                                // suspension resumes at state 2 with these values.
                                label = 2
                                val firstChannel = first as qr
                                if (firstChannel.T(copy, this) === suspended) {
                                    return suspended
                                }
                                // The non-suspending path sets the same locals that state 2
                                // restores, so step 2 behaves the same either way.
                                index = 0
                                chunkSource = source
                                resumedFirst = firstChannel
                                view = chunkView
                                chunkSecond = second
                                step = 2
                            } catch (e: Throwable) {
                                // A write failure cancels all three channels in step 3. The loop
                                // then closes the chunk and goes back to step 0, where the p() and
                                // q() check decides whether to stop.
                                writeFailure = e
                                chunkSource = source
                                chunkSecond = second
                                chunkFirst = first
                                step = 3
                            }
                        } catch (e: Throwable) {
                            chunkFailure = e
                            step = 5
                        }
                    }
                    // write a copy of the chunk to the second target
                    2 -> {
                        try {
                            val copy = view!!.R()
                            pendingChunk = chunk
                            pendingFirst = resumedFirst
                            pendingSecond = chunkSecond
                            pendingSource = chunkSource
                            pendingView = null
                            pendingIndex = index
                            label = 3
                            if ((chunkSecond as qr).T(copy, this) === suspended) {
                                return suspended
                            }
                            step = 4
                        } catch (e: Throwable) {
                            writeFailure = e
                            chunkFirst = resumedFirst
                            step = 3
                        }
                    }
                    // a write failed: cancel the source and both targets
                    3 -> {
                        // If calling i throws, that throwable becomes chunkFailure and step 5
                        // still closes the chunk before rethrowing it.
                        try {
                            (chunkSource as qr).i(writeFailure)
                            (chunkFirst as qr).i(writeFailure)
                            (chunkSecond as qr).i(writeFailure)
                            step = 4
                        } catch (e: Throwable) {
                            chunkFailure = e
                            step = 5
                        }
                    }
                    // Reached after both writes or after the cancel. It closes the chunk, then
                    // goes back to reading.
                    4 -> {
                        chunk!!.close()
                        step = 0
                    }
                    // close the chunk after a failure, keeping a close failure as suppressed
                    else -> {
                        // A close failure is attached to the original through the method from
                        // d70.a. If that value is null the close failure is dropped. If invoking
                        // it throws, that throwable is rethrown instead.
                        var rethrown: Throwable = chunkFailure!!
                        try {
                            chunk!!.close()
                        } catch (closeFailure: Throwable) {
                            try {
                                val addSuppressed = d70.a.getValue() as Method?
                                addSuppressed?.invoke(rethrown, closeFailure)
                            } catch (e: Throwable) {
                                rethrown = e
                            }
                        }
                        throw rethrown
                    }
                }
            }
        } catch (e: Throwable) {
            // The exception is handled by calling i on both targets and is not rethrown, so
            // execution falls through to xi5.f and returns Unit. If i throws, xi5.f still runs on
            // both targets before rethrowing.
            try {
                (first as qr).i(e)
                second.i(e)
            } catch (e1: Throwable) {
                xi5.f(first)
                xi5.f(second)
                throw e1
            }
        }
        // Reached on a normal stop, and also after the outer catch handled a failure.
        xi5.f(first)
        xi5.f(second)
        return Unit
    }
}
