package ru.rustore.sdk.pushclient.analytics;

import unnamed.EmptyMarker;
import unnamed.Lambda;
import unnamed.Preconditions2;
import unnamed.ResultCallback2;

/**
 * Update step that empties exp. Mask 1 keeps the current externalId.
 */
public final class ClearExp extends Lambda implements ResultCallback2 {
    public static final ClearExp INSTANCE = new ClearExp();

    public ClearExp() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ClientAnalyticsContextData clientAnalyticsContextData = (ClientAnalyticsContextData) obj;
        Preconditions2.checkParameter(clientAnalyticsContextData, "$this$update");
        return ClientAnalyticsContextData.copy(clientAnalyticsContextData, null, EmptyMarker.EMPTY, 1);
    }
}
