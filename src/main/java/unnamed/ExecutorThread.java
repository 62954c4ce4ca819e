/*
 * Runs work on one lazily created background thread: runOrPost executes inline when already on
 * executorThread, otherwise post queues it on a single-thread executor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class ExecutorThread extends Thread {
    public static ExecutorService executor;
    public static ExecutorThread executorThread;
    public static final Logger log = Logger.getLogger(ExecutorThread.class.getName());
    public static final AppThreadFactory threadFactory = new AppThreadFactory(0);
    public static int pendingCount = 0;

    public ExecutorThread(Runnable runnable) {
        super(runnable);
    }

    public static void runOrPost(Runnable runnable) {
        // While executorThread is null this test is false, so every call posts.
        if (Thread.currentThread() == executorThread) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        Executor executor2;
        synchronized (ExecutorThread.class) {
            pendingCount++;
            // Creating the executor under the class lock ensures concurrent first posts share one
            // executor.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(threadFactory);
            }
            executor2 = executor;
        }
        // Submitted outside the lock so other posters are not held up while the task is handed
        // over.
        executor2.execute(new TaskRunnable(null, 18, runnable));
    }
}
