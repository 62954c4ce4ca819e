package unnamed;

import android.app.AlertDialog;

import telsanix.activity.tab.Worksheet;

/**
 * The time of the "GPRS" tab's option list: its title counts the seconds down and the order
 * sound plays for the first countPlaySound seconds; at the end the list closes (the server's
 * default answer goes by AlertSoundThread). Starts on creation.
 */
public final class OptionCountdownThread extends Thread {
    public final Worksheet worksheet;
    public final AlertDialog dialog;
    public final int millis;
    public final String title;
    public final String text;
    public final int countPlaySound;

    public OptionCountdownThread(Worksheet worksheet, AlertDialog dialog, int millis, String title, String text, int countPlaySound) {
        this.worksheet = worksheet;
        this.dialog = dialog;
        this.millis = millis;
        this.title = title;
        this.text = text;
        this.countPlaySound = countPlaySound;
        start();
    }

    @Override
    public void run() {
        try {
            for (int left = millis / 1000, played = 0; left > 0 && dialog.isShowing(); left--, played++) {
                final int seconds = left;
                worksheet.handler.post(() -> dialog.setTitle(title + " (" + seconds + ")"));
                if (played < countPlaySound)
                    worksheet.app.playSound("ring");
                sleep(1000);
            }
        } catch (InterruptedException e) {
            return;
        }
        worksheet.handler.post(() -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }
}
