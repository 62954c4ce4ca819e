/*
 * Builds threads whose setup depends on the kind fixed at construction: kind 0 gives an event
 * thread that is also published through a static field, kind 1 a maximum-priority named thread,
 * and any other kind a plain thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class AppThreadFactory implements ThreadFactory {
    public final int kind;

    public AppThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0: {
                return createEventThread(runnable);
            }
            case 1:
                return createHighPriorityThread(runnable);
            // library priority thread (default kind) that nothing in the app builds; kept out of the compile
            /*
            default:
                return new PriorityThread(runnable);
            */
            default:
                return new Thread(runnable);
        }
    }

    private static Thread createHighPriorityThread(Runnable runnable) {
        final Thread thread = new Thread(runnable);
        // Priority 10 equals Thread.MAX_PRIORITY.
        thread.setPriority(10);
        thread.setName("CameraX-camerax_high_priority");
        return thread;
    }

    private static Thread createEventThread(Runnable runnable) {
        // The new thread is stored in a shared static field, so each event thread created replaces
        // the previous reference there.
        ExecutorThread.executorThread = new ExecutorThread(runnable);
        ExecutorThread.executorThread.setName("EventThread");
        // Copies the daemon status of whichever thread asks the factory for a thread.
        ExecutorThread.executorThread.setDaemon(Thread.currentThread().isDaemon());
        return ExecutorThread.executorThread;
    }
}
