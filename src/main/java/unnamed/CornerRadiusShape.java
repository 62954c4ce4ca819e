/*
 * Gives Material shapes a fixed corner radius, clamped to what the bounds can hold, with equality
 * based on the radius value.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;
import kotlin.ranges.RangesKt;

public final class CornerRadiusShape
       implements CornerSize {

   public final float radius;

   public CornerRadiusShape(float radius) {
      this.radius = radius;
   }

    @Override
    public final float getCornerSize(RectF bounds) {

       // Clamps to the range from 0 to half the shorter side; e.g. radius 30 on a 40x100 box gives
       // 20, and a negative radius gives 0.
       return RangesKt.coerceIn(this.radius, 0.0F, Math.min(bounds.width() / (float)2, bounds.height() / (float)2));

    }

    @Override
    public final boolean equals(Object other) {
       if (this == other) {
          return true;
       }
       if (!(other instanceof CornerRadiusShape)) {
          return false;
       }
       CornerRadiusShape shape = (CornerRadiusShape) other;
       // Exact float comparison on the same value that the hash is built from.
       return this.radius == shape.radius;
    }

    @Override
    public final int hashCode() {
       return Arrays.hashCode(new Object[]{Float.valueOf(this.radius)});
    }


}
