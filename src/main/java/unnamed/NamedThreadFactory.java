/*
 * Thread factory that names threads by kind. Kind 0 gives daemon threads named log-outside-lock,
 * which do not keep the VM alive; any other kind gives threads named tracer-scheduler.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

import telsanix.driver.OsmandApplication;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Thread thread;
                OsmandApplication osmandApplication = OsmandApplication.instance;
                thread = new Thread(runnable, "log-outside-lock");
                thread.setDaemon(true);
                return thread;
            default:
                // Daemon status is not set here, so it is inherited from the thread that calls
                // newThread.
                return new Thread(runnable, "tracer-scheduler");
        }
    }
}
