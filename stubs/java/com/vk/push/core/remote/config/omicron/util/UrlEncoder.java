package com.vk.push.core.remote.config.omicron.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for the VK push SDK's remote-config URL encoder (not served by any registry): only the member called. */
public final class UrlEncoder {
    public static String encodeUtf8(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
