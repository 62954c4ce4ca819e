/*
 * Supplies a rounded-rectangle outline sized to the button's width and height, and kind picks how
 * the corner radius is chosen.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterButton;

public final class RoundRectOutline extends ViewOutlineProvider {
    public final ImageFilterButton button;
    public final int kind;

    public RoundRectOutline(ImageFilterButton button, int kind) {
        super();
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.kind) {
            case 0:
                int w = this.button.getWidth();
                int h = this.button.getHeight();
                // The radius is a fraction of half the shorter side; a 100x60 button with percent
                // 0.5 gets 60 * 0.5 / 2 = 15.
                outline.setRoundRect(0, 0, w, h, (Math.min(w, h) * this.button.mRoundPercent) / 2);
                return;
            default:
                // Any kind other than 0 uses the button's fixed round value as the radius.
                outline.setRoundRect(0, 0, this.button.getWidth(), this.button.getHeight(), this.button.mRound);
                return;
        }
    }
}
