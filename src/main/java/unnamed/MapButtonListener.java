package unnamed;

import android.location.Location;
import android.view.View;

import org.osmdroid.util.GeoPoint;

import telsanix.activity.MapInfoOrderActivityOSM;

/** The older maps' buttons: 0 centres the map on the driver, 1 opens the map type menu. */
public final class MapButtonListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public MapButtonListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MapInfoOrderActivityOSM activity = (MapInfoOrderActivityOSM) owner;
        if (kind == 1) {
            activity.openContextMenu(view);
            return;
        }
        Location location = activity.osmandApp.getLastLocation();
        if (location != null)
            activity.mapView.getController().animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
    }
}
