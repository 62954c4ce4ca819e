/*
 * Adapts the success side of an install-referrer subscription to a one-argument Kotlin function.
 * It casts its argument to InstallReferrer and completes the shared task with it.
 */
package ru.rustore.sdk.install.referrer;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.install.referrer.model.InstallReferrer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class GetInstallReferrerSuccessCallback extends Lambda implements Function1 {

    final Task<InstallReferrer>.TaskResultProvider resultProvider;

    @Override
    public Object invoke(Object p1) {
        InstallReferrer installReferrer = (InstallReferrer) p1;

        // No null check precedes this call, so a null referrer is forwarded as the success value.
        resultProvider.setTaskSuccessResult(installReferrer);

        return Unit.INSTANCE;
    }

    public GetInstallReferrerSuccessCallback(Task<InstallReferrer>.TaskResultProvider resultProvider) {
        super(1);

        this.resultProvider = resultProvider;
    }
}
