package unnamed;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import telsanix.activity.CarMapActivity;
import telsanix.activity.MapInfoOrderActivityOSM;
import telsanix.activity.ViewOrderActivityOSM;
import telsanix.driver.OsmandApplication;

/** Timer tasks of the older map screens; kind picks the screen. */
public final class CountdownTask extends TimerTask {
    public final Object owner;
    public final int kind;

    /** The old offer map's second tick. */
    public CountdownTask(CarMapActivity activity) {
        this(activity, 0);
    }

    public CountdownTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((CarMapActivity) owner).onTick();
                return;
            case 11: {
                // The older offer's time is over: the preselected answer is given, else the offer closes.
                ViewOrderActivityOSM offer = (ViewOrderActivityOSM) owner;
                offer.handler.post(() -> {
                    if (offer.selectedButton != null)
                        offer.selectedButton.performClick();
                    else
                        offer.finish();
                });
                return;
            }
            case 6: {
                // The old drivers' map: the drivers from getBortJSON.php become its markers.
                MapInfoOrderActivityOSM activity = (MapInfoOrderActivityOSM) owner;
                String answer = OsmandApplication.httpGet(activity.osmandApp.getServerUrl() + "/clientService/getBortJSON.php");
                ArrayList items = new ArrayList();
                try {
                    activity.orderJson = answer.startsWith("[") ? new JSONArray(answer) : new JSONArray();
                    for (int i = 0; i < activity.orderJson.length(); i++) {
                        JSONObject bort = activity.orderJson.getJSONObject(i);
                        items.add(new OverlayItem(bort.optString("poz"), bort.optString("status"),
                                new GeoPoint(bort.getDouble("y"), bort.getDouble("x"))));
                    }
                } catch (Exception e) {
                    activity.osmandApp.logException(e);
                }
                activity.handler.post(() -> {
                    ItemizedIconOverlay markers = (ItemizedIconOverlay) activity.mapView.getOverlays().get(1);
                    markers.removeAllItems();
                    markers.addItems(items);
                    activity.mapView.invalidate();
                });
                return;
            }
        }
    }
}
