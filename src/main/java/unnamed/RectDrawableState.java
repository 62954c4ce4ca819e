/*
 * Drawable state that adds a rectangle to the shape state, and creates drawables tied back to this
 * state. The copy constructor shares the same RectF, so changing one state's bounds changes the
 * copy's.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RectDrawableState extends ShapeDrawableState {
    public final RectF bounds;

    public RectDrawableState(ShapeAppearance shapeAppearance, RectF bounds) {
        super(shapeAppearance);
        this.bounds = bounds;
    }

    @Override
    public final Drawable newDrawable() {
        RectCutoutDrawable drawable = new RectCutoutDrawable(this);
        // The state is assigned again after construction, then invalidateSelf asks for a redraw
        // with it.
        drawable.drawableState = this;
        drawable.invalidateSelf();
        return drawable;
    }

    public RectDrawableState(RectDrawableState other) {
        super(other);
        this.bounds = other.bounds;
    }
}
