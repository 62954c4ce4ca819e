/*
 * Implements the package Logger as a sink that only builds tag chains. Each createLogger call
 * returns a new instance whose tag joins the current tag and the new one with a colon.
 */
package ru.rustore.sdk.pushclient.common.logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// Discards all messages; only the chained tag is kept.
public final class DefaultLogger implements Logger {
    private final String tag;

    public DefaultLogger() {
        // Mask 1 makes the delegating constructor ignore its string argument and start with a null
        // tag.
        this(null, 1, null);
    }

    @Override
    public com.vk.push.common.Logger createLogger(Object obj) {
        return Logger.DefaultImpls.createLogger(this, obj);
    }

    public DefaultLogger(String str) {
        this.tag = str;
    }

    public DefaultLogger(String str, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str);
    }

    @Override
    public Logger createLogger(String str) {
        String str2;
        Intrinsics.checkNotNullParameter(str, "tag");
        String str3 = this.tag;
        if (str3 != null) {
            // Example: tag "push" and child "net" give "push:net"; with no tag, the child's tag is
            // just "net".
            str2 = str3 + ":" + str;
        } else {
            str2 = str;
        }
        return new DefaultLogger(str2);
    }

    @Override
    public void debug(String str, Throwable th) {
        // Only the null check on message runs; the message and the throwable are otherwise
        // ignored, as in the other level methods.
        Intrinsics.checkNotNullParameter(str, "message");
    }

    @Override
    public void error(String str, Throwable th) {
        Intrinsics.checkNotNullParameter(str, "message");
    }

    @Override
    public void info(String str, Throwable th) {
        Intrinsics.checkNotNullParameter(str, "message");
    }

    @Override
    public void verbose(String str, Throwable th) {
        Intrinsics.checkNotNullParameter(str, "message");
    }

    @Override
    public void warn(String str, Throwable th) {
        Intrinsics.checkNotNullParameter(str, "message");
    }
}
