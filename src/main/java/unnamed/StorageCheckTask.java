package unnamed;

import telsanix.activity.unused.driverActivity;
import telsanix.driver.R;

/** No room for a photo, by kind: 1: the old driver form says so (with the megabytes short when the card is writable). */
public final class StorageCheckTask implements Runnable {
    public final driverActivity activity;
    public final boolean readable;
    public final boolean writeable;
    public final long missingMegaBytes;
    public final int kind;

    public StorageCheckTask(driverActivity activity, boolean readable, boolean writeable, long missingMegaBytes, int kind) {
        this.activity = activity;
        this.readable = readable;
        this.writeable = writeable;
        this.missingMegaBytes = missingMegaBytes;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String text = activity.app.getLocalizedString(R.string.your_device_does_not_support_shooting)
                + (readable && writeable ? " (" + missingMegaBytes + " MB)" : "");
        activity.app.showMessage(activity, activity.app.getLocalizedString(R.string.attention), text);
    }
}
