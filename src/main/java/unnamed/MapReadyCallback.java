/*
 * One-method callback that receives the map object once it is ready.
 */
package unnamed;

public interface MapReadyCallback {
    void onMapReady(org.maplibre.android.maps.k map);
}
