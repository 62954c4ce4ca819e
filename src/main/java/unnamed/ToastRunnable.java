package unnamed;

import android.widget.Toast;

import telsanix.driver.OsmandApplication;

/** A toast shown where the runnable is posted. */
public final class ToastRunnable implements Runnable {
    public final String text;
    public final int length;

    public ToastRunnable(String text, int length) {
        this.text = text;
        this.length = length;
    }

    @Override
    public final void run() {
        Toast.makeText(OsmandApplication.instance, text, length).show();
    }
}
