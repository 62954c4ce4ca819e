package unnamed;

import android.app.Activity;

import telsanix.driver.R;

/**
 * An APK download (DownloadTask mode 0) that doesn't fit: the message names the megabytes missing;
 * kind 0 main screen, 1 other screens.
 */
public final class FinishRunnable implements Runnable {
    public final DownloadTask task;
    public final boolean storageAvailable;
    public final boolean storageWritable;
    public final long requiredMb;
    public final int kind;

    public FinishRunnable(DownloadTask task, boolean storageAvailable, boolean storageWritable, long requiredMb, int kind) {
        this.task = task;
        this.storageAvailable = storageAvailable;
        this.storageWritable = storageWritable;
        this.requiredMb = requiredMb;
        this.kind = kind;
    }

    @Override
    public final void run() {
        task.app.hideProgressDialog();
        task.app.showMessage((Activity) task.context, task.app.getLocalizedString(R.string.error),
                task.app.getLocalizedString(R.string.write_file_failed) + ": " + requiredMb + " MB");
    }
}
