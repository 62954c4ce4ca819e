/*
 * An illegal-state exception that carries a message from the caller and adds no fields.
 */
package com.vk.push.common.exception;

public final class SdkIsNotInitializedException extends IllegalStateException {
    public SdkIsNotInitializedException(String message) {
        super(message);
    }
}
