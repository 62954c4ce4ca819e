package com.vk.push.common.analytics;

import unnamed.Preconditions2;

/**
 * Records nothing, so every getTimePassed call returns 0 for any key or event class after its null
 * check.
 */
public final class EmptyAnalyticsTimingsStore implements AnalyticsTimingsStore {
    @Override
    public void storeTiming(Class<? extends BaseAnalyticsEvent> event) {
        Preconditions2.checkNotNullParameter(event, "event");
    }

    @Override
    public long getTimePassed(Class<? extends BaseAnalyticsEvent> event) {
        Preconditions2.checkNotNullParameter(event, "event");
        return 0L;
    }

    @Override
    public void storeTiming(String key) {
        Preconditions2.checkNotNullParameter(key, "key");
    }

    @Override
    public long getTimePassed(String key) {
        Preconditions2.checkNotNullParameter(key, "key");
        return 0L;
    }
}
