package unnamed;

import org.json.JSONException;
import org.maplibre.android.geometry.LatLng;

import org.json.JSONObject;

import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

/**
 * Taps on the maps; kind picks the map. Kind 3: on the special machinery order's point map, a tap
 * puts the point there (and looks up its address); its cars' markers take no taps.
 * On the orders' map: 0 a long tap sets the driver's "I am here" point and asks for how long, 1 a
 * route point shows its address, 2 an order's marker shows that order, 3 the "I am here" marker
 * asks again (cancel removes it).
 */
public final class MarkerClickListener implements MapLongClickListener, ItemMatcher {
    public final Object owner;
    public final int kind;

    public MarkerClickListener(MapMyLocationChangeActivityOSM activity) {
        this.owner = activity;
        this.kind = 3;
    }

    public MarkerClickListener(MapInfoListOrderActivityOSM activity, int kind) {
        this.owner = activity;
        this.kind = kind;
    }

    @Override
    public void onLongPress(LatLng point) {
        if (owner instanceof MapInfoListOrderActivityOSM) {
            MapInfoListOrderActivityOSM activity = (MapInfoListOrderActivityOSM) owner;
            if (kind == 0 && !activity.orderInfoMode) {
                activity.app.yaTutLocation = point;
                activity.showYatutMarker(point);
                activity.showTimeOptionsDialog();
            }
            return;
        }
        switch (kind) {
            case 3:
                ((MapMyLocationChangeActivityOSM) owner).showPoint(point);
        }
    }

    @Override
    public boolean matches(MapMarker marker) {
        if (!(owner instanceof MapInfoListOrderActivityOSM))
            return false;
        MapInfoListOrderActivityOSM activity = (MapInfoListOrderActivityOSM) owner;
        switch (kind) {
            case 1:
                if (!marker.title.equals(""))
                    activity.app.showMessage(0, marker.title);
                return true;
            case 2:
                for (JSONObject order : activity.app.orders.values()) {
                    if (order.optString("id_order").equals(marker.orderId)) {
                        activity.orderInfoMode = true;
                        // The square's orders carry "id_order"; the order panel reads the map answer's "order_id".
                        try {
                            activity.showOrderInfo(new JSONObject(order.toString()).put("order_id", marker.orderId).toString());
                        } catch (JSONException ignored) {
                        }
                        break;
                    }
                }
                return true;
            case 3:
                activity.showTimeOptionsDialog();
                return true;
        }
        return false;
    }
}
