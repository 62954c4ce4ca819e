/*
 * On each scroll, decides whether the fast scroller needs vertical and horizontal bars, and sizes
 * and positions the thumb of each bar it needs. A bar is needed only when the content range
 * exceeds the view's size and that size is at least the scroller's minimum range. With neither bar
 * needed, the state returns to 0. Otherwise states 0 and 1 become 1, and any other state is left
 * alone.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollbarScrollListener extends OnScrollListener {

    public final FastScroller scroller;

    public ScrollbarScrollListener(FastScroller fastScroller) {
        this.scroller = fastScroller;
    }

    @Override // unnamed.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        FastScroller fastScroller = this.scroller;
        int minimumRange = fastScroller.mScrollbarMinimumRange;
        boolean needHorizontal = false;
        int computeVerticalScrollRange = fastScroller.mRecyclerView.computeVerticalScrollRange();
        int height = fastScroller.mRecyclerViewHeight;
        // Uses the scroller's stored view height rather than a fresh measurement, and the same
        // minimum range for both axes.
        fastScroller.mNeedVerticalScrollbar = computeVerticalScrollRange - height > 0 && height >= minimumRange;
        int computeHorizontalScrollRange = fastScroller.mRecyclerView.computeHorizontalScrollRange();
        int width = fastScroller.mRecyclerViewWidth;
        if (computeHorizontalScrollRange - width > 0 && width >= minimumRange) {
            needHorizontal = true;
        }
        fastScroller.mNeedHorizontalScrollbar = needHorizontal;
        boolean needVertical = fastScroller.mNeedVerticalScrollbar;
        if (!needVertical && !needHorizontal) {
            if (fastScroller.mState != 0) {
                fastScroller.setState(0);
                return;
            }
            return;
        }
        if (needVertical) {
            // The thumb centre maps the middle of the visible window onto the track. Offset 300,
            // height 400 and range 1600 give (300 + 200) * 400 / 1600 = 125.
            fastScroller.mVerticalThumbCenterY = (int) (((computeVerticalScrollOffset + (height / 2.0f)) * height) / computeVerticalScrollRange);
            // Thumb length is the height scaled by the visible fraction, capped at the height.
            // With the same numbers, 400 * 400 / 1600 = 100.
            fastScroller.mVerticalThumbHeight = Math.min(height, (height * height) / computeVerticalScrollRange);
        }
        if (fastScroller.mNeedHorizontalScrollbar) {
            fastScroller.mHorizontalThumbCenterX = (int) (((computeHorizontalScrollOffset + (width / 2.0f)) * width) / computeHorizontalScrollRange);
            fastScroller.mHorizontalThumbWidth = Math.min(width, (width * width) / computeHorizontalScrollRange);
        }
        int state = fastScroller.mState;
        // Only states 0 and 1 are moved to 1, so a scroll does not override any other state.
        if (state == 0 || state == 1) {
            fastScroller.setState(1);
        }
    }
}
