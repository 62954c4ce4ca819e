/*
 * Adapts the error side of an install-referrer subscription to a one-argument Kotlin function. It
 * casts its argument to Throwable and fails the shared task through the result provider it was
 * built with.
 */
package ru.rustore.sdk.install.referrer;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.install.referrer.model.InstallReferrer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class GetInstallReferrerErrorCallback extends Lambda implements Function1 {

    final Task<InstallReferrer>.TaskResultProvider resultProvider;

    @Override
    public Object invoke(Object p1) {
        Throwable error = (Throwable) p1;

        // A null error is rejected here, before the task result is touched.
        Intrinsics.checkNotNullParameter(error, "error");
        resultProvider.setTaskErrorResult(error);

        return Unit.INSTANCE;
    }

    public GetInstallReferrerErrorCallback(Task<InstallReferrer>.TaskResultProvider resultProvider) {
        super(1);

        this.resultProvider = resultProvider;
    }
}
