package unnamed;

import android.app.ProgressDialog;

import telsanix.activity.tab.Worksheet;

/** Sends the photo taken on the "GPRS" tab, then closes its "sending" box. */
public final class PhotoSendThread implements Runnable {
    public final Worksheet worksheet;

    public PhotoSendThread(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void run() {
        worksheet.sendPhoto();
        worksheet.handler.post(() -> {
            ProgressDialog progress = Worksheet.getProgressDialog(worksheet);
            if (progress != null && progress.isShowing())
                progress.dismiss();
        });
    }
}
