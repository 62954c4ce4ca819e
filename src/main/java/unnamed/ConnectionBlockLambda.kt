/*
 * Wraps a one-argument function as a two-argument suspend lambda that runs synchronously. invoke
 * builds a fresh copy through create, stores its first argument in receiver, and starts
 * invokeSuspend with a success result. invokeSuspend never returns COROUTINE_SUSPENDED. Modes 0
 * and 1 take identical paths in create, invoke and invokeSuspend, and the constructed instance
 * serves only as a template that create copies block and mode from.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.room.coroutines.RawConnectionAccessor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Suspend block around [block]: modes 0 and 1 hand it the raw connection of the received
// accessor and return its result, any other mode hands it the received value and returns Unit.
class ConnectionBlockLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Set by create on each new copy. In modes 0 and 1 it is cast to RawConnectionAccessor, so any
     * other value there fails with ClassCastException.
     */
    @JvmField
    var receiver: Any? = null

    @JvmField
    val mode: Int

    @JvmField
    val block: Function1<Any?, Any?>

    constructor(completion: Continuation<Any?>?, block: Function1<Any?, Any?>, mode: Int) : super(2, completion) {
        this.mode = mode
        this.block = block
    }

    /**
     * Fixes mode to 2, which selects the else branches: receiver goes to block unchanged and
     * block's result is dropped.
     */
    constructor(block: Function1<Any?, Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        this.mode = 2
        this.block = block
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (mode) {
            0 -> {
                val lambda = ConnectionBlockLambda(completion as Continuation<Any?>, block, 0)
                lambda.receiver = value
                return lambda
            }
            1 -> {
                val lambda = ConnectionBlockLambda(completion as Continuation<Any?>, block, 1)
                lambda.receiver = value
                return lambda
            }
            else -> {
                val lambda = ConnectionBlockLambda(block, completion as Continuation<Any?>)
                lambda.receiver = value
                return lambda
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            // The cast is needed because create is declared to return Continuation<Unit>. Starting
            // with success(Unit) lets the getOrThrow check in invokeSuspend pass.
            0 -> return (create(p1, p2 as Continuation<*>) as ConnectionBlockLambda).invokeSuspend(Result.success(Unit))
            1 -> return (create(p1, p2 as Continuation<*>) as ConnectionBlockLambda).invokeSuspend(Result.success(Unit))
            else -> {
                val lambda = create(p1, p2 as Continuation<*>) as ConnectionBlockLambda
                lambda.invokeSuspend(Result.success(Unit))
                return Unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val block = this.block
        when (mode) {
            0 -> {
                // Rethrows a failure delivered on resume before block runs. Results from invoke
                // are always successes.
                result.getOrThrow()
                return block.invoke((receiver as RawConnectionAccessor).c())
            }
            1 -> {
                result.getOrThrow()
                return block.invoke((receiver as RawConnectionAccessor).c())
            }
            else -> {
                result.getOrThrow()
                block.invoke(receiver)
                return Unit
            }
        }
    }
}
