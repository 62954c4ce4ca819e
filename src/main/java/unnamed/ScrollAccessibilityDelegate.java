/*
 * Accessibility delegate whose behaviour depends on mode. Mode 4 serves a NestedScrollView: it
 * reports the class as ScrollView, fills scroll position and range into events, offers scroll
 * actions based on the current position, and performs a page scroll for each of those actions. In
 * the other modes the node info is adjusted after base initialization: mode 0 may drop the parent,
 * modes 1 and 3 clear collection info, and the default marks the node not visible.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

public final class ScrollAccessibilityDelegate extends r1 {

    /**
     * Picks the branch in each override; only mode 4 casts the host to NestedScrollView and
     * handles actions itself.
     */
    public final int mode;

    public ScrollAccessibilityDelegate(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Handles a scroll action only after the base declines it, and returns false for a disabled
     * view, an action it does not know, or a scroll that would not move. One page is the visible
     * height minus the top and bottom padding.
     */
    private boolean performScrollAction(View host, int action, Bundle args) {
        if (super.g(host, action, args)) {
            return true;
        } else {
            NestedScrollView scrollView = (NestedScrollView) host;
            boolean enabled = (boolean) scrollView.isEnabled();
            if (!enabled) {
                return false;
            } else {
                int height = scrollView.getHeight();
                Rect visibleRect = new Rect();
                // The visible height replaces the full height only for an untransformed view that
                // is partly on screen; e.g. a 1000 px view showing 600 px pages by 600 minus
                // padding.
                if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(visibleRect)) {
                    height = visibleRect.height();
                }

                // ACTION_SCROLL_FORWARD (4096) skips this block and falls through to the forward
                // scroll below, as does the scroll-down action id.
                if (action != 4096) {
                    if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                        int pageHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                        // Clamped at 0: at scrollY 200 with a 600 px page, the target is 0 and not
                        // -400.
                        int targetY = Math.max(scrollView.getScrollY() - pageHeight, 0);
                        // An unchanged target means the view is already at the top, so the action
                        // reports false.
                        if (targetY != scrollView.getScrollY()) {
                            scrollView.u(0 - scrollView.getScrollX(), targetY - scrollView.getScrollY(), true);
                            return true;
                        }

                        return false;
                    }

                    if (action != android.R.id.accessibilityActionScrollDown) {
                        return false;
                    }
                }

                int pageHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // Clamped to the scroll range: scrollY 900 with a 600 px page and a range of 1000
                // gives 1000.
                int targetY = Math.min(scrollView.getScrollY() + pageHeight, scrollView.getScrollRange());
                if (targetY != scrollView.getScrollY()) {
                    scrollView.u(0 - scrollView.getScrollX(), targetY - scrollView.getScrollY(), true);
                    return true;
                }

                return false;
            }
        }
    }

    @Override
    public void c(View host, AccessibilityEvent event) {
        switch (mode) {
            default:
                super.c(host, event);
                break;
            case 4:
                super.c(host, event);
                NestedScrollView scrollView = (NestedScrollView) host;
                event.setClassName(ScrollView.class.getName());
                boolean scrollable;
                // The event is marked scrollable only when the scroll range is positive.
                if (scrollView.getScrollRange() > 0) {
                    scrollable = true;
                } else {
                    scrollable = false;
                }

                event.setScrollable(scrollable);
                event.setScrollX(scrollView.getScrollX());
                event.setScrollY(scrollView.getScrollY());
                event.setMaxScrollX(scrollView.getScrollX());
                event.setMaxScrollY(scrollView.getScrollRange());
                break;
        }
    }

    @Override
    public final void d(View host, z1 info) {
        switch (mode) {
            case 0:
                AccessibilityNodeInfo drawerChildNode = info.a;
                this.a.onInitializeAccessibilityNodeInfo(host, drawerChildNode);
                // When this DrawerLayout check returns false, the node's parent is cleared.
                boolean keepParent = DrawerLayout.h(host);
                if (!keepParent) {
                    drawerChildNode.setParent(null);
                }
                break;
            case 1:
                AccessibilityNodeInfo collectionNode = info.a;
                this.a.onInitializeAccessibilityNodeInfo(host, collectionNode);
                collectionNode.setCollectionInfo(null);
                break;
            case 2:
                this.a.onInitializeAccessibilityNodeInfo(host, info.a);
                info.n(false);
                break;
            case 3:
                AccessibilityNodeInfo otherCollectionNode = info.a;
                this.a.onInitializeAccessibilityNodeInfo(host, otherCollectionNode);
                otherCollectionNode.setCollectionInfo(null);
                break;
            case 4:
                this.a.onInitializeAccessibilityNodeInfo(host, info.a);
                NestedScrollView scrollView = (NestedScrollView) host;
                info.h(ScrollView.class.getName());
                boolean enabled = (boolean) host.isEnabled();
                // Actions are offered only for an enabled view with a positive range: backward and
                // up when not at the top, forward and down when below the range.
                if (enabled && scrollView.getScrollRange() > 0) {
                    info.n(true);
                    if (scrollView.getScrollY() > 0) {
                        info.b(AccessibilityActionRecord.SCROLL_BACKWARD);
                        info.b(AccessibilityActionRecord.SCROLL_UP);
                    }

                    if (scrollView.getScrollY() < scrollView.getScrollRange()) {
                        info.b(AccessibilityActionRecord.SCROLL_FORWARD);
                        info.b(AccessibilityActionRecord.SCROLL_DOWN);
                    }
                }
                break;
            default:
                AccessibilityNodeInfo hiddenNode = info.a;
                this.a.onInitializeAccessibilityNodeInfo(host, hiddenNode);
                // The default mode marks the node as not visible to the user.
                hiddenNode.setVisibleToUser(false);
                break;
        }
    }

    @Override
    public boolean g(View host, int action, Bundle args) {
        switch (mode) {
            default:
                return super.g(host, action, args);
            case 4:
                // Only mode 4 handles actions itself; the others defer to the base.
                return performScrollAction(host, action, args);
        }
    }
}
