package com.vk.push.common.analytics;

import unnamed.Preconditions2;

/**
 * Null-checks the event, then discards it; nothing is sent.
 */
public final class EmptyAnalyticsSender implements AnalyticsSender {
    @Override
    public void send(BaseAnalyticsEvent event) {
        Preconditions2.checkNotNullParameter(event, "event");
    }
}
