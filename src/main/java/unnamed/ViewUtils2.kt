/*
 * Top-level helpers. Package-manager feature checks cache their answers in nullable globals that
 * are filled on first use and never reset here. Argument checks throw uq4 with a fixed message.
 * Other helpers push ancestor elevation into fm2 backgrounds and fade views. buildSpanRange and
 * fixSpanElementValues nest z43 values to describe field widths: min and max lengths, optional
 * leading spaces, and an optional minus sign.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewPropertyAnimator
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.min

/**
 * null until the first isWatch call. After that, the stored answer is returned for every context.
 */
@JvmField
var watchFeatureCache: Boolean? = null

@JvmField
var cnGoogleFeatureCache: Boolean? = null

@JvmField
var gmsFeatureCache: Boolean? = null

@JvmField
var aaFeatureCache: Boolean? = null

const val ZERO = 0

@JvmField
val EMPTY_ARRAY: Array<s52> = arrayOf()

fun createInstance(): r90 {
    val instance = r90(true)
    instance.J(null)
    return instance
}

fun createNamedHandle(element: s52, name: String): qy1 {
    return qy1(name, ry1(element))
}

// Runs the handler; a failure gets the given cause attached as suppressed before it is rethrown.
suspend fun executeWithSuppressed(target: lb4, handler: vk0, cause: Throwable?) {
    try {
        handler.b(target, cause)
    } catch (e: Throwable) {
        // The identity check is needed because Throwable.addSuppressed throws
        // IllegalArgumentException when given the exception itself.
        if (cause != null && cause !== e) {
            e.addSuppressed(cause)
        }
        throw e
    }
}

fun createForMode(mode: Int): ra {
    return when (mode) {
        0 -> ol3()
        1 -> oj0()
        else -> ol3()
    }
}

/**
 * Returns COROUTINE_SUSPENDED when b suspends. Otherwise b's result is discarded and Unit is
 * returned.
 */
fun executeStatement(connection: c73, statement: String, continuation: Continuation<Any?>): Any? {
    val result = connection.b(statement, i60(22), continuation)
    if (result === COROUTINE_SUSPENDED) {
        return result
    }
    return Unit
}

// Fades the view in when visibility is 0 and out otherwise; without animation the change is immediate.
fun animateVisibility(view: View, visibility: Int, animate: Boolean) {
    val animator: ViewPropertyAnimator = view.animate()
    // Cancelling first stops an earlier fade from continuing over this one. visibility 0 is
    // View.VISIBLE, so it targets alpha 1.
    animator.cancel()
    animator.alpha(if (visibility == 0) 1.0f else 0.0f)
        .setDuration(if (animate) 300L else 0L)
        .setListener(k7(view, visibility))
        .start()
}

fun verifyTrue(condition: Boolean) {
    if (!condition) {
        throw uq4("Must be true")
    }
}

fun isWatch(context: Context): Boolean {
    val packageManager = context.packageManager
    if (watchFeatureCache == null) {
        watchFeatureCache = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)
    }
    return watchFeatureCache!!
}

fun hasCnGoogleFeature(context: Context): Boolean {
    // Called only so that the watch cache is filled; its result is ignored.
    isWatch(context)
    if (cnGoogleFeatureCache == null) {
        cnGoogleFeatureCache = context.packageManager.hasSystemFeature("cn.google")
    }
    // The cache holds the raw feature answer, so on SDK below 30 this returns false even when the
    // feature exists.
    return cnGoogleFeatureCache!! && Build.VERSION.SDK_INT >= 30
}

fun verifyNotEmpty(value: String?) {
    // Only null and length 0 fail; a string of spaces passes.
    if (value == null || value.length == 0) {
        throw uq4("String must not be empty")
    }
}

fun verifyNotNull(value: Any?) {
    if (value == null) {
        throw uq4("Object must not be null")
    }
}

fun readRemaining(channel: cs, continuation: Continuation<Any?>): Any? {
    // Makes the same y call as the pipe's read step, but passes Long.MAX_VALUE instead of 4096.
    return (channel as qr).y(Long.MAX_VALUE, continuation)
}

