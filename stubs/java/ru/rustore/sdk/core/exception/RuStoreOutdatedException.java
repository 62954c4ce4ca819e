package ru.rustore.sdk.core.exception;

/** Stand-in for the RuStore SDK's error when the store app is too old (no registry here serves the SDK). */
public class RuStoreOutdatedException extends RuStoreException {
    public RuStoreOutdatedException() {
        super("RuStore is outdated");
    }
}
