package ru.rustore.sdk.core.exception;

/** Stand-in for the RuStore SDK's error when the store app is absent (no registry here serves the SDK). */
public class RuStoreNotInstalledException extends RuStoreException {
    public RuStoreNotInstalledException() {
        super("RuStore is not installed");
    }
}
