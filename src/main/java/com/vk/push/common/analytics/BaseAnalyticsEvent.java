/*
 * Base type for analytics events: it holds a fixed, non-null event name and leaves building the
 * parameter map to each subclass.
 */
package com.vk.push.common.analytics;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAnalyticsEvent {

    private final String eventName;

    public BaseAnalyticsEvent(String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        this.eventName = eventName;
    }

    public String getEventName() {
        return this.eventName;
    }

    /**
     * This is a compiled suspend signature: the call returns either the map itself or a suspension
     * marker, with the map delivered later through the continuation.
     */
    public abstract Object getParams(Continuation<? super Map<String, String>> continuation);
}
