package unnamed;

import telsanix.driver.R;

/** The percentage of an APK download (DownloadTask mode 0) in its waiting box; kind 0 main screen, 1 other screens. */
public final class ProgressRunnable implements Runnable {
    public final DownloadTask task;
    public final long progress;
    public final int kind;

    public ProgressRunnable(DownloadTask task, long progress, int kind) {
        this.task = task;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Without a size from the server the percentage is negative and is not shown.
        if (task.app.progressDialog != null && progress >= 0)
            task.app.progressDialog.setMessage(task.app.getLocalizedString(R.string.data_download) + " " + progress + "%");
    }
}
