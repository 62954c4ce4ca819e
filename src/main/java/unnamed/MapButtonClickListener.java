package unnamed;

import android.location.Location;
import android.view.View;

import telsanix.activity.leftmenu.MapWithDrivers;
import telsanix.driver.OsmandApplication;

/** MapWithDrivers' map buttons: 0 zoom in, 1 zoom out, 2 day/night style, 3 centre on my location. */
public final class MapButtonClickListener implements View.OnClickListener {
    public final MapWithDrivers activity;
    public final int kind;

    public MapButtonClickListener(MapWithDrivers activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.mapView.setZoom(activity.mapView.getZoom() + 1);
                return;
            case 1:
                activity.mapView.setZoom(activity.mapView.getZoom() - 1);
                return;
            case 2:
                activity.app.toggleMapTheme(activity.mapView, activity);
                return;
            default:
                Location location = activity.app.getLastLocation();
                if (location != null)
                    OsmandApplication.centerMap(location.getLatitude(), location.getLongitude(), 0, activity.mapView, activity.zoom);
        }
    }
}
