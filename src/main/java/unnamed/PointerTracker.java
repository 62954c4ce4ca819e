/*
 * Base for touch tracking on a map view, holding a weak reference to the view and the last point,
 * while subclasses supply reset and the touch handling.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class PointerTracker {

    public WeakReference viewRef;
    public PointF lastPoint;

    public abstract void reset();

    public abstract void onMapTouch(View view, org.maplibre.android.maps.f map);
}
