package unnamed;

import android.view.ViewTreeObserver;

import telsanix.activity.tab.SquareActivity;

/** Kind 5: once the squares' table is laid out, the tiles are sized to it (once). */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object owner;

    public LayoutListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            default:
                SquareActivity activity = (SquareActivity) owner;
                activity.tableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                activity.layoutSquares(activity.columnCount);
        }
    }
}
