package com.vk.push.common.analytics;

/** Stand-in for the VK push SDK's analytics timings type (not served by any registry): only the members called. */
public interface AnalyticsTimingsStore {
    void storeTiming(Class<? extends BaseAnalyticsEvent> event);

    long getTimePassed(Class<? extends BaseAnalyticsEvent> event);

    void storeTiming(String key);

    long getTimePassed(String key);
}
