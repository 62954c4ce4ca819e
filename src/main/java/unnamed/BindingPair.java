package unnamed;

import java.util.TimerTask;

import telsanix.activity.ViewOrderDialogActivity;

/**
 * A pair of values; as a timer task, kind 1 is the offer screen's countdown tick: the preselected
 * button (first) of the screen (second) shows the next progress step.
 */
public final class BindingPair extends TimerTask {
    public final Object first;
    public final Object second;
    public final int kind;

    public BindingPair(Object first, Object second) {
        this(second, 0, first);
    }

    public BindingPair(Object second, int kind, Object first) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                if (first != null)
                    ((ViewOrderDialogActivity) second).uiHandler.post(new SwitchRunnable(14, this));
                break;
        }
    }
}
