package ru.rustore.sdk.core.util;

import android.content.Context;
import android.content.ServiceConnection;

/** Stand-in for the RuStore SDK's helper (no registry here serves the SDK): unbinds, ignoring a connection not bound. */
public final class ContextExtKt {
    public static void unbindServiceSafely(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Exception ignored) {
        }
    }
}
