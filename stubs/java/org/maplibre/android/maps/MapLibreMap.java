package org.maplibre.android.maps;

import java.util.ArrayList;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.location.LocationComponent;

/**
 * Stand-in for MapLibre's MapLibreMap (org.maplibre.gl:android-sdk), whose served form drives the
 * native renderer. It keeps the camera it is moved to, the click listeners and the style asked
 * for; with no renderer the style never finishes loading, so its callback is kept and not run.
 */
public final class MapLibreMap {
    public CameraPosition camera = CameraPosition.DEFAULT;
    public Style.Builder styleBuilder;
    public Style.OnStyleLoaded styleLoaded;
    public final ArrayList<OnMapClickListener> clickListeners = new ArrayList<>();
    public final ArrayList<OnMapLongClickListener> longClickListeners = new ArrayList<>();
    private final UiSettings uiSettings;
    private final LocationComponent locationComponent = new LocationComponent(this, null, new ArrayList<>());

    MapLibreMap(MapView mapView) {
        uiSettings = new UiSettings(null, null, 1F, mapView);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.getCameraPosition(this);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The bounds' centre, at the current zoom: with no view size there is no fitting. */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        return new CameraPosition.Builder(camera).target(bounds.getCenter()).build();
    }

    public void cancelTransitions() {
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        styleBuilder = builder;
        styleLoaded = callback;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Screen points stand for the camera's centre. */
    public Projection getProjection() {
        return new Projection(null, null) {
            @Override
            public LatLng fromScreenLocation(android.graphics.PointF point) {
                return camera.target;
            }
        };
    }

    public boolean isDebugActive() {
        return false;
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }
}
