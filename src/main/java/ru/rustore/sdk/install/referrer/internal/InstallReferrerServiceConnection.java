/*
 * Bridges the bound store service to the request's two handlers. On connect it gets a provider for
 * the binder and sends the app's package name along with a callback stub. The stub parses a raw
 * referrer string into a DTO and passes it to onSuccess, and it turns parse failures and service
 * errors into a RuStoreException sent to onError. Request failures and disconnects also go to
 * onError, so each error path ends in the error handler, which unbinds.
 */
package ru.rustore.sdk.install.referrer.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import ru.rustore.sdk.core.exception.RuStoreException;

import unnamed.ActionBarHost;
import unnamed.InstallReferrerCallbackStub;
import unnamed.InstallReferrerConstants;
import unnamed.InstallReferrerDto;
import unnamed.InstallReferrerParser;
import unnamed.InstallReferrerProvider;
import unnamed.InstallReferrerProxy;
import unnamed.FailureResult2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class InstallReferrerServiceConnection implements ServiceConnection {

    public final String applicationId;

    public final InstallReferrerParser serializer;

    public final Function1 onSuccess;

    public final Function1 onError;

    public InstallReferrerServiceConnection(
            String applicationId,
            InstallReferrerParser installReferrerSerializer,
            InstallReferrerSuccessHandler onSuccess,
            InstallReferrerErrorHandler onError
    ) {
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        Intrinsics.checkNotNullParameter(installReferrerSerializer, "installReferrerSerializer");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onError, "onError");

        this.applicationId = applicationId;
        this.serializer = installReferrerSerializer;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        int apiVersion = InstallReferrerConstants.API_VERSION;

        InstallReferrerProvider installReferrerProvider;
        if (service == null) {
            installReferrerProvider = null;
        } else {
            String InstallReferrerProvider_TOKEN = "ru.vk.store.sdk.install.referrer.InstallReferrerProvider";
            // queryLocalInterface returns the implementation directly when the service runs in the
            // same process; otherwise it returns null.
            IInterface iInterface = service.queryLocalInterface(InstallReferrerProvider_TOKEN);
            if (iInterface != null && iInterface instanceof InstallReferrerProvider) {
                installReferrerProvider = (InstallReferrerProvider) iInterface;
            } else {
                // Remote service: talk to it through a binder proxy.
                InstallReferrerProxy installReferrerProxy = new InstallReferrerProxy();
                installReferrerProvider = installReferrerProxy;
                // The proxy sends calls over the given binder, so it must keep a reference to it.
                installReferrerProxy.remote = service;
            }
        }

        InstallReferrerCallbackStub getInstallReferrerCallback = new InstallReferrerCallbackStub() {

            {
                // The descriptor is attached so the service can identify the callback interface on
                // this binder.
                attachInterface(this, "ru.vk.store.sdk.install.referrer.GetInstallReferrerCallback");
            }

            @Override
            public final void onSuccess(String rawInstallReferrer) {
                try {
                    InstallReferrerDto parsed;
                    // A null raw string is not parsed; a null DTO is passed on, and the success
                    // handler emits a null referrer for it.
                    if (rawInstallReferrer != null) {
                        parsed = InstallReferrerParser.parse(rawInstallReferrer);
                    } else {
                        parsed = null;
                    }

                    InstallReferrerServiceConnection.this.onSuccess.invoke(parsed);
                } catch (Throwable t) {
                    Function1 resultCallback2 = InstallReferrerServiceConnection.this.onError;
                    String message = t.getMessage();
                    if (message == null) {
                        // An exception with no message still produces a RuStoreException, with an
                        // empty message.
                        message = "";
                    }
                    resultCallback2.invoke(new RuStoreException(message));
                }
            }

            @Override
            public final void onError(int i, String errorMessage) {
                // Only the message is forwarded to onError; the integer code is not passed along.
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                InstallReferrerServiceConnection.this.onError.invoke(new RuStoreException(errorMessage));
            }
        };

        // Any failure issuing the request, including a null provider, is turned
        // into a RuStoreException.
        Object result;
        try {
            installReferrerProvider.getInstallReferrer(this.applicationId, getInstallReferrerCallback);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ActionBarHost.createFailure(th);
        }
        // Only an exception from a failure result triggers onError; a normal Unit result leaves
        // error null and nothing more happens here.
        Throwable error = result instanceof FailureResult2 ? ((FailureResult2) result).exception : null;
        if (error != null) {
            Object str = error.getMessage();
            if (str == null) {
                str = "";
            }
            this.onError.invoke(new RuStoreException((String) str));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // A disconnect is always reported as an error with a fixed message, and that routes to the
        // unbind in the error handler.
        this.onError.invoke(new RuStoreException("onServiceDisconnected"));
    }
}
