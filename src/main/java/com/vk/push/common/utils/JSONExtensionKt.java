/*
 * Reads a JSON field as a string through optString, which gives an empty string for a missing key,
 * then passes it through StringExtensionsKt.nullIfBlank.
 */
package com.vk.push.common.utils;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JSONExtensionKt {
    public static final String optStringOrNull(JSONObject jsonObject, String key) {
        Intrinsics.checkNotNullParameter(jsonObject, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        String optString = jsonObject.optString(key);
        Intrinsics.checkNotNullExpressionValue(optString, "optString(key)");
        return StringExtensionsKt.nullIfBlank(optString);
    }
}