// Clears the thread's interrupt flag before blocking on the block.
fun runBlockingInterruptible(block: Function2<Any?, Any?, Any?>): Any? {
    Thread.interrupted()
    val task = uk0(block, null)
    return dk2.r(w01.a, task)
}

fun setMaterialElevation(group: ViewGroup, elevation: Float) {
    val background: Drawable? = group.background
    if (background is fm2) {
        background.q(elevation)
    }
}

// Stores the summed elevation of all parent views on the drawable and refreshes it when it changed.
fun setViewBackgroundElevation(view: View, drawable: fm2) {
    val config = drawable.b.c
    // Elevation is only computed when drawable.b.c exists and its a flag is set.
    if (config != null && config.a) {
        var parent: ViewParent? = view.parent
        var elevation = 0.0f
        // The walk stops at the first parent that is not a View. For example, ancestors with
        // elevations 2 and 4 give 6.
        while (parent is View) {
            elevation += parent.elevation
            parent = parent.parent
        }
        val state = drawable.b
        // C() runs only when the summed value changes, so repeated calls with the same ancestors
        // do nothing further.
        if (state.m != elevation) {
            state.m = elevation
            drawable.C()
        }
    }
}

fun setBackgroundElevation(group: ViewGroup) {
    val background: Drawable? = group.background
    if (background is fm2) {
        setViewBackgroundElevation(group, background)
    }
}

// Builds one alternative per length from the minimum up to the padding width, each longer one
// preceded by a space, and pads the result with spaces when the padding exceeds the maximum length.
fun buildSpanRange(
    minDigits: Int?,
    maxDigits: Int?,
    spacePadding: Int?,
    setter: bd,
    name: String,
    withMinus: Boolean
): z43 {
    // With withMinus, one is added for the sign. No maxDigits means Int.MAX_VALUE. Example: min 1,
    // max 3, padding 3 and no minus give lengths 1 and 3 with limit 3.
    var minLength = (minDigits ?: 1) + (if (withMinus) 1 else 0)
    val maxLength = if (maxDigits != null) {
        if (withMinus) maxDigits + 1 else maxDigits
    } else {
        Int.MAX_VALUE
    }
    val padding = spacePadding ?: 0
    val limit = min(maxLength, padding)
    // Also taken when padding is 0 or absent: a single range from minLength to maxLength with no
    // spaces.
    if (minLength >= limit) {
        return fixSpanElementValues(withMinus, setter, name, minLength, maxLength)
    }
    var result = fixSpanElementValues(withMinus, setter, name, minLength, minLength)
    // Continuing the example: the loop yields either 3 digits, or a space followed by either 2
    // digits or a space and 1 digit.
    while (minLength < limit) {
        ++minLength
        result = z43(
            emptyList(),
            listOf(
                fixSpanElementValues(withMinus, setter, name, minLength, minLength),
                iq4.k(listOf(z43(listOf(f63(" ")), emptyList()), result))
            )
        )
    }
    // Example: max 3 with padding 5 prefixes a z43 built from q44.T(2, " ") before the result.
    if (padding > maxLength) {
        return iq4.k(
            listOf(
                z43(listOf(f63(q44.T(padding - maxLength, " "))), emptyList()),
                result
            )
        )
    }
    if (padding == maxLength) {
        return result
    }
    // Padding below max, for example padding 3 and max 5: either an unpadded length of 4–5, or the
    // padded result.
    return z43(
        emptyList(),
        listOf(fixSpanElementValues(withMinus, setter, name, padding + 1, maxLength), result)
    )
}

fun fixSpanElementValues(
    withMinus: Boolean,
    setter: bd,
    name: String,
    minLength: Int,
    maxLength: Int
): z43 {
    // Throws IllegalStateException unless maxLength leaves at least one position after the
    // optional minus. ko4 receives lengths with the sign's one subtracted.
    check(maxLength >= (if (withMinus) 1 else 0) + 1)
    val operations = buildList {
        if (withMinus) {
            add(f63("-"))
        }
        add(
            kx2(
                listOf(
                    ko4(
                        minLength - (if (withMinus) 1 else 0),
                        maxLength - (if (withMinus) 1 else 0),
                        setter,
                        name,
                        withMinus
                    )
                )
            )
        )
    }
    return z43(operations, emptyList())
}
