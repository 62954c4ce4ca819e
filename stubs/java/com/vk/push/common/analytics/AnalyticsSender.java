package com.vk.push.common.analytics;

/** Stand-in for the VK push SDK's analytics sender type (not served by any registry): only the member called. */
public interface AnalyticsSender {
    void send(BaseAnalyticsEvent event);
}
