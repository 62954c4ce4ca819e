/*
 * Runs commands through one of three delegates chosen by kind, behind the Executor interface. The
 * int constructor builds a fixed pool of two threads for any kind but 2, and a handler on the main
 * looper for kind 2. The ExecutorService constructor keeps the given service as kind 1. execute
 * routes each command by kind.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors implements Executor {

    public static volatile AppExecutors instance;
    public final Object delegate;
    public final int kind;

    public AppExecutors(int kind) {
        this.kind = kind;
        // Kind 2's handler is bound to the main looper, so its commands run on the UI thread.
        switch (kind) {
            default:
                delegate =
                        Executors.newFixedThreadPool(2, new PoolThreadFactory(2));
                break;
            case 2:
                ConfigurableHandler handler =
                        new ConfigurableHandler(Looper.getMainLooper());
                Looper.getMainLooper();
                this.delegate = handler;
        }
    }

    public AppExecutors(ExecutorService executorService) {
        kind = 1;
        this.delegate = executorService;
    }

    @Override
    public final void execute(Runnable command) {
        switch (kind) {
            case 0:
                ((ExecutorService) delegate).execute(command);
                break;
            case 1:
                ((Executor) delegate).execute(new DelegatingRunnable(command, 1));
                break;
            default:
                ((ConfigurableHandler) delegate).post(command);
        }
    }
}
