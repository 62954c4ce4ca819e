package com.vk.push.core.analytics;

import java.util.List;
import java.util.Map;

/** Stand-in for the VK push SDK's analytics param helpers (not served by any registry): only the members called. */
public final class ExtensionsKt {
    /** Puts the push token under "push_token"; a null token is left out. */
    public static void setPushToken(Map<String, String> params, String pushToken) {
        if (pushToken != null) {
            params.put("push_token", pushToken);
        }
    }

    public static void set(Map<String, String> params, String key, boolean value) {
        params.put(key, String.valueOf(value));
    }

    /** A list is put as its items joined with commas. */
    public static void set(Map<String, String> params, String key, List<String> value) {
        params.put(key, String.join(",", value));
    }
}
