package ru.rustore.sdk.appupdate.manager.factory;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import ru.rustore.sdk.appupdate.listener.InstallStateUpdateListener;
import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.core.exception.RuStoreException;
import ru.rustore.sdk.core.tasks.Task;

/**
 * Stand-in for the RuStore app-update SDK's factory (no registry here serves the SDK; no store
 * answers here): its manager always answers that no update is available, and an update flow
 * fails for want of one.
 */
public final class RuStoreAppUpdateManagerFactory {
    public static final RuStoreAppUpdateManagerFactory INSTANCE = new RuStoreAppUpdateManagerFactory();

    public RuStoreAppUpdateManager create(Context context) {
        return new RuStoreAppUpdateManager() {
            private final List<InstallStateUpdateListener> listeners = new ArrayList<>();

            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                Pair<Task<AppUpdateInfo>, Task<AppUpdateInfo>.TaskResultProvider> task = Task.create();
                task.getSecond().setTaskSuccessResult(new AppUpdateInfo(AppUpdateInfo.UPDATE_NOT_AVAILABLE));
                return task.getFirst();
            }

            @Override
            public Task<Integer> startUpdateFlow(AppUpdateInfo appUpdateInfo, AppUpdateOptions options) {
                Pair<Task<Integer>, Task<Integer>.TaskResultProvider> task = Task.create();
                task.getSecond().setTaskErrorResult(new RuStoreException("no update available"));
                return task.getFirst();
            }

            @Override
            public Task<Unit> completeUpdate(AppUpdateOptions options) {
                Pair<Task<Unit>, Task<Unit>.TaskResultProvider> task = Task.create();
                task.getSecond().setTaskErrorResult(new RuStoreException("no update downloaded"));
                return task.getFirst();
            }

            @Override
            public void registerListener(InstallStateUpdateListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(InstallStateUpdateListener listener) {
                listeners.remove(listener);
            }
        };
    }
}
