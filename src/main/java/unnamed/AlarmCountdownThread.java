package unnamed;

import android.app.Dialog;
import android.widget.Button;

import telsanix.activity.tab.Worksheet;

/**
 * The time of the "GPRS" tab's order dialog: the title shows the price and distance and the
 * seconds left, the button that the time answers shows them too, and the order sound plays for
 * the first countPlaySound seconds. millis -1: no time, the sound only. When the dialog closes or
 * the time is out, a new order may start its own countdown (myTimerAlarmStart). Starts on creation.
 */
public final class AlarmCountdownThread extends Thread {
    public final Worksheet worksheet;
    public final Button timerButton;
    public final int millis;
    public final String message;
    public final int countPlaySound;
    public final String price;
    public final String distance;

    public AlarmCountdownThread(Worksheet worksheet, Button timerButton, int millis, String message, int countPlaySound, String price, String distance) {
        this.worksheet = worksheet;
        this.timerButton = timerButton;
        this.millis = millis;
        this.message = message;
        this.countPlaySound = countPlaySound;
        this.price = price;
        this.distance = distance;
        start();
    }

    @Override
    public void run() {
        final Dialog dialog = worksheet.app.orderDialog;
        String head = message + (price.isEmpty() || price.equals("not_top") ? "" : " " + price) + (distance.isEmpty() ? "" : " " + distance);
        final String label = timerButton != null ? timerButton.getText().toString() : "";
        try {
            for (int left = millis / 1000, played = 0; dialog != null && dialog.isShowing() && (millis == -1 ? played < countPlaySound : left > 0); left--, played++) {
                final String suffix = millis == -1 ? "" : " (" + left + ")";
                worksheet.handler.post(() -> {
                    dialog.setTitle(head + suffix);
                    if (timerButton != null)
                        timerButton.setText(label + suffix);
                });
                if (played < countPlaySound)
                    worksheet.app.playSound("ring");
                sleep(1000);
            }
        } catch (InterruptedException e) {
            // the dialog was answered
        } finally {
            worksheet.app.myTimerAlarmStart = false;
        }
    }
}
