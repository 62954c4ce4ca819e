package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.activity.leftmenu.ChoiceOptionActivity;
import telsanix.driver.OsmandApplication;

/** The car's options: loads them from the firm's server, then opens their screen over the given activity, else over the main screen. */
public final class OptionsDialog {
    public OptionsDialog(Activity activity, OsmandApplication app) {
        Activity host = activity != null ? activity : app.mainActivity;
        new Thread(() -> {
            Object previousIds = app.optionIds;
            loadOptions(app);
            if (app.optionIds != previousIds)
                host.runOnUiThread(() -> host.startActivity(new Intent(host, ChoiceOptionActivity.class)));
        }).start();
    }

    /**
     * The options and which of them the driver has on, beside updateOptions2.php where ActionThread 0 saves them:
     * getOptions2.php answers [{id, name, price, state "t"/"f"}], kept in app's option arrays by index.
     */
    public static void loadOptions(OsmandApplication app) {
        try {
            JSONArray rows = new JSONArray(OsmandApplication.httpGet("http://" + app.getServerHost() + "/driverService/getOptions2.php?pozivnoi="
                    + URLEncoder.encode(app.poz, "UTF-8") + "&firma=" + URLEncoder.encode(app.firmId, "UTF-8")
                    + "&REMOTE_ADDR=" + app.remoteAddr + "&DB_PORT=" + app.dbPort + "&DBNAME=" + app.dbName));
            int[] ids = new int[rows.length()];
            String[] names = new String[ids.length], prices = new String[ids.length], states = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                JSONObject row = rows.getJSONObject(i);
                ids[i] = row.getInt("id");
                names[i] = row.optString("name");
                prices[i] = row.optString("price");
                states[i] = row.optString("state", "f");
            }
            app.optionNames = names;
            app.optionPrices = prices;
            app.optionStates = states;
            app.optionIds = ids;
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
