package ru.rustore.sdk.reactive.single;

import java.util.concurrent.Executor;

/** Stand-in for the RuStore SDK's subscribeOn (no registry here serves the SDK). */
public final class SingleSubscribeOnKt {
    public static <T> Single<T> subscribeOn(Single<T> single, Executor executor) {
        return new Single<>(single.body, executor);
    }
}
