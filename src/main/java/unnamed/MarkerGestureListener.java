package unnamed;

import android.app.Activity;

import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import telsanix.driver.OsmandApplication;

/**
 * The older osmdroid maps' markers: a tap on a driver's marker, a route point or an address shows
 * its title. Made without a screen (the older offer), taps are left to the map.
 */
public final class MarkerGestureListener implements ItemizedIconOverlay.OnItemGestureListener<OverlayItem> {
    public final Activity activity;

    public MarkerGestureListener(Activity activity) {
        this.activity = activity;
    }

    public MarkerGestureListener() {
        this(null);
    }

    @Override
    public boolean onItemSingleTapUp(int index, OverlayItem item) {
        if (activity == null)
            return false;
        ((OsmandApplication) activity.getApplication()).showMessage(0, item.getTitle());
        return true;
    }

    @Override
    public boolean onItemLongPress(int index, OverlayItem item) {
        return false;
    }
}
