package unnamed;

import android.os.Handler;
import android.os.Looper;

import telsanix.driver.OsmandApplication;

/**
 * Waits out a server dialog's time ("ms:command"): when no answer interrupts it, the dialog's
 * default command goes to the server and the dialog closes. Starts on creation.
 */
public final class DisconnectWatch extends Thread {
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

    @Override
    public void run() {
        try {
            sleep(waitMillis);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (this) {
            if (command.isEmpty())
                return;
            app.sendCommand("02:" + command);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (app.orderDialog != null && app.orderDialog.isShowing())
                app.orderDialog.dismiss();
            app.orderDialogOpen = false;
        });
    }
}
