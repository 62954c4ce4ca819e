package ru.yandex.yandexmapkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the legacy Yandex MapKit map view (a renderer no registry serves): an empty frame
 * that draws nothing and hands out its controller, which keeps what the screens give it.
 */
public class MapView extends FrameLayout {
    public final MapController mapController = new MapController(this);
    public boolean screenButtons;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getMapController() {
        return mapController;
    }

    public void showBuiltInScreenButtons(boolean show) {
        screenButtons = show;
    }
}
