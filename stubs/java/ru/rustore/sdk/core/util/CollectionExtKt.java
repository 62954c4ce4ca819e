package ru.rustore.sdk.core.util;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;

import java.util.List;

/** Stand-in for the RuStore SDK's helper (no registry here serves the SDK): the store's own service among those found. */
public final class CollectionExtKt {
    public static ComponentName findRuStoreServiceComponentName(List<ResolveInfo> services) {
        for (ResolveInfo info : services) {
            if (info.serviceInfo != null && RuStoreUtils.PACKAGE.equals(info.serviceInfo.packageName))
                return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        return null;
    }
}
