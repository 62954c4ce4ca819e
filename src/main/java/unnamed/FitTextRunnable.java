package unnamed;

import android.widget.TextView;

import telsanix.activity.tab.SquareActivity;

/** Kind 0: fits a tile's value text again once its row has been measured (posted by fitText). */
public final class FitTextRunnable implements Runnable {
    public final SquareActivity activity;
    public final TextView view;
    public final int kind;
    public final String text;
    public final int color;
    public final float sizeSp;

    public FitTextRunnable(SquareActivity activity, TextView view, int kind, String text, int color, float sizeSp) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
        this.text = text;
        this.color = color;
        this.sizeSp = sizeSp;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                activity.fitText(view, text, color, sizeSp, true, false);
        }
    }
}
