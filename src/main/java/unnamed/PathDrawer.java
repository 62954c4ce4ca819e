/*
 * An abstract base for drawing a path onto a Canvas. It gives subclasses the shared settings, a
 * matrix, a working path, a scratch path and a PathMeasure. Subclasses implement how segments,
 * arcs, markers and whole layers are drawn, and they report size and reset their state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;

public abstract class PathDrawer {

    public final DrawSettings settings;
    public final Matrix matrix;
    public final Path tempPath;
    public final Path path;
    public final PathMeasure pathMeasure;

    public PathDrawer(DrawSettings settings) {
        this.path = new Path();
        this.tempPath = new Path();
        // The measure reads the path when it is created, while the path is still empty. Later
        // changes to the path need setPath before lengths are measured.
        this.pathMeasure = new PathMeasure(path, false);
        this.settings = settings;
        this.matrix = new Matrix();
    }

    public abstract void drawSegment(int indexToLeft, int indexToRight, Canvas canvas, Paint paint);

    public abstract void reset();

    /**
     * Returns the direction of (x, y) in degrees, from -180 to 180. For example, {0, 1} gives 90
     * and {-1, 0} gives 180.
     */
    public static float vectorAngle(float[] vector) {
        return (float) Math.toDegrees(Math.atan2(vector[1], vector[0]));
    }

    public abstract void drawArc(Canvas canvas, Paint paint, float centerX, float centerY, int length, int index, int last);

    public abstract void drawMarker(Canvas canvas, Paint paint, PathMarker marker, int index);

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract void drawLayer(Canvas canvas, Rect clipBounds, float angle, boolean transparency, boolean path);
}
