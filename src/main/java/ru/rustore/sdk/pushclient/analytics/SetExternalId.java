/*
 * Returns a copy of a ClientAnalyticsContextData with externalId set to the constructor's value
 * and exp kept.
 */
package ru.rustore.sdk.pushclient.analytics;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class SetExternalId extends Lambda implements Function1 {

    public final String externalId;

    public SetExternalId(String str) {
        super(1);
        this.externalId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        ClientAnalyticsContextData clientAnalyticsContextData = (ClientAnalyticsContextData) obj;
        Intrinsics.checkNotNullParameter(clientAnalyticsContextData, "$this$update");
        // Mask 2 keeps the exp map; a null externalId is accepted and clears the id.
        return ClientAnalyticsContextData.copy(clientAnalyticsContextData, this.externalId, null, 2);
    }
}
