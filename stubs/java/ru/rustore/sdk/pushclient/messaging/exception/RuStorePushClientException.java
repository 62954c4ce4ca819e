package ru.rustore.sdk.pushclient.messaging.exception;

/** Stand-in for the RuStore push SDK's error (no registry here serves the SDK). */
public class RuStorePushClientException extends RuntimeException {
    public RuStorePushClientException(String message) {
        super(message);
    }
}
