package com.vk.push.core.remote.config.omicron.fingerprint;

import java.util.Map;

/** Stand-in for the VK push SDK's remote-config fingerprint part (not served by any registry): only the member called. */
public interface OmicronFingerprint {
    void collect(Map<String, Object> data);
}
