package ru.rustore.sdk.reactive.single;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import ru.rustore.sdk.reactive.core.Disposable;

/** Stand-in for the RuStore SDK's subscribe (no registry here serves the SDK): the first outcome goes to its callback, none after dispose. */
public final class SingleSubscribeKt {
    public static <T> Disposable subscribe(Single<T> single, Function1<Throwable, ?> onError, Function1<T, ?> onSuccess) {
        AtomicBoolean done = new AtomicBoolean();
        SingleEmitter<T> emitter = new SingleEmitter<T>() {
            @Override
            public void success(T value) {
                if (done.compareAndSet(false, true)) onSuccess.invoke(value);
            }

            @Override
            public void error(Throwable throwable) {
                if (done.compareAndSet(false, true)) onError.invoke(throwable);
            }
        };
        Runnable run = () -> {
            try {
                single.body.invoke(emitter);
            } catch (Throwable t) {
                emitter.error(t);
            }
        };
        if (single.executor != null) single.executor.execute(run);
        else run.run();
        return () -> done.set(true);
    }
}
