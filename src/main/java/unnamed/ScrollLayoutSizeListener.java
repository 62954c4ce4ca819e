package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import telsanix.activity.ordermenu.InfoOrderActivityOSM;

/** Keeps the order info panel of InfoOrderActivityOSM within half of the screen's height, so the map stays in view. */
public final class ScrollLayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final InfoOrderActivityOSM activity;
    public final int screenWidth;
    public final int screenHeight;

    public ScrollLayoutSizeListener(InfoOrderActivityOSM activity, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup panel = activity.scrollLayout;
        if (panel != null && panel.getHeight() > screenHeight / 2) {
            ViewGroup.LayoutParams params = panel.getLayoutParams();
            params.height = screenHeight / 2;
            panel.setLayoutParams(params);
        }
    }
}
