/*
 * Detach handler for an end-icon layout. For kind 0 only, it removes the long-click listener from
 * both the layout field and its icon view, then refreshes the view's clickable state. Other kinds
 * do nothing.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconCleanup extends IconDelegateBase {
    public final int kind;

    public EndIconCleanup(EndIconLayout layout, int kind) {
        super(layout);
        this.kind = kind;
    }

    @Override
    public void onDetach() {
        switch (this.kind) {
            case 0:
                EndIconLayout endIconLayout = this.layout;
                endIconLayout.endIconLongClickListener = null;
                CheckableImageButton endIconView = endIconLayout.endIconView;
                endIconView.setOnLongClickListener(null);
                ViewAndTensorUtils.updateClickableState(endIconView, null);
                break;
            default:
                return;
        }
    }
}
