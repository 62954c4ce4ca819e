package ru.rustore.sdk.reactive.single;

/** Stand-in for the RuStore SDK's emitter (no registry here serves the SDK): one value or one error. */
public interface SingleEmitter<T> {
    void success(T value);

    void error(Throwable throwable);
}
