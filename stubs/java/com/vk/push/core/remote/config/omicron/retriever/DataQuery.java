package com.vk.push.core.remote.config.omicron.retriever;

import com.vk.push.core.remote.config.omicron.OmicronEnvironment;
import com.vk.push.core.remote.config.omicron.fingerprint.OmicronFingerprint;

import java.util.List;
import java.util.Map;

/** Stand-in for the VK push SDK's remote-config query (not served by any registry): the fields read. */
public final class DataQuery {
    public Integer version;
    public String condition;
    public Map<String, String> segments;
    public OmicronEnvironment environment;
    public String userId;
    public List<OmicronFingerprint> fingerprints;
}
