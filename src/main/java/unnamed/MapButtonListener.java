package unnamed;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import telsanix.activity.MapInfoListOrderActivityOSM2;
import telsanix.activity.MapInfoOrderActivityOSM;
import telsanix.activity.ViewOrderActivityOSM;
import telsanix.driver.OsmandApplication;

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
        Activity activity = (Activity) owner;
        if (kind == 1) {
            activity.openContextMenu(view);
            return;
        }
        MapView map = owner instanceof MapInfoListOrderActivityOSM2 ? ((MapInfoListOrderActivityOSM2) owner).map
                : owner instanceof ViewOrderActivityOSM ? ((ViewOrderActivityOSM) owner).mapView : ((MapInfoOrderActivityOSM) owner).mapView;
        Location location = ((OsmandApplication) activity.getApplication()).getLastLocation();
        if (location != null)
            map.getController().animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
    }
}
