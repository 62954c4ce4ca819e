package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Keeps the list of the car options dialog (TaskRunnable kind 4) within half of the screen's
 * height, so the dialog's buttons stay in view; the option container and the width are kept as
 * given.
 */
public final class ListSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ListView listView;
    public final LinearLayout container;
    public final int screenHeight;
    public final int screenWidth;

    public ListSizeLayoutListener(ListView listView, LinearLayout container, int screenHeight, int screenWidth) {
        this.listView = listView;
        this.container = container;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }

    @Override
    public void onGlobalLayout() {
        if (listView.getHeight() > screenHeight / 2) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = screenHeight / 2;
            listView.setLayoutParams(params);
        }
    }
}
