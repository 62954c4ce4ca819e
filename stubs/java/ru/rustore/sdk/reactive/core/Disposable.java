package ru.rustore.sdk.reactive.core;

/** Stand-in for the RuStore SDK's subscription handle (no registry here serves the SDK). */
public interface Disposable {
    void dispose();
}
