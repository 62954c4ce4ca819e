package com.vk.push.core.remote.config.omicron;

/** Stand-in for the VK push SDK's remote-config environment (not served by any registry). */
public enum OmicronEnvironment {
    PRODUCTION
}
