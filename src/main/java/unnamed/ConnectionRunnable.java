package unnamed;

import sidemenu.SidemenuSampleActivity;

/**
 * Work of a ConnectionThread, chosen by kind: 0 first connection, 1 no server address and 3 line
 * lost refresh the main screen's connection state; 2 (on its own thread) fetches the S3 fallback
 * config from the central server after TCP failures.
 */
public final class ConnectionRunnable implements Runnable {
    public final ConnectionThread thread;
    public final int kind;

    public ConnectionRunnable(ConnectionThread thread, int kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            if (kind == 2) {
                AppEventsHelper.fetchConfig(12, "tcp", thread.app);
                return;
            }
            SidemenuSampleActivity activity = thread.app.sidemenuActivity;
            if (activity != null)
                activity.updateConnectionState();
        } catch (Exception e) {
            thread.app.logException(e);
        }
    }
}
