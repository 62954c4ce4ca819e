package ru.rustore.sdk.pushclient.analytics;

import unnamed.Lambda;
import unnamed.Preconditions2;
import unnamed.ResultCallback2;

/**
 * Update step that sets externalId to null. Mask 2 keeps the current exp.
 */
public final class ClearExternalId extends Lambda implements ResultCallback2 {
    public static final ClearExternalId INSTANCE = new ClearExternalId();

    public ClearExternalId() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ClientAnalyticsContextData clientAnalyticsContextData = (ClientAnalyticsContextData) obj;
        Preconditions2.checkParameter(clientAnalyticsContextData, "$this$update");
        return ClientAnalyticsContextData.copy(clientAnalyticsContextData, null, null, 2);
    }
}
