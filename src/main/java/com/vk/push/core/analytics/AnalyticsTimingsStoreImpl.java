/*
 * Records start times in a concurrent map and later reports the milliseconds passed since then,
 * keyed by a string or by an event class's simple name, using the elapsedRealtime clock.
 */
package com.vk.push.core.analytics;

import android.os.SystemClock;

import com.vk.push.common.analytics.AnalyticsTimingsStore;
import com.vk.push.common.analytics.BaseAnalyticsEvent;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsTimingsStoreImpl implements AnalyticsTimingsStore {
    private final ConcurrentHashMap<String, Long> timingsMap = new ConcurrentHashMap<>();

    @Override
    public void storeTiming(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Storing the same key again overwrites the earlier start time.
        this.timingsMap.put(key, Long.valueOf(SystemClock.elapsedRealtime()));
    }

    @Override
    public long getTimePassed(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Long storedTime = this.timingsMap.get(key);
        if (storedTime == null) {
            // A key that was never stored reports zero rather than failing.
            return 0L;
        }
        return SystemClock.elapsedRealtime() - storedTime.longValue();
    }

    @Override
    public void storeTiming(Class<? extends BaseAnalyticsEvent> event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Keys are simple names, so two event classes with the same simple name in different
        // packages share one timing.
        storeTiming(event.getSimpleName());
    }

    @Override
    public long getTimePassed(Class<? extends BaseAnalyticsEvent> event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return getTimePassed(event.getSimpleName());
    }
}
