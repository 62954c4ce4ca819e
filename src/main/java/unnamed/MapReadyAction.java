/*
 * When the map reports ready, this builds a StyleReadyListener around itself and passes it the
 * map's style at once if a style exists with its f flag set.
 */
package unnamed;

public final class MapReadyAction
implements ReadyCallback {
    public final MapAnnotationManager listener;
    public final org.maplibre.android.maps.f map;

    @Override
    public final void onReady() {
        StyleReadyListener styleListener = new StyleReadyListener(this);
        org.maplibre.android.maps.f map = this.map;
        org.maplibre.android.maps.k style = map.l;
        // Otherwise the listener is queued on map.g and is not called now.
        if (style != null && style.f) {
            styleListener.onStyleLoaded(style);
        } else {
            map.g.add(styleListener);
        }
    }

    public MapReadyAction(MapAnnotationManager mapAnnotationManager, org.maplibre.android.maps.f map) {
        this.listener = mapAnnotationManager;
        this.map = map;
    }
}
