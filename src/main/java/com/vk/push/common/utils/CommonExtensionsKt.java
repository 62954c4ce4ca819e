/*
 * Small control-flow helpers that take Kotlin lambdas.
 */
package com.vk.push.common.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CommonExtensionsKt {
    /**
     * Runs the action only when the condition is true and returns the condition, so ifTrue(false,
     * a) returns false without calling a.
     */
    public static final boolean ifTrue(boolean condition, Function0 action) {
        Intrinsics.checkNotNullParameter(action, "block");
        if (condition) {
            action.invoke();
            return true;
        }
        return false;
    }

    public static final <T1, T2, R> R multiLet(T1 first, T2 second, Function2 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        // If either value is null the block is skipped; for example multiLet("a", null, f) returns
        // null and never calls f.
        if (first == null || second == null) {
            return null;
        }
        return (R) block.invoke(first, second);
    }
}
