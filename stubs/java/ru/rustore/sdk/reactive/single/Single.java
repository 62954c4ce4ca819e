package ru.rustore.sdk.reactive.single;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

/** Stand-in for the RuStore SDK's one-shot source (no registry here serves the SDK): runs its body per subscription. */
public final class Single<T> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public <T> Single<T> create(Function1<SingleEmitter<T>, ?> body) {
            return new Single<>(body, null);
        }
    }

    final Function1<SingleEmitter<T>, ?> body;
    final Executor executor;

    Single(Function1<SingleEmitter<T>, ?> body, Executor executor) {
        this.body = body;
        this.executor = executor;
    }
}
