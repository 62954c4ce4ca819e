/*
 * A test of whether a map point lies inside some area.
 */
package unnamed;

import org.maplibre.android.geometry.LatLng;

public interface LatLngPredicate {
    boolean containsPoint(LatLng point);
}
