package ru.rustore.sdk.pushclient.analytics;

import java.util.Map;

import unnamed.Lambda;
import unnamed.Preconditions2;
import unnamed.ResultCallback2;

/**
 * Update step that replaces exp with the held map. Mask 1 keeps the current externalId.
 */
public final class SetExp extends Lambda implements ResultCallback2 {

    public final Map<String, String> exp;

    public SetExp(Map<String, String> map) {
        super(1);
        this.exp = map;
    }

    @Override
    public final Object invoke(Object obj) {
        ClientAnalyticsContextData clientAnalyticsContextData = (ClientAnalyticsContextData) obj;
        Preconditions2.checkParameter(clientAnalyticsContextData, "$this$update");
        return ClientAnalyticsContextData.copy(clientAnalyticsContextData, null, this.exp, 1);
    }
}
