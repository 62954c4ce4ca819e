/*
 * On each scroll of the observed view tree, swaps which of two views in the popup's content is
 * visible, depending on whether the popup sits above its anchor. Nothing happens when kg0.b
 * reports cg4, when owner.b.get() is null, or when the popup is missing or not showing; any
 * throwable is passed to kg0.a.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final cg4 owner;

    public PopupScrollListener(cg4 owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged() {
        cg4 popup = this.owner;
        if (!kg0.b(cg4.class)) {
            try {
                if (popup.b.get() != null) {
                    PopupWindow popupWindow = popup.e;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // Above the anchor, view a becomes invisible (4) and b becomes visible
                        // (0); below it, the reverse.
                        if (popupWindow.isAboveAnchor()) {
                            ag4 contentView = popup.d;
                            if (contentView != null) {
                                contentView.a.setVisibility(4);
                                contentView.b.setVisibility(0);
                            }
                        } else {
                            ag4 contentView2 = popup.d;
                            if (contentView2 != null) {
                                contentView2.a.setVisibility(0);
                                contentView2.b.setVisibility(4);
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                kg0.a(cg4.class, th);
            }
        }
    }
}
