/*
 * Adds the host app's identity to a shared key/value map: its package name, the installed build's
 * versionCode, and a fixed version string. Package info is looked up again on every collect call
 * and is not cached.
 */
package com.vk.push.core.remote.config.omicron.fingerprint;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

public class AppFingerprint implements OmicronFingerprint {
    private final Context context;

    public AppFingerprint(Context context) {
        this.context = context.getApplicationContext();
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, collect fails with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void collect(Map<String, Object> data) {
        PackageInfo packageInfo = getPackageInfo();
        data.put("app_id", context.getPackageName());
        data.put("app_build", packageInfo.versionCode);
        data.put("app_version", "7.5.0");
    }
}
