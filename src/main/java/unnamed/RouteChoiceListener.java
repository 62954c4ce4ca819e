package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import sidemenu.SidemenuSampleActivity;

/** The route choice: row 0 to the order's address, row 1 to the client. */
public final class RouteChoiceListener implements DialogInterface.OnClickListener {
    public final SidemenuSampleActivity main;
    public final double lat;
    public final double lon;
    public final double clientLat;
    public final double clientLon;
    public final Activity activity;

    public RouteChoiceListener(SidemenuSampleActivity main, double lat, double lon, Activity activity, double clientLat, double clientLon) {
        this.main = main;
        this.lat = lat;
        this.lon = lon;
        this.activity = activity;
        this.clientLat = clientLat;
        this.clientLon = clientLon;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1)
            main.navigateTo(clientLat, clientLon, activity);
        else
            main.navigateTo(lat, lon, activity);
    }
}
