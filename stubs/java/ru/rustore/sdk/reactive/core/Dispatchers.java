package ru.rustore.sdk.reactive.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the RuStore SDK's schedulers (no registry here serves the SDK): the IO one is a thread pool. */
public final class Dispatchers {
    public static final Dispatchers INSTANCE = new Dispatchers();
    private final Executor io = Executors.newCachedThreadPool();

    public Executor getIo() {
        return io;
    }
}
