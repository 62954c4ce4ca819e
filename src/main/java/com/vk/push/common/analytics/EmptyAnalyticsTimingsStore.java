/*
 * A do-nothing timings store that records nothing; every elapsed-time query, by event class or by
 * string key, returns zero after a null check.
 */
package com.vk.push.common.analytics;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyAnalyticsTimingsStore implements AnalyticsTimingsStore {
    @Override
    public void storeTiming(Class<? extends BaseAnalyticsEvent> event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    @Override
    public long getTimePassed(Class<? extends BaseAnalyticsEvent> event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Zero matches what AnalyticsTimingsStoreImpl reports for a key that was never timed.
        return 0L;
    }

    @Override
    public void storeTiming(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
    }

    @Override
    public long getTimePassed(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return 0L;
    }
}
