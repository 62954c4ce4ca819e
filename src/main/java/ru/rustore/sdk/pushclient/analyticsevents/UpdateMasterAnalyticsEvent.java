/*
 * Analytics event with a fixed name for a master update, carrying no parameters.
 */
package ru.rustore.sdk.pushclient.analyticsevents;

import com.vk.push.common.analytics.BaseAnalyticsEvent;

import kotlin.coroutines.Continuation;
import kotlin.collections.MapsKt;

public final class UpdateMasterAnalyticsEvent extends BaseAnalyticsEvent {

    public UpdateMasterAnalyticsEvent() {
        super("vkcm_sdk_client_update_master");
    }

    /**
     * Always returns an empty map; the continuation is not used.
     */
    public final Object getParams(Continuation continuation2) {
        return MapsKt.emptyMap();
    }
}
