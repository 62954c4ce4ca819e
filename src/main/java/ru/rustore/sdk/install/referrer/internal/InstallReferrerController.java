/*
 * Holds the application context, mapper and parser for one client, shared by the binder and both
 * result handlers.
 */
package ru.rustore.sdk.install.referrer.internal;

import android.content.Context;

import unnamed.InstallReferrerParser;
import kotlin.jvm.internal.Intrinsics;

public final class InstallReferrerController {

    public final Context context;

    public final InstallReferrerMapper mapper;

    public final InstallReferrerParser serializer;

    public InstallReferrerController(
            Context applicationContext,
            InstallReferrerMapper installReferrerMapper,
            InstallReferrerParser installReferrerSerializer
    ) {
        // All three are required; a null value fails here instead of later during binding.
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(installReferrerMapper, "installReferrerMapper");
        Intrinsics.checkNotNullParameter(installReferrerSerializer, "installReferrerSerializer");

        this.context = applicationContext;
        this.mapper = installReferrerMapper;
        this.serializer = installReferrerSerializer;
    }
}
