package org.maplibre.android.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Stand-in for MapLibre's MapView (org.maplibre.gl:android-sdk): the served one draws through a
 * native renderer that can't load under Robolectric. This one is an empty frame that draws nothing:
 * it hands out its MapLibreMap stand-in (which keeps the camera) at once; with no renderer the
 * style never loads, so DriverMapView keeps its markers, lines and polygons in its own lists.
 */
public class MapView extends FrameLayout {
    public final MapLibreMapOptions options;
    public final MapLibreMap map = new MapLibreMap(this);
    public final ArrayList<OnMapReadyCallback> mapReadyCallbacks = new ArrayList<>();
    public final ArrayList<OnDidFailLoadingMapListener> failListeners = new ArrayList<>();
    public Bundle savedState;
    public boolean started, resumed, destroyed;

    public MapView(Context context, MapLibreMapOptions options) {
        super(context);
        this.options = options;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mapReadyCallbacks.add(callback);
        callback.onMapReady(map);
    }

    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
        failListeners.add(listener);
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onLowMemory() {
    }

    public interface OnDidFailLoadingMapListener {
        void onDidFailLoadingMap(String errorMessage);
    }
}
