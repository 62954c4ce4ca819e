/*
 * Checks whether a file exists, treating any exception thrown by the check as false.
 */
package com.vk.push.common.utils;

import java.io.File;

import unnamed.ActionBarHost;
import unnamed.FailureResult2;
import kotlin.jvm.internal.Intrinsics;

public final class FileExtensionKt {
    public static final boolean existsSafe(File file) {
        Object result;
        Intrinsics.checkNotNullParameter(file, "<this>");
        Boolean defaultValue = Boolean.FALSE;
        try {
            result = file.exists();
        } catch (Throwable throwable) {
            // A throw from exists() is wrapped as a failure object here instead of propagating to
            // the caller.
            result = ActionBarHost.createFailure(throwable);
        }
        // A failure result is swapped for the false default before the Boolean cast below.
        if (result instanceof FailureResult2) {
            result = defaultValue;
        }
        return ((Boolean) result).booleanValue();
    }
}
