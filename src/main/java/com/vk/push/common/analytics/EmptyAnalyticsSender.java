/*
 * A do-nothing analytics sender that checks the event is non-null and then drops it.
 */
package com.vk.push.common.analytics;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyAnalyticsSender implements AnalyticsSender {
    @Override
    public void send(BaseAnalyticsEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }
}
