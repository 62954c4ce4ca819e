/*
 * Returns a copy of a ClientAnalyticsContextData with externalId cleared to null and exp kept.
 * INSTANCE holds no state and can be shared.
 */
package ru.rustore.sdk.pushclient.analytics;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ClearExternalId extends Lambda implements Function1 {
    public static final ClearExternalId INSTANCE = new ClearExternalId();

    public ClearExternalId() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ClientAnalyticsContextData clientAnalyticsContextData = (ClientAnalyticsContextData) obj;
        Intrinsics.checkNotNullParameter(clientAnalyticsContextData, "$this$update");
        // Mask 2 keeps the existing exp, while the null externalId is taken as given.
        return ClientAnalyticsContextData.copy(clientAnalyticsContextData, null, null, 2);
    }
}
