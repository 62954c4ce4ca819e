package ru.rustore.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the RuStore SDK's checks (no registry here serves the SDK): the store is the package ru.vk.store. */
public final class RuStoreUtils {
    public static final RuStoreUtils INSTANCE = new RuStoreUtils();
    public static final String PACKAGE = "ru.vk.store";

    public boolean isRuStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
