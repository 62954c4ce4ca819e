package com.vk.push.core.remote.config.omicron;

/** Stand-in for the VK push SDK's remote-config source id (not served by any registry): app id and URL. */
public final class DataId {
    private final String appId;
    private final String url;

    public DataId(String appId, String url) {
        this.appId = appId;
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }
}
