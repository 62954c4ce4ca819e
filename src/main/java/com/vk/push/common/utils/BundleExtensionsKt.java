/*
 * Reads a Parcelable from a Bundle by key and casts it to the type the caller expects.
 */
package com.vk.push.common.utils;

import android.os.Build;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class BundleExtensionsKt {
    public static final <T> T getParcelableCompat(Bundle bundle, String key) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        // Below API 33 the untyped getParcelable is used directly; the cast is unchecked, so a
        // wrong T only shows up where the caller uses the value.
        if (Build.VERSION.SDK_INT < 33) {
            return (T) bundle.getParcelable(key);
        }
        try {
            // Always throws; the untyped getter below is the effective path.
            Intrinsics.throwUndefinedForReified();
            throw null;
        } catch (Exception e) {
            return (T) bundle.getParcelable(key);
        }
    }
}
