/*
 * Wraps a failure while reading stored data as an IOException, keeping a possibly null cause and a
 * required message in its own fields, which the overridden getters return.
 */
package com.vk.push.core.filedatastore;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReadException extends IOException {
    private final Throwable cause;
    private final String message;

    @Override // java.lang.Throwable
    public Throwable getCause() {
        return this.cause;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }

    public ReadException(Throwable cause, String message) {
        super(message, cause);
        Intrinsics.checkNotNullParameter(message, "message");
        this.cause = cause;
        this.message = message;
    }

    public ReadException(Throwable cause, String message, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask substitutes "Read failed": with mask 2 the passed message is ignored,
        // while mask 0 keeps it.
        this(cause, (defaultsMask & 2) != 0 ? "Read failed" : message);
    }
}
