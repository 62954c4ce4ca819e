/*
 * Describes a shape by a treatment and a size for each of its four corners, plus a style for each
 * of its four edges. The static factories resolve themed attributes into a ShapeBuilder, with more
 * specific corner values falling back to shared ones. Instance methods test for a plain uniform
 * rounded rectangle, copy the fields into a builder, and derive a new appearance whose corner
 * sizes have been passed through a modifier.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearance {

    public static final FractionCornerDimension HALF_CORNER_SIZE = new FractionCornerDimension(0.5F);
    public GnssHelper2 topLeftCorner;
    public GnssHelper2 topRightCorner;
    public GnssHelper2 bottomRightCorner;
    public GnssHelper2 bottomLeftCorner;
    public CornerDimension topLeftCornerSize;
    public CornerDimension topRightCornerSize;
    public CornerDimension bottomRightCornerSize;
    public CornerDimension bottomLeftCornerSize;
    public EdgeStyle topEdge;
    public EdgeStyle rightEdge;
    public EdgeStyle bottomEdge;
    public EdgeStyle leftEdge;

    /**
     * Defaults are round treatments with a fixed size of 0 and EdgeStyle(0) on all four sides, so
     * a default instance passes isRoundedRect.
     */
    public ShapeAppearance() {
        this.topLeftCorner = new RoundCornerStyle();
        this.topRightCorner = new RoundCornerStyle();
        this.bottomRightCorner = new RoundCornerStyle();
        this.bottomLeftCorner = new RoundCornerStyle();
        this.topLeftCornerSize = new FixedCornerDimension(0.0F);
        this.topRightCornerSize = new FixedCornerDimension(0.0F);
        this.bottomRightCornerSize = new FixedCornerDimension(0.0F);
        this.bottomLeftCornerSize = new FixedCornerDimension(0.0F);
        this.topEdge = new EdgeStyle(0);
        this.rightEdge = new EdgeStyle(0);
        this.bottomEdge = new EdgeStyle(0);
        this.leftEdge = new EdgeStyle(0);
    }

    public static ShapeBuilder createFromStyle(int themeId, int styleId, Context context) {
        return createFromStyleRes(context, themeId, styleId, new FixedCornerDimension(0));
    }

    public static ShapeBuilder createFromStyleRes(Context context, int defStyleAttr, int defStyleRes, CornerDimension defaultCornerSize) {
        // The first resource is used as the wrapper's theme; a non-zero second resource is then
        // applied over it with force set to true, so its values win.
        Context themedContext = new ContextThemeWrapper(context, defStyleAttr);
        if (defStyleRes != 0) {
            themedContext.getTheme().applyStyle(defStyleRes, true);
        }
        TypedArray a = themedContext.obtainStyledAttributes(ShapeAttributes.CORNER_ATTRS);

        try {
            // Index 0 gives the fallback treatment for indices 1 to 4, and index 5 gives the
            // fallback size for indices 6 to 9, which itself falls back to defaultCornerSize. For
            // example, if only index 5 is a dimension of 8dp, all four corners get that pixel
            // size; if index 8 is also set to 50%, the top-left corner becomes a fraction of 0.5
            // while the other three keep 8dp.
            int familyDefault = a.getInt(0, 0);
            int topLeftFamily = a.getInt(3, familyDefault);
            int topRightFamily = a.getInt(4, familyDefault);
            int bottomRightFamily = a.getInt(2, familyDefault);
            int bottomLeftFamily = a.getInt(1, familyDefault);
            CornerDimension allCornerSize = readCornerSize(a, 5, defaultCornerSize);
            CornerDimension topLeftSize = readCornerSize(a, 8, allCornerSize);
            CornerDimension topRightSize = readCornerSize(a, 9, allCornerSize);
            CornerDimension bottomRightSize = readCornerSize(a, 7, allCornerSize);
            CornerDimension bottomLeftSize = readCornerSize(a, 6, allCornerSize);

            ShapeBuilder builder = new ShapeBuilder();
            builder.topLeftCorner = ViewUtils2.createFactory(topLeftFamily);
            builder.topLeftCornerSize = topLeftSize;
            builder.topRightCorner = ViewUtils2.createFactory(topRightFamily);
            builder.topRightCornerSize = topRightSize;
            builder.bottomRightCorner = ViewUtils2.createFactory(bottomRightFamily);
            builder.bottomRightCornerSize = bottomRightSize;
            builder.bottomLeftCorner = ViewUtils2.createFactory(bottomLeftFamily);
            builder.bottomLeftCornerSize = bottomLeftSize;

            return builder;
        } finally {
            // The typed array is recycled in finally, so it is released even if reading an
            // attribute throws.
            a.recycle();
        }
    }

    public static ShapeBuilder fromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, CornerDimension defaultCornerSize) {
        TypedArray a = context.obtainStyledAttributes(attrs, ShapeAttributes.APPEARANCE_ATTRS, defStyleAttr, defStyleRes);
        int shapeAppearanceResId = a.getResourceId(0, 0);
        int shapeAppearanceOverlayResId = a.getResourceId(1, 0);
        // Both resource ids are read before recycling; an id left at 0 means no overlay style is
        // applied in createFromStyleRes.
        a.recycle();

        return createFromStyleRes(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    public static ShapeBuilder fromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return fromAttributes(context, attrs, defStyleAttr, defStyleRes, new FixedCornerDimension(0));
    }

    public static CornerDimension readCornerSize(TypedArray a, int index, CornerDimension defaultValue) {
        // Values of any other type, or an index with no value, return defaultValue unchanged.
        TypedValue value = a.peekValue(index);
        if (value != null) {
            // dimension value
            if (value.type == 5) {
                // complexToDimensionPixelSize converts the dimension to whole pixels using the
                // current display metrics.
                return new FixedCornerDimension(TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
            }

            // fraction value
            if (value.type == 6) {
                // getFraction with base and parent base of 1 yields the bare fraction, so 50%
                // becomes 0.5.
                return new FractionCornerDimension(value.getFraction(1.0F, 1.0F));
            }
        }

        return defaultValue;
    }

    public final boolean hasRoundedCornerTreatments() {
        // instanceof means subclasses of RoundCornerStyle also count as rounded.
        return this.topRightCorner instanceof RoundCornerStyle
                && this.topLeftCorner instanceof RoundCornerStyle
                && this.bottomRightCorner instanceof RoundCornerStyle
                && this.bottomLeftCorner instanceof RoundCornerStyle;
    }

    public final boolean isRoundedRect(RectF bounds) {
        // getClass().equals requires exactly EdgeStyle, so any subclass edge makes the shape not a
        // rounded rect.
        boolean edgesAreDefault =
                this.leftEdge.getClass().equals(EdgeStyle.class)
                        && this.rightEdge.getClass().equals(EdgeStyle.class)
                        && this.topEdge.getClass().equals(EdgeStyle.class)
                        && this.bottomEdge.getClass().equals(EdgeStyle.class);
        // Each size is resolved against bounds and compared exactly to the top-left value; for
        // example, sizes 8, 8, 8 and 4 give false.
        float cornerSize = this.topLeftCornerSize.getSize(bounds);
        boolean cornersAreEqual =
                this.topRightCornerSize.getSize(bounds) == cornerSize
                        && this.bottomLeftCornerSize.getSize(bounds) == cornerSize
                        && this.bottomRightCornerSize.getSize(bounds) == cornerSize;

        return edgesAreDefault && cornersAreEqual && this.hasRoundedCornerTreatments();
    }

    public final ShapeBuilder toBuilder() {
        // References are copied, so the builder shares the corner, size and edge objects with this
        // instance.
        ShapeBuilder builder = new ShapeBuilder(0);
        builder.topLeftCorner = this.topLeftCorner;
        builder.topRightCorner = this.topRightCorner;
        builder.bottomRightCorner = this.bottomRightCorner;
        builder.bottomLeftCorner = this.bottomLeftCorner;
        builder.topLeftCornerSize = this.topLeftCornerSize;
        builder.topRightCornerSize = this.topRightCornerSize;
        builder.bottomRightCornerSize = this.bottomRightCornerSize;
        builder.bottomLeftCornerSize = this.bottomLeftCornerSize;
        builder.topEdge = this.topEdge;
        builder.rightEdge = this.rightEdge;
        builder.bottomEdge = this.bottomEdge;
        builder.leftEdge = this.leftEdge;
        return builder;
    }

    /**
     * Only the four sizes are transformed; treatments and edges carry over through toBuilder, and
     * this instance's fields are not reassigned.
     */
    public final ShapeAppearance withTransformedCornerSizes(CornerSizeModifier modifier) {
        ShapeBuilder builder = this.toBuilder();
        builder.topLeftCornerSize = modifier.apply(this.topLeftCornerSize);
        builder.topRightCornerSize = modifier.apply(this.topRightCornerSize);
        builder.bottomLeftCornerSize = modifier.apply(this.bottomLeftCornerSize);
        builder.bottomRightCornerSize = modifier.apply(this.bottomRightCornerSize);

        return builder.build();
    }

    @Override
    public final String toString() {
        // Sizes are listed clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left.
        return "["
                + this.topLeftCornerSize
                + ", "
                + this.topRightCornerSize
                + ", "
                + this.bottomRightCornerSize
                + ", "
                + this.bottomLeftCornerSize
                + "]";
    }

    /**
     * Leaves every field null, so all twelve must be assigned before isRoundedRect or toBuilder
     * results are used.
     */
    public ShapeAppearance(int unused) {
    }

}
