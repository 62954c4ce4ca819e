/*
 * Returns a copy of a ClientAnalyticsContextData whose exp is replaced by the map given at
 * construction and whose externalId is kept. One instance can be applied to many contexts.
 */
package ru.rustore.sdk.pushclient.analytics;

import java.util.Map;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class SetExp extends Lambda implements Function1 {

    public final Map<String, String> exp;

    public SetExp(Map<String, String> map) {
        super(1);
        this.exp = map;
    }

    @Override
    public final Object invoke(Object obj) {
        ClientAnalyticsContextData clientAnalyticsContextData = (ClientAnalyticsContextData) obj;
        Intrinsics.checkNotNullParameter(clientAnalyticsContextData, "$this$update");
        // A null exp map makes copy throw, since exp must stay non-null.
        return ClientAnalyticsContextData.copy(clientAnalyticsContextData, null, this.exp, 1);
    }
}
