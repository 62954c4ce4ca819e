package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.OrderAdressActivity;

/**
 * After a street is chosen (mode 0) its houses, after a house (mode 1) its entrances, are asked
 * from the address search and listed for the next tap (item listener mode 1 or 2).
 */
public final class AddressLoaderThread extends Thread {
    public final AddressItemClickListener2 listener;
    public final int mode;

    public AddressLoaderThread(AddressItemClickListener2 listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final void run() {
        OrderAdressActivity activity = listener.activity;
        String text = mode == 0 ? activity.streetDef : activity.streetDef + " " + activity.domDef;
        try {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("text", URLEncoder.encode(text, "UTF-8")));
            String out = activity.app.postRequest(activity.app.getServerUrl() + "/driverService2/search.php", params);
            if (!out.startsWith("["))
                return;
            JSONArray found = new JSONArray(out);
            ArrayList<HashMap<String, String>> data = new ArrayList<>();
            for (int i = 0; i < found.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("object", OsmandApplication.getJsonString("object", found.getJSONObject(i)));
                map.put("street", OsmandApplication.getJsonString("name", found.getJSONObject(i)));
                data.add(map);
            }
            if (mode == 0)
                activity.resultsUser = found;
            else
                activity.resutsMap = found;
            activity.handler.post(new ShowResultsRunnable(activity, data, mode + 1));
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }
}
