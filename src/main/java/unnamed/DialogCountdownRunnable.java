package unnamed;

import android.widget.Button;

/**
 * DialogCountdownThread's steps on the main thread: kind 0 shows the seconds left on the dialog's
 * button, kind 1 plays the offer sound once more, kind 2 (no main screen) puts the offer in the
 * status bar, kind 3 (main screen in front) shows the seconds left in the dialog's title.
 */
public final class DialogCountdownRunnable implements Runnable {
    public final DialogCountdownThread thread;
    public final int kind;

    public DialogCountdownRunnable(DialogCountdownThread thread, int kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DialogCountdownThread t = thread;
        int left = Math.max(0, t.duration - t.elapsed);
        try {
            switch (kind) {
                case 0: {
                    Button button = t.dialog.getButton(t.buttonId);
                    if (button != null && t.buttonText != null && t.dialog.isShowing())
                        button.setText(t.buttonText + " (" + left + ")");
                    return;
                }
                case 1:
                    t.tick++;
                    t.app.playOrderAlert("tone2");
                    return;
                case 2:
                    t.app.showNotification(t.message, String.valueOf(left));
                    return;
                default:
                    if (t.dialog.isShowing())
                        t.dialog.setTitle(t.message + " (" + left + ")");
            }
        } catch (Exception e) {
            t.app.logException(e);
        }
    }
}
