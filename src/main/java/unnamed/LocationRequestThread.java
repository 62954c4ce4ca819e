package unnamed;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import org.json.JSONException;
import org.json.JSONObject;
import telsanix.driver.R;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

/**
 * With no fix of its own, the order's point map sends the driver's state to the firm's
 * driverApi.php (as the main screen does) so that the server can place him; with showDialog a
 * waiting box stays up meanwhile. An answer with his place (latitude, longitude) moves the map there.
 */
public final class LocationRequestThread extends Thread {
    public final MapMyLocationChangeActivityOSM activity;
    public final List<? extends NameValuePair> params;
    public final boolean showDialog;

    public LocationRequestThread(MapMyLocationChangeActivityOSM activity, List<? extends NameValuePair> params, boolean showDialog) {
        this.activity = activity;
        this.params = params;
        this.showDialog = showDialog;
    }

    @Override
    public void run() {
        final MapMyLocationChangeActivityOSM a = activity;
        if (showDialog)
            a.handler.post(() -> a.ld = ProgressDialog.show(a, "", a.app.getLocalizedString(R.string.expect_a_response_from_the_server), true, true));
        String answer = a.app.postRequest(a.app.getServerUrl() + "/driverService2/driverApi.php", new ArrayList<NameValuePair>(params));
        try {
            // An answer with the driver's place moves the map there (and, asked by the driver, puts the point).
            JSONObject place = new JSONObject(answer);
            a.handler.post(new MapLocationUpdater(this, place.getDouble("latitude"), place.getDouble("longitude"), 0));
        } catch (JSONException e) {
            a.app.logMessage("no place in " + answer);
        }
        if (showDialog)
            a.handler.post(() -> {
                if (a.ld != null && a.ld.isShowing())
                    a.ld.dismiss();
            });
    }
}
