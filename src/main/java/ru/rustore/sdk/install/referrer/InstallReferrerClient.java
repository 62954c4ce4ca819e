/*
 * Public entry point that turns the reactive install-referrer request into a Task. The constructor
 * builds one controller from the application context, a mapper and a parser. Each
 * getInstallReferrer call creates a fresh task and result provider, subscribes a Single built from
 * the binder on the IO dispatcher, and routes its outcome into that provider.
 */
package ru.rustore.sdk.install.referrer;

import android.content.Context;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.install.referrer.internal.InstallReferrerBinder;
import ru.rustore.sdk.install.referrer.internal.InstallReferrerController;
import ru.rustore.sdk.install.referrer.internal.InstallReferrerMapper;
import ru.rustore.sdk.install.referrer.model.InstallReferrer;
import ru.rustore.sdk.reactive.core.Dispatchers;
import ru.rustore.sdk.reactive.core.Disposable;
import ru.rustore.sdk.reactive.single.Single;
import ru.rustore.sdk.reactive.single.SingleSubscribeKt;
import ru.rustore.sdk.reactive.single.SingleSubscribeOnKt;

import unnamed.DisposeOnCompletionListener;
import kotlin.Pair;
import unnamed.InstallReferrerParser;
import kotlin.jvm.internal.Intrinsics;

public final class InstallReferrerClient {

    private final InstallReferrerController installReferrerController;

    public InstallReferrerClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context is kept rather than the caller's context, so the controller does
        // not hold a shorter-lived context such as an activity.
        Context applicationContext = context.getApplicationContext();
        InstallReferrerParser serializer = new InstallReferrerParser();
        InstallReferrerMapper mapper = new InstallReferrerMapper();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        installReferrerController = new InstallReferrerController(applicationContext, mapper, serializer);
    }

    private static final void disposeOnCompletionLambda(Disposable disposable, Throwable th) {
        Intrinsics.checkNotNullParameter(disposable, "$disposable");
        disposable.dispose();
    }

    /**
     * Static bridge that lets a completion listener dispose a subscription; the throwable argument
     * is ignored.
     */
    public static void disposeOnCompletion(Disposable disposable1, Throwable e1) {
        disposeOnCompletionLambda(disposable1, e1);
    }

    public final Task<InstallReferrer> getInstallReferrer() {
        // The pair holds the task handed back to the caller and the provider that settles it; both
        // callbacks below share that provider.
        Pair pair = Task.Companion.create();
        Task first = (Task) pair.getFirst();
        Task.TaskResultProvider second = (Task.TaskResultProvider) pair.getSecond();

        InstallReferrerController installReferrerController = this.installReferrerController;
        Single create = Single.Companion.create(new InstallReferrerBinder(installReferrerController));
        // Service lookup and binding run on the IO dispatcher, not on the calling thread.
        Single subscribeOn = SingleSubscribeOnKt.subscribeOn(create, Dispatchers.INSTANCE.getIo());
        // The error callback is passed before the success callback; both write to the same result
        // provider.
        Disposable disposable = SingleSubscribeKt.subscribe(
                subscribeOn,
                new GetInstallReferrerErrorCallback(second),
                new GetInstallReferrerSuccessCallback(second)
        );
        // Cancelling or completing the task releases the subscription.
        first.addOnCompletionListener(new DisposeOnCompletionListener(disposable, 0));
        return first;
    }
}
