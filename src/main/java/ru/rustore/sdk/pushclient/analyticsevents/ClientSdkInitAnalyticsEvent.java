/*
 * Describes the SDK client init analytics event, which carries a push token and whether pushes are
 * enabled. The constructor fixes the event name. getParams turns the two fields into a parameter
 * map through the shared extension helpers. equals, hashCode and toString look only at those two
 * fields.
 */
package ru.rustore.sdk.pushclient.analyticsevents;

import com.vk.push.common.analytics.BaseAnalyticsEvent;
import com.vk.push.core.analytics.ExtensionsKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.builders.MapBuilder;

public final class ClientSdkInitAnalyticsEvent extends BaseAnalyticsEvent {
    /**
     * May be null; equals and hashCode handle that case.
     */
    public final String pushToken;
    public final boolean arePushesEnabled;

    public ClientSdkInitAnalyticsEvent(String str, boolean z) {

        super("vkcm_sdk_client_init");
        this.pushToken = str;
        this.arePushesEnabled = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClientSdkInitAnalyticsEvent)) {
            return false;
        }
        ClientSdkInitAnalyticsEvent clientSdkInitAnalyticsEvent = (ClientSdkInitAnalyticsEvent) obj;

        String str = this.pushToken;

        String str2 = clientSdkInitAnalyticsEvent.pushToken;
        if (!Intrinsics.areEqual(str, str2)) {

            return false;
        }
        return this.arePushesEnabled == clientSdkInitAnalyticsEvent.arePushesEnabled;
    }

    /**
     * The continuation is not used; the map is built and returned at once.
     */
    public final Object getParams(Continuation continuation2) {
        MapBuilder serializerMap = new MapBuilder();
        ExtensionsKt.setPushToken(serializerMap, this.pushToken);
        ExtensionsKt.set(serializerMap, "are_pushes_enabled", this.arePushesEnabled);
        return serializerMap.build();
    }

    public final int hashCode() {
        String str = this.pushToken;
        // Example: a null token with pushes enabled hashes to 0 * 31 + 1 = 1.
        return (this.arePushesEnabled ? 1 : 0) + ((str == null ? 0 : str.hashCode()) * 31);
    }

    public String toString() {
        StringBuilder m = new StringBuilder("ClientSdkInitAnalyticsEvent(pushToken=").append(this.pushToken).append(", arePushesEnabled=");
        boolean z = this.arePushesEnabled;

        return m.append(z).append(')').toString();
    }
}
