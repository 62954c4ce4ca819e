/*
 * Returns a new ClientAnalyticsContextData with an empty exp map and the same externalId. INSTANCE
 * holds no state, so it can be shared.
 */
package ru.rustore.sdk.pushclient.analytics;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.collections.MapsKt;

public final class ClearExp extends Lambda implements Function1 {
    public static final ClearExp INSTANCE = new ClearExp();

    public ClearExp() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ClientAnalyticsContextData clientAnalyticsContextData = (ClientAnalyticsContextData) obj;
        Intrinsics.checkNotNullParameter(clientAnalyticsContextData, "$this$update");
        // Mask 1 tells copy to keep the existing externalId, so the null passed for it is
        // discarded.
        return ClientAnalyticsContextData.copy(clientAnalyticsContextData, null, MapsKt.emptyMap(), 1);
    }
}
