package ru.rustore.sdk.install.referrer;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.install.referrer.model.InstallReferrer;

import unnamed.Lambda;
import unnamed.Preconditions2;
import unnamed.ResultCallback2;
import unnamed.Unit;

/**
 * Fails the task with the stream's error. A null error fails the parameter check before the task
 * is touched.
 */
final class GetInstallReferrerErrorCallback extends Lambda implements ResultCallback2 {

    final Task<InstallReferrer>.TaskResultProvider resultProvider;

    @Override
    public Object invoke(Object p1) {
        Throwable error = (Throwable) p1;

        Preconditions2.checkNotNullParameter(error, "error");
        resultProvider.setTaskErrorResult(error);

        return Unit.INSTANCE;
    }

    public GetInstallReferrerErrorCallback(Task<InstallReferrer>.TaskResultProvider resultProvider) {
        super(1);

        this.resultProvider = resultProvider;
    }
}
