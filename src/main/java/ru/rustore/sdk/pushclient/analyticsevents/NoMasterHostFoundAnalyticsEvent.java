/*
 * Analytics event reporting that no master host was found. Its only parameter is the list of
 * installed packages, stored under installed_apps.
 */
package ru.rustore.sdk.pushclient.analyticsevents;

import com.vk.push.common.analytics.BaseAnalyticsEvent;
import com.vk.push.core.analytics.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.collections.builders.MapBuilder;

public final class NoMasterHostFoundAnalyticsEvent extends BaseAnalyticsEvent {

    public static final int VERSION = 0;
    public final List<String> installedApps;

    public NoMasterHostFoundAnalyticsEvent(ArrayList installedPackages) {
        super("vkcm_sdk_client_no_master_host_found");
        // The field holds the caller's list itself, so changes made to that list before getParams
        // runs show up in the parameters.
        this.installedApps = installedPackages;
    }

    public final Object getParams(Continuation continuation2) {
        MapBuilder serializerMap = new MapBuilder();
        ExtensionsKt.set(serializerMap, "installed_apps", this.installedApps);
        return serializerMap.build();
    }
}
