package unnamed;

import android.app.Activity;

import telsanix.driver.R;

/**
 * A step of an APK download (DownloadTask mode 0) shown on its screen, by kind; the odd kinds are
 * posted for the main screen, the even ones for other screens, with the same effect: 1 and 2 the
 * server gave no size (the percentage can't be shown), 3 and 4 the download starts, 5 and 0 it ended.
 */
public final class StatusRunnable implements Runnable {
    public final DownloadTask task;
    public final int kind;

    public StatusRunnable(DownloadTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
            case 2:
                task.app.logMessage("download " + task.param + ": no size");
                return;
            case 3:
            case 4:
                task.app.showProgress((Activity) task.context, task.app.getLocalizedString(R.string.data_download));
                return;
            default:
                task.app.hideProgressDialog();
        }
    }
}
