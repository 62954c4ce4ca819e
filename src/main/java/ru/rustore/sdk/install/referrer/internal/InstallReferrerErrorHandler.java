/*
 * Ends a request when the service connection reports a failure. It emits the RuStoreException to
 * the Single and then unbinds the connection stored in the shared holder. It is the counterpart of
 * the success handler, and the two share the same emitter and holder.
 */
package ru.rustore.sdk.install.referrer.internal;

import android.content.ServiceConnection;

import ru.rustore.sdk.core.exception.RuStoreException;
import ru.rustore.sdk.core.util.ContextExtKt;
import ru.rustore.sdk.install.referrer.model.InstallReferrer;
import ru.rustore.sdk.reactive.single.SingleEmitter;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import unnamed.TimeoutRef;
import kotlin.Unit;

public final class InstallReferrerErrorHandler extends Lambda implements Function1 {

    public final SingleEmitter<InstallReferrer> emitter;

    public final InstallReferrerController controller;

    public final TimeoutRef connectionHolder;

    public InstallReferrerErrorHandler(
            TimeoutRef connectionHolder,
            InstallReferrerController controller,
            SingleEmitter emitter
    ) {
        super(1);

        this.emitter = emitter;
        this.controller = controller;
        this.connectionHolder = connectionHolder;
    }

    @Override
    public final Object invoke(Object p1) {
        RuStoreException ruStoreException = (RuStoreException) p1;

        Intrinsics.checkNotNullParameter(ruStoreException, "error");

        SingleEmitter<InstallReferrer> single = this.emitter;
        // The error is emitted before unbinding, so the subscriber gets its result even if
        // unbinding throws.
        single.error(ruStoreException);

        InstallReferrerController controller = this.controller;
        // The connection is read from the holder at call time, which is why the binder fills it
        // before binding.
        ContextExtKt.unbindServiceSafely(controller.context, (ServiceConnection) connectionHolder.connection);

        return Unit.INSTANCE;
    }
}
