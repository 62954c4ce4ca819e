/*
 * Hands a waiting sync task to its scheduler once a connectivity broadcast arrives and the task
 * reports a connection, then unregisters itself. Whoever registers this receiver must set
 * pendingTask first, or each broadcast is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Cleared to null after the task is scheduled, so later broadcasts that arrive before
     * unregistering take effect do nothing.
     */
    public PendingSyncTask pendingTask;

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        PendingSyncTask task = this.pendingTask;
        if (task == null) {
            return;
        }
        if (task.isConnected()) {
            Log.isLoggable("FirebaseMessaging", 3);
            PendingSyncTask current = this.pendingTask;
            ((SyncScheduler) current.scheduler).executor.schedule(current, 0, TimeUnit.SECONDS);
            context.unregisterReceiver(this);
            this.pendingTask = null;
        }
    }
}
