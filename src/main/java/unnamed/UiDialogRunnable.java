package unnamed;

import telsanix.activity.tab.Worksheet;

/** Shows a message box of the "GPRS" tab from another thread (posted to its handler). */
public final class UiDialogRunnable implements Runnable {
    public final Worksheet worksheet;
    public final String message;
    public final String title;

    public UiDialogRunnable(Worksheet worksheet, String message, String title) {
        this.worksheet = worksheet;
        this.message = message;
        this.title = title;
    }

    @Override
    public final void run() {
        worksheet.showAlert(title, message);
    }
}
