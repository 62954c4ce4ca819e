package ru.rustore.sdk.core.exception;

/** Stand-in for the RuStore SDK's error (no registry here serves the SDK). */
public class RuStoreException extends RuntimeException {
    public RuStoreException(String message) {
        super(message);
    }
}
