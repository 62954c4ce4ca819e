package unnamed;

import android.widget.AbsListView;

/**
 * Scrolling an order list closes its record player popup; kind names the screen: 1 a square's
 * orders, 2 the older order list, 3 the order list tab (TaggedRunnable kinds 6, 9 and 11).
 */
public final class ActivityHolder implements AbsListView.OnScrollListener {
    public final int kind;
    public final Object activity;

    public ActivityHolder(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE)
            view.post(new TaggedRunnable(kind == 1 ? 6 : kind == 2 ? 9 : 11, this));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
