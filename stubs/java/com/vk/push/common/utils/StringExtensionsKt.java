package com.vk.push.common.utils;

/** Stand-in for the VK push SDK's string helpers (not served by any registry): only the members called. */
public final class StringExtensionsKt {
    /** The text, or null when it is null, empty or only whitespace. */
    public static String nullIfBlank(String text) {
        return text == null || text.trim().isEmpty() ? null : text;
    }
}
