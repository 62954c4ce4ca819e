/*
 * Abstracts queries about installed and initialized packages, this app's package name, and the
 * device's standby, background and power-saving state.
 */
package com.vk.push.core.domain.repository;

import java.util.List;

public interface PackagesRepository {
    boolean checkAppInstalled(String packageName);

    int getAppStandbyBucket();

    List<String> getInitializedClientPackages();

    List<String> getInitializedHostPackages();

    String getPackageName();

    boolean isBackgroundRestricted();

    boolean isIgnoringBatteryOptimizations();

    boolean isPowerSaveMode();
}
