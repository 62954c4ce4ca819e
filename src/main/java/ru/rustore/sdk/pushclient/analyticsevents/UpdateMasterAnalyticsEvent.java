package ru.rustore.sdk.pushclient.analyticsevents;

import com.vk.push.common.analytics.BaseAnalyticsEvent;

import unnamed.Continuation2;
import unnamed.EmptyMarker;

public final class UpdateMasterAnalyticsEvent extends BaseAnalyticsEvent {

    public UpdateMasterAnalyticsEvent() {
        super("vkcm_sdk_client_update_master");
    }

    /**
     * This event sends only its name; the parameter map is always empty.
     */
    public final Object getParams(Continuation2 continuation2) {
        return EmptyMarker.EMPTY;
    }
}
