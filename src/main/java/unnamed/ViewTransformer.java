/*
 * Abstract base for a layout strategy tagged with a type code. Subclasses supply rect creation and
 * adjustment, four margins, a gravity, and how to measure, lay out and position a child view.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public abstract class ViewTransformer {
    /**
     * Set once in the constructor and never changed.
     */
    public final int type;

    public ViewTransformer(int type) {
        this.type = type;
    }

    public abstract void applyRect(RectF childRect, RectF parentRect, RectF targetRect);

    public abstract RectF createRect(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom);

    public abstract int getLeftMargin();

    public abstract int getTopMargin();

    public abstract int getRightMargin();

    public abstract int getBottomMargin();

    public abstract int getGravity();

    public abstract void measureView(View child, int parentWidth, int parentHeight);

    public abstract void layoutRect(RectF rect, RectF parentRect, RectF monthRect);

    public abstract void positionView(View child, Rect viewRect, float parentWidth, float cellHeightRatio);
}
