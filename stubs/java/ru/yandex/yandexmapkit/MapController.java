package ru.yandex.yandexmapkit;

import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/** Stand-in for the legacy Yandex MapKit controller: keeps the position, zoom, span and layer it is given. */
public class MapController {
    public final MapView mapView;
    public final OverlayManager overlayManager = new OverlayManager();
    public GeoPoint position;
    public float zoom;
    public double spanLat, spanLon;
    public MapLayer currentLayer;
    public boolean jamsButton, scaleView;
    public int repaints;

    public MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public void setZoomCurrent(float zoom) {
        this.zoom = zoom;
    }

    public float getZoomCurrent() {
        return zoom;
    }

    public void setZoomToSpan(double spanLat, double spanLon) {
        this.spanLat = spanLat;
        this.spanLon = spanLon;
    }

    public void setPositionNoAnimationTo(GeoPoint point) {
        position = point;
    }

    public void setPositionAnimationTo(GeoPoint point) {
        position = point;
    }

    public void showJamsButton(boolean show) {
        jamsButton = show;
    }

    public void showScaleView(boolean show) {
        scaleView = show;
    }

    public MapLayer getMapLayerByLayerRequestName(String requestName) {
        return new MapLayer(requestName);
    }

    public void setCurrentMapLayer(MapLayer layer) {
        currentLayer = layer;
    }

    public void notifyRepaint() {
        repaints++;
    }
}
