/*
 * Appends an arc, bounded by the rectangle given at construction and spanning startAngle through
 * sweepAngle degrees, to a path that is already transformed.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcShape extends PathStep {
  /**
   * One scratch rectangle shared by every instance and refilled before each arcTo.
   */
  public static final RectF TEMP_RECT = new RectF();

  public final float left;

  public final float top;

  public final float right;

  public final float bottom;

  public float startAngle;

  public float sweepAngle;

  public ArcShape(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  // The arc is added in the path's untransformed space, then the transform is applied again.
  @Override
  public final void applyToPath(Matrix transform, Path path) {
    // The inherited matrix is overwritten with the inverse on every call.
    Matrix inverse = this.matrix;
    transform.invert(inverse);

    path.transform(inverse);
    TEMP_RECT.set(left, top, right, bottom);
    // forceMoveTo is false, so a line joins the path's current point to the arc's start.
    path.arcTo(TEMP_RECT, startAngle, sweepAngle, false);
    path.transform(transform);
  }
}
