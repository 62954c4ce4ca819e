/*
 * Moves the map of the current MapMyLocationChangeActivityOSM instance to a fixed position and
 * marks that point when the owner's showDialog flag is set. The coordinates are fixed at
 * construction, but run looks up the activity instance only when it executes.
 */
package unnamed;

import org.maplibre.android.geometry.LatLng;

import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

public final class MapLocationUpdater implements Runnable {
    public final LocationRequestThread owner;
    public final double latitude;
    public final double longitude;
    public final double altitude;

    @Override
    public final void run() {
        LocationRequestThread holder = owner;
        MapMyLocationChangeActivityOSM mapLocationChangeActivity = holder.activity;
        try {
            MapMyLocationChangeActivityOSM mapLocationChangeActivity2 = MapMyLocationChangeActivityOSM.instance;
            // Nothing happens when no activity instance exists at run time.
            if (mapLocationChangeActivity2 != null) {
                OsmandApplication.centerMap(this.latitude, this.longitude, this.altitude, mapLocationChangeActivity2.osm, mapLocationChangeActivity2.zoomLevel);
                if (holder.showDialog) {
                    LatLng location = new LatLng(this.latitude, this.longitude);
                    mapLocationChangeActivity2.showPoint(location);
                }
            }
        } catch (Exception ex) {
            // Failures are logged through the owner's activity, which can be a different object
            // from the static instance used above.
            mapLocationChangeActivity.app.logException(ex);
        }
    }

    public MapLocationUpdater(LocationRequestThread owner, double latitude, double longitude, double altitude) {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }
}
