package unnamed;

import android.location.Location;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.OsmandApplication;

/** The route of the order not known yet: the distance from here to the order's point ("p", "(lon,lat)") becomes app.routeInfo. */
public final class RouteCheckThread implements Runnable {
    public final Worksheet worksheet;

    public RouteCheckThread(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void run() {
        OsmandApplication app = worksheet.app;
        try {
            String[] point = app.getSetting("p").replace("(", "").replace(")", "").split(",");
            Location here = app.getLastLocation();
            if (point.length < 2 || here == null)
                return;
            app.routeInfo = OsmandApplication.getRouteDistance(here.getLatitude(), Double.parseDouble(point[1].trim()),
                    here.getLongitude(), Double.parseDouble(point[0].trim())).toString();
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
