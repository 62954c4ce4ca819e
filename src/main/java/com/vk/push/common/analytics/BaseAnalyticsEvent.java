package com.vk.push.common.analytics;

import java.util.Map;

import unnamed.Continuation2;
import unnamed.Preconditions2;

/**
 * The name is fixed at construction and a null name is rejected, so getEventName never returns
 * null.
 */
public abstract class BaseAnalyticsEvent {

    private final String eventName;

    public BaseAnalyticsEvent(String eventName) {
        Preconditions2.checkNotNullParameter(eventName, "eventName");
        this.eventName = eventName;
    }

    public String getEventName() {
        return this.eventName;
    }

    public abstract Object getParams(Continuation2<? super Map<String, String>> continuation);
}
