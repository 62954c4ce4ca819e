package unnamed;

import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import telsanix.activity.MapInfoOrderActivityOSM;

/** The old drivers' map: a tap on a driver's marker or a route point shows its title. */
public final class MarkerGestureListener implements ItemizedIconOverlay.OnItemGestureListener<OverlayItem> {
    public final MapInfoOrderActivityOSM activity;

    public MarkerGestureListener(MapInfoOrderActivityOSM activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemSingleTapUp(int index, OverlayItem item) {
        activity.osmandApp.showMessage(0, item.getTitle());
        return true;
    }

    @Override
    public boolean onItemLongPress(int index, OverlayItem item) {
        return false;
    }
}
