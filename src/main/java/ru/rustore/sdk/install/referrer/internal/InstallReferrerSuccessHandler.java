/*
 * Ends a request when the service returns a referrer. It maps the parsed DTO to the public
 * InstallReferrer model, emits it, and then unbinds the connection stored in the shared holder,
 * the same cleanup the error handler does.
 */
package ru.rustore.sdk.install.referrer.internal;

import android.content.ServiceConnection;

import ru.rustore.sdk.core.util.ContextExtKt;
import ru.rustore.sdk.install.referrer.model.InstallReferrer;
import ru.rustore.sdk.reactive.single.SingleEmitter;

import unnamed.InstallReferrerDto;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import unnamed.TimeoutRef;
import kotlin.Unit;

public final class InstallReferrerSuccessHandler extends Lambda implements Function1 {

    public final InstallReferrerController controller;

    public final SingleEmitter<InstallReferrer> emitter;

    public final TimeoutRef connectionHolder;

    public InstallReferrerSuccessHandler(
            TimeoutRef connectionHolder,
            InstallReferrerController controller,
            SingleEmitter emitter
    ) {
        super(1);

        this.controller = controller;
        this.emitter = emitter;
        this.connectionHolder = connectionHolder;
    }

    @Override
    public final Object invoke(Object p1) {
        InstallReferrerDto installReferrerDto = (InstallReferrerDto) p1;

        InstallReferrer installReferrer = null;
        // A null DTO skips mapping, so null is emitted as the success value.
        if (installReferrerDto != null) {
            String packageName = installReferrerDto.packageName;
            Intrinsics.checkNotNullExpressionValue(packageName, "dto.packageName");
            String referrerId = installReferrerDto.referrerId;
            Number number = installReferrerDto.receivedTimestamp;
            // The received and install timestamps are unboxed and must be non-null, or this
            // throws. The click timestamp is passed through as is, without unboxing.
            long l1 = number.longValue();
            Number number2 = installReferrerDto.installAppTimestamp;
            long l2 = number2.longValue();
            installReferrer = new InstallReferrer(
                    packageName,
                    referrerId,
                    l1,
                    l2,
                    installReferrerDto.clickTimestamp
            );
        }

        SingleEmitter<InstallReferrer> single = this.emitter;
        // Emit comes before unbind, so the subscriber gets the value even if unbinding fails.
        single.success(installReferrer);

        InstallReferrerController controller2 = this.controller;
        ContextExtKt.unbindServiceSafely(controller2.context, (ServiceConnection) connectionHolder.connection);

        return Unit.INSTANCE;
    }
}
