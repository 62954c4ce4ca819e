package unnamed;

import android.os.Handler;
import android.os.Looper;

import telsanix.driver.OsmandApplication;

/**
 * Waits out a server dialog's time ("ms:command"): when no answer interrupts it, the dialog's
 * default command goes to the server, the dialog closes and TaggedRunnable kind 28 shows the
 * status again and acts on a "disconnect" answer. Starts on creation.
 */
public class DisconnectWatch extends Thread {
    public final OsmandApplication app;
    public long waitMillis;
    public String command = "";

    public DisconnectWatch(String time, OsmandApplication app) {
        this.app = app;
        String[] parts = time.split(":");
        try {
            waitMillis = Long.parseLong(parts[0].trim());
        } catch (NumberFormatException e) {
            waitMillis = 0;
        }
        if (parts.length > 1)
            command = parts[1];
        start();
    }

    /** An answer was given: the command was cleared. */
    public boolean answered() {
        return command.isEmpty();
    }

    @Override
    public void run() {
        try {
            sleep(waitMillis);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (this) {
            if (answered())
                return;
            app.sendCommand("02:" + command);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (app.orderDialog != null && app.orderDialog.isShowing())
                app.orderDialog.dismiss();
            app.orderDialogOpen = false;
            new TaggedRunnable(28, this).run();
        });
    }
}
