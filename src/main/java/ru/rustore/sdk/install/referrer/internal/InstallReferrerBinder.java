package ru.rustore.sdk.install.referrer.internal;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import ru.rustore.sdk.core.exception.RuStoreNotInstalledException;
import ru.rustore.sdk.core.exception.RuStoreOutdatedException;
import ru.rustore.sdk.core.util.CollectionExtKt;
import ru.rustore.sdk.core.util.ContextExtKt;
import ru.rustore.sdk.core.util.RuStoreUtils;
import ru.rustore.sdk.reactive.single.SingleEmitter;

import unnamed.ActionBarHost;
import kotlin.jvm.internal.Lambda;
import unnamed.InstallReferrerParser;
import unnamed.FailureResult2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import unnamed.TimeoutRef;
import kotlin.Unit;

/**
 * Runs when the Single is subscribed and starts one install-referrer request through the emitter.
 * It first checks that RuStore is installed, then looks up the service that handles the referrer
 * action and binds to it. Success and error handlers share a TimeoutRef that holds the connection,
 * so whichever fires can unbind it. Errors are emitted in three cases: the store is missing, no
 * matching service is found, or the bind fails.
 */
public final class InstallReferrerBinder extends Lambda implements Function1 {

    public final InstallReferrerController controller;

    public InstallReferrerBinder(InstallReferrerController controller) {
        super(1);

        this.controller = controller;
    }

    @Override
    public final Object invoke(Object p1) {
        SingleEmitter installReferrerEmitter = (SingleEmitter) p1;

        Intrinsics.checkNotNullParameter(installReferrerEmitter, "emitter");

        InstallReferrerController controller = this.controller;

        // A missing store ends the request right away, and no intent is built.
        if (!RuStoreUtils.INSTANCE.isRuStoreInstalled(controller.context)) {
            installReferrerEmitter.error(new RuStoreNotInstalledException());
        } else {
            Intent intent = new Intent("ru.vk.store.sdk.install.referrer.InstallReferrerProvider");
            PackageManager packageManager = controller.context.getPackageManager();
            List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
            Intrinsics.checkNotNullExpressionValue(queryIntentServices, "applicationContext.packa\u2026IntentServices(intent, 0)");
            // If no resolved service matches the store, it counts as too old to serve referrers,
            // not as missing.
            ComponentName ruStoreServiceComponentName = CollectionExtKt.findRuStoreServiceComponentName(queryIntentServices);

            if (ruStoreServiceComponentName == null) {
                installReferrerEmitter.error(new RuStoreOutdatedException());
            } else {
                // An explicit component is set, so the bind targets only the store's service.
                intent.setComponent(ruStoreServiceComponentName);

                // The holder is created before the handlers so that both capture the same
                // instance.
                TimeoutRef timeoutRef = new TimeoutRef();
                String packageName = controller.context.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "applicationContext.packageName");
                InstallReferrerParser serializer = controller.serializer;
                InstallReferrerSuccessHandler installReferrerSuccessHandler = new InstallReferrerSuccessHandler(timeoutRef, controller, installReferrerEmitter);
                InstallReferrerErrorHandler installReferrerErrorHandler = new InstallReferrerErrorHandler(timeoutRef, controller, installReferrerEmitter);
                InstallReferrerServiceConnection installReferrerServiceConnection = new InstallReferrerServiceConnection(packageName, serializer, installReferrerSuccessHandler, installReferrerErrorHandler);
                // The connection must be stored before binding, because the handlers read it from
                // the holder to unbind.
                timeoutRef.connection = installReferrerServiceConnection;

                // A failed bind releases the connection and reports the error.
                Throwable throwable = null;
                boolean serviceBound = false;
                try {
                    // The flag value 1 is Context.BIND_AUTO_CREATE, which starts the service if it
                    // is not running.
                    serviceBound = controller.context.bindService(intent, installReferrerServiceConnection, 1);
                } catch (Throwable t) {
                    Object result = ActionBarHost.createFailure(t);
                    // Only the exception from a failure result is kept; any other result leaves
                    // throwable null.
                    Throwable e2 = result instanceof FailureResult2 ? ((FailureResult2) result).exception : null;
                    if (e2 != null) {
                        throwable = e2;
                    }
                }

                // A thrown exception or a refused bind is reported here. The connection is released
                // first, then the error is emitted.
                if (!serviceBound) {
                    ContextExtKt.unbindServiceSafely(controller.context, (ServiceConnection) timeoutRef.connection);
                    // Example: bindService returns false without throwing, so throwable stays null
                    // and an IllegalStateException with the bind-failed message is emitted.
                    installReferrerEmitter.error(throwable != null ? throwable : new IllegalStateException("Install referrer service bind failed"));
                }
            }
        }

        return Unit.INSTANCE;
    }
}
