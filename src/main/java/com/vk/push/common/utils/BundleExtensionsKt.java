package com.vk.push.common.utils;

import android.os.Build;
import android.os.Bundle;

import unnamed.Preconditions2;

public final class BundleExtensionsKt {
    /**
     * On every API level the value comes from the untyped getParcelable. A missing key gives null.
     * Because the cast to T is unchecked, a stored value of another type fails only where the
     * caller uses it as T.
     */
    public static final <T> T getParcelableCompat(Bundle bundle, String key) {
        Preconditions2.checkNotNullParameter(bundle, "<this>");
        Preconditions2.checkNotNullParameter(key, "key");
        if (Build.VERSION.SDK_INT < 33) {
            return (T) bundle.getParcelable(key);
        }
        try {
            // Always throws; the untyped getter below is the effective path.
            Preconditions2.throwUndefinedForReified();
            throw null;
        } catch (Exception e) {
            return (T) bundle.getParcelable(key);
        }
    }
}
