package com.vk.push.common.utils;

import org.json.JSONObject;

import unnamed.Preconditions2;

public final class JSONExtensionKt {
    /**
     * optString yields an empty string for a missing key, so that case also goes through
     * nullIfBlank.
     */
    public static final String optStringOrNull(JSONObject jsonObject, String key) {
        Preconditions2.checkNotNullParameter(jsonObject, "<this>");
        Preconditions2.checkNotNullParameter(key, "key");
        String optString = jsonObject.optString(key);
        Preconditions2.checkNotNullExpressionValue(optString, "optString(key)");
        return StringExtensionsKt.nullIfBlank(optString);
    }
}
