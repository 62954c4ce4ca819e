package ru.rustore.sdk.pushclient.analytics;

import unnamed.Lambda;
import unnamed.Preconditions2;
import unnamed.ResultCallback2;

/**
 * Update step that replaces externalId with the held value. Mask 2 keeps the current exp.
 */
public final class SetExternalId extends Lambda implements ResultCallback2 {

    public final String externalId;

    public SetExternalId(String str) {
        super(1);
        this.externalId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        ClientAnalyticsContextData clientAnalyticsContextData = (ClientAnalyticsContextData) obj;
        Preconditions2.checkParameter(clientAnalyticsContextData, "$this$update");
        return ClientAnalyticsContextData.copy(clientAnalyticsContextData, this.externalId, null, 2);
    }
}
