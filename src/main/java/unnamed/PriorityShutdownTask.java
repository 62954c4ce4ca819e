/*
 * Runnable that lowers its thread's priority and then either runs a wrapped command or shuts down
 * a wrapped executor. The constructor that was called sets kind, and run reads kind to choose the
 * cast.
 */
package unnamed;

import android.os.Process;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class PriorityShutdownTask implements Runnable {
    public final Object executorOrRunnable;
    /**
     * 0 for a wrapped Runnable, 1 for a wrapped ExecutorService.
     */
    public final int kind;

    public PriorityShutdownTask(Runnable command) {
        this.kind = 0;
        this.executorOrRunnable = command;
    }

    public PriorityShutdownTask(ExecutorService executor) {
        this.kind = 1;
        this.executorOrRunnable = executor;
    }

    @Override
    public void run() {
        // 10 is Process.THREAD_PRIORITY_BACKGROUND, and it applies to whichever thread calls run.
        Process.setThreadPriority(10);
        switch (this.kind) {
            case 0:
                ((Runnable) this.executorOrRunnable).run();
                return;
            default:
                ExecutorService executorService = (ExecutorService) this.executorOrRunnable;
                try {
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    executorService.shutdown();
                    // Waits up to two seconds for queued tasks to finish before forcing
                    // shutdownNow.
                    if (executorService.awaitTermination(2, TimeUnit.SECONDS)) {
                        return;
                    }
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    executorService.shutdownNow();
                    return;
                } catch (InterruptedException e) {
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    // An interruption while waiting also forces shutdownNow.
                    executorService.shutdownNow();
                    return;
                }
        }
    }
}
