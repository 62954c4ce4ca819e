package unnamed;

import java.net.URLDecoder;

import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

/**
 * The point picker's answer to an address lookup: 0 an address was found, 1 only the coordinates
 * (both shown in the search field), 2 the lookup ended and the point can be confirmed.
 */
public final class LookupUiRunnable implements Runnable {
    public final GeoLookupThread lookup;
    public final int kind;

    public LookupUiRunnable(GeoLookupThread lookup, int kind) {
        this.lookup = lookup;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MapMyLocationChangeActivityOSM activity = lookup.mapActivity;
        if (kind == 2) {
            activity.buttonCancel.setEnabled(true);
            return;
        }
        if (lookup.lookupResult == null)
            return;
        String text = "";
        for (String key : new String[]{"city", "street", "dom"}) {
            String part = URLDecoder.decode(OsmandApplication.getJsonString(key, lookup.lookupResult));
            if (!part.equals(""))
                text = text.equals("") ? part : text + ", " + part;
        }
        activity.searchEditText.setText(text);
    }
}
