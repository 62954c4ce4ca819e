/*
 * Signals that a stored value is absent, as an IllegalStateException carrying a non-null message
 * that defaults to "No value found".
 */
package com.vk.push.core.filedatastore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NoValueException extends IllegalStateException {
    private final String message;

    public NoValueException() {
        this(null, 1, null);
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }

    public NoValueException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public NoValueException(String message, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask selects the default message; the no-argument constructor passes mask 1
        // with a null message, which yields "No value found".
        this((defaultsMask & 1) != 0 ? "No value found" : message);
    }
}
