/*
 * Supplies the vertical-axis geometry for a CarouselLayoutManager: margins taken from the layout
 * manager, rectangle adjustments along top and bottom, child measuring, and vertical offsets. Only
 * the top and bottom edges are changed by the rect methods; left and right stay as they are. The
 * bottom margin and the gravity are both 0.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class VerticalCarouselHelper extends ViewTransformer {
    public final CarouselLayoutManager layoutManager;

    public VerticalCarouselHelper(CarouselLayoutManager carouselLayoutManager) {
        super(1);
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final int getLeftMargin() {
        return this.layoutManager.o;
    }

    @Override
    public final int getTopMargin() {
        return this.layoutManager.E();
    }

    @Override
    public final int getRightMargin() {
        androidx.recyclerview.widget.j manager = this.layoutManager;
        return manager.n - manager.F();
    }

    @Override
    public final int getBottomMargin() {
        return 0;
    }

    @Override
    public final int getGravity() {
        return 0;
    }

    @Override
    public final void layoutRect(RectF rectF, RectF rectF2, RectF rectF3) {
        // When rectF2 lies wholly above rectF3, rectF's bottom is floored and raised by one, and
        // top is clamped so it never passes bottom. Example: top 10.2 and bottom 20.7 become 10.2
        // and 19.
        if (rectF2.bottom <= rectF3.top) {
            rectF.bottom = (float) Math.floor(rectF.bottom) - 1.0F;
            rectF.top = Math.min(rectF.top, rectF.bottom);
        }
        // The mirror case: when rectF2 lies wholly below rectF3, rectF's top is ceiled and lowered
        // by one, and bottom is clamped to stay at or below it.
        if (rectF2.top >= rectF3.bottom) {
            rectF.top = (float) Math.ceil(rectF.top) + 1.0F;
            rectF.bottom = Math.max(rectF.top, rectF.bottom);
        }
    }

    @Override
    public final void applyRect(RectF rectF, RectF rectF2, RectF rectF3) {
        float f = rectF2.top;
        float f2 = rectF3.top;
        // When rectF2 crosses rectF3's top edge, rectF.top and rectF3.top both move down by the
        // distance from rectF2.top to rectF3.top. Example: rectF2.top 5 and rectF3.top 8 give a
        // shift of 3.
        if (f < f2 && rectF2.bottom > f2) {
            float f3 = f2 - f;
            rectF.top += f3;
            rectF3.top += f3;
        }
        float f5 = rectF2.bottom;
        float f6 = rectF3.bottom;
        // When rectF2 crosses rectF3's bottom edge, the overshoot is removed from the bottoms of
        // rectF and rectF2, each clamped at its own top. Example: rectF2.bottom 50 and
        // rectF3.bottom 40 remove 10.
        if (f5 > f6 && rectF2.top < f6) {
            float f7 = f5 - f6;
            rectF.bottom = Math.max(rectF.bottom - f7, rectF.top);
            rectF2.bottom = Math.max(rectF2.bottom - f7, rectF2.top);
        }
    }

    @Override
    public final void measureView(View view, int i, int i2) {
        int left = this.layoutManager.E();
        // The view's layout params must be RecyclerView.LayoutParams; their left and right margins
        // are added into the width value passed on with E().
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        androidx.recyclerview.widget.j.N(view, left, i,
                androidx.recyclerview.widget.j.A(view) + layoutParams.leftMargin + layoutParams.rightMargin + left, i2);
    }

    @Override
    public final void positionView(View view, Rect rect, float f, float f2) {
        // Shifts the view so that a top at rect.top lands at f2 - f; the cast to int drops the
        // fraction. Example: rect.top 100, f 20 and f2 300 give an offset of 180.
        view.offsetTopAndBottom((int) (f2 - (rect.top + f)));
    }

    @Override
    public final RectF createRect(float f, float f2, float f3, float f4) {
        // Spans the full width f2 and insets the top and bottom by f3 from 0 and from f. Example:
        // f 200, f2 100 and f3 30 give (0, 30, 100, 170).
        return new RectF(0.0f, f3, f2, f - f3);
    }
}
