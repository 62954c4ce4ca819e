/*
 * A corner size equal to another corner size plus a fixed offset, never below zero. The
 * constructor flattens nested offsets, so equals and hashCode compare the innermost delegate and
 * the summed offset.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class OffsetCornerSize implements CornerSize {
    public final float offset;
    public final CornerSize delegate;

    public OffsetCornerSize(float offset, CornerSize delegate) {
        CornerSize cornerSize = delegate;
        float finalOffset = offset;
        // Unwraps chains: new OffsetCornerSize(2, new OffsetCornerSize(3, base)) stores base with
        // an offset of 5.
        while (cornerSize instanceof OffsetCornerSize) {
            finalOffset += ((OffsetCornerSize) cornerSize).offset;
            cornerSize = ((OffsetCornerSize) cornerSize).delegate;
        }
        this.delegate = cornerSize;
        this.offset = finalOffset;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        // Clamped at zero: a delegate size of 4 with an offset of -6 gives 0.
        return Math.max(0.0f, this.delegate.getCornerSize(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize offsetCornerSize = (OffsetCornerSize) obj;
        return this.delegate.equals(offsetCornerSize.delegate) && this.offset == offsetCornerSize.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.delegate, Float.valueOf(this.offset)});
    }
}
