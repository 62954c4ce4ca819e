/*
 * Declares the update-manager contract as tasks: read update info, start an update flow that
 * yields an Integer, complete an update with options, and add or remove install-state listeners.
 */
package ru.rustore.sdk.appupdate.manager;

import ru.rustore.sdk.appupdate.listener.InstallStateUpdateListener;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.core.tasks.Task;

import kotlin.Unit;

public interface RuStoreAppUpdateManager {

    Task<Unit> completeUpdate(AppUpdateOptions options);

    Task<AppUpdateInfo> getAppUpdateInfo();

    void registerListener(InstallStateUpdateListener listener);

    Task<Integer> startUpdateFlow(AppUpdateInfo appUpdateInfo, AppUpdateOptions options);

    void unregisterListener(InstallStateUpdateListener listener);
}
