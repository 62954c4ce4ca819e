/*
 * Gives a view its outline from one of two targets chosen by kind. Kind 0 asks a Chip's settings
 * object to fill the outline, or makes the outline fully transparent when there is none. Any other
 * kind uses a RoundedClipState and sets a rounded rect from its bounds and corner radius.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class SwitchingOutlineProvider extends ViewOutlineProvider {

    public final int kind;
    public final Object target;

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (kind) {
            default:
                RoundedClipState clipState = (RoundedClipState) target;
                if (clipState.clipShape != null) {
                    // A missing clip shape or empty bounds leaves the outline untouched. Bounds
                    // are truncated to ints, so (0.6, 0, 10.9, 5) becomes (0, 0, 10, 5).
                    if (clipState.bounds.isEmpty()) {
                        return;
                    }
                    RectF rectF = clipState.bounds;
                    outline.setRoundRect((int) rectF.left, (int) rectF.top, (int) rectF
                            .right, (int) rectF.bottom, clipState.cornerRadius);
                    return;
                }
                return;
            case 0:
                ChipSettings chipSettings =
                        ((Chip) target).e;
                if (chipSettings != null) {
                    chipSettings.getOutline(outline);
                } else {
                    outline.setAlpha(0.0F);
                }
        }
    }

    public SwitchingOutlineProvider(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
