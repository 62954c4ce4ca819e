package unnamed;

import android.view.View;

import telsanix.activity.foto.PhotoInspectActivity;

/**
 * Keeps the frame guide between the info panel and the action panel (portrait); in landscape the
 * panels lie over the picture and the frame uses the whole screen.
 */
public final class PanelLayoutListener implements View.OnLayoutChangeListener {
    public final PhotoInspectActivity activity;
    public final boolean landscape;

    public PanelLayoutListener(PhotoInspectActivity activity, boolean landscape) {
        this.activity = activity;
        this.landscape = landscape;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View frame = activity.matchFrame;
        if (frame == null || landscape) return;
        int padTop = activity.infoPanel != null ? activity.infoPanel.getBottom() : 0;
        int padBottom = activity.actionsPanel != null ? frame.getHeight() - activity.actionsPanel.getTop() : 0;
        frame.setPadding(0, Math.max(0, padTop), 0, Math.max(0, padBottom));
    }
}
