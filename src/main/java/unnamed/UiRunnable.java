package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import telsanix.driver.R;

/** Work for the main thread, by kind. 0: a server message box (title, text, OK) of OrderDialogHelper. */
public final class UiRunnable implements Runnable {
    public final OrderDialogHelper helper;
    public final Activity activity;
    public final String title;
    public final String message;
    public final String button;
    public final int kind;

    public UiRunnable(OrderDialogHelper helper, Activity activity, String title, String message, String button, int kind) {
        this.helper = helper;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing())
            return;
        helper.dismissAlert();
        helper.alertDialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme).setTitle(title)
                .setMessage(message).setPositiveButton(button, null).show();
    }
}
