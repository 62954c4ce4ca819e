package unnamed;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.R;

/** No room for a photo: the "GPRS" tab says what is missing (no card, read-only, or megabytes short). */
public final class StorageWarningRunnable implements Runnable {
    public final Worksheet worksheet;
    public final boolean readable;
    public final boolean writeable;
    public final long missingMegaBytes;

    public StorageWarningRunnable(Worksheet worksheet, boolean readable, boolean writeable, long missingMegaBytes) {
        this.worksheet = worksheet;
        this.readable = readable;
        this.writeable = writeable;
        this.missingMegaBytes = missingMegaBytes;
    }

    @Override
    public final void run() {
        String text = worksheet.app.getLocalizedString(R.string.your_device_does_not_support_shooting)
                + (readable && writeable ? " (" + missingMegaBytes + " MB)" : "");
        worksheet.showAlert(worksheet.app.getLocalizedString(R.string.attention), text);
    }
}
