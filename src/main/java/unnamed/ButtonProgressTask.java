package unnamed;

import java.util.TimerTask;

import com.cloud.progressbar.ProgressButton;

import telsanix.activity.ViewOrderActivityOSM;

/**
 * The older offer's countdown tick (kind 1, every 100 ms): the preselected answer button fills
 * up until the offer's time (commandTime * 10 s) is over. Without such a button nothing shows.
 */
public final class ButtonProgressTask extends TimerTask {
    public final int kind;
    public final ViewOrderActivityOSM offer;
    public final ProgressButton button;
    public int step;

    public ButtonProgressTask(int kind, ViewOrderActivityOSM offer, ProgressButton button) {
        this.kind = kind;
        this.offer = offer;
        this.button = button;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                if (button == null)
                    return;
                final int progress = ++step;
                offer.handler.post(() -> {
                    button.setMinProgress(0);
                    button.setMaxProgress(offer.commandTime * 100);
                    button.setProgress(progress);
                });
                return;
            }
        }
    }
}
