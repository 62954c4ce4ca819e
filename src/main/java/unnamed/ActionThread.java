package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.example.listviewfilter.ui.FirmsActivity;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.CreateOrderActivity;

/**
 * Background work of a screen, by kind: 0 sends the options the driver switched on; 1 loads the services and options of the order form; 2 closes
 * the firm list once a firm is chosen; 3 starts the meter on the firm's tariff; 6 loads the config of the firm whose number was typed in the settings.
 */
public final class ActionThread extends Thread {
    public final int kind;
    public final Object target;

    public ActionThread(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((CreateOrderActivity) target).loadSlugbiAndOptions();
                return;
            case 6:
                loadFirm((SettingsFragment) target);
                return;
            case 0:
                saveOptions((OsmandApplication) ((Activity) target).getApplication());
                return;
            case 3:
                startTariffCalculation((OsmandApplication) ((Activity) target).getApplication());
                return;
            case 2:
                // The firm is chosen and its result set: the firm list closes.
                FirmsActivity firms = (FirmsActivity) target;
                firms.runOnUiThread(firms::finish);
                return;
            default:
                return;
        }
    }

    /** The central server's config of the firm app.numFirm, kept as FirmsActivity keeps a chosen firm. */
    public static void loadFirm(SettingsFragment fragment) {
        OsmandApplication app = fragment.app;
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("firmId", app.numFirm));
        params.add(new BasicNameValuePair("locale", Locale.getDefault().getLanguage()));
        params.add(new BasicNameValuePair("phone", app.login));
        String answer = app.postRequest("http://" + app.primaryServerHost + "/driverService2/getFirmsOneId4.php", params);
        try {
            JSONObject firm = new JSONObject(answer);
            app.firmId = OsmandApplication.getJsonString("id", firm);
            app.firmName = OsmandApplication.getJsonString("name", firm);
            app.dispatcherPhone = OsmandApplication.getJsonString("phone_disp", firm);
            app.serverJar = OsmandApplication.getJsonString("serverjar", firm);
            app.webServer = OsmandApplication.getJsonString("web_server", firm);
            app.webServerMulti = OsmandApplication.getJsonString("web_server_multi", firm);
            app.putSetting("phoneNumberCallBase", app.dispatcherPhone);
            app.putSetting("webServerMulti", app.webServerMulti);
            app.saveServerConfig(app.dbName, app.firmId, app.serverJar, app.serverUser, app.webServer, app.port, app.ipVpn, app.firmName);
        } catch (JSONException e) {
            app.logMessage("firm " + app.numFirm + ": " + answer);
        }
        fragment.handler.post(app::hideProgressDialog);
    }

    /** The firm's tariff (getTarif.php, as the older meter screen asked it) handed to the meter service once the driver confirms the start (TaskRunnable2 kind 15). */
    public static void startTariffCalculation(OsmandApplication app) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("REMOTE_ADDR", app.remoteAddr));
        params.add(new BasicNameValuePair("DB_PORT", String.valueOf(app.dbPort)));
        params.add(new BasicNameValuePair("id_bort", app.idBort));
        params.add(new BasicNameValuePair("DBNAME", app.dbName));
        String answer = app.postRequest(app.getServerUrl() + "/driverService/getTarif.php", params);
        try {
            JSONObject tariff = new JSONObject(answer).put("id_order", -1); // no order: the older init string's -1
            new Handler(Looper.getMainLooper()).post(new TaskRunnable2(tariff, 15, app));
        } catch (JSONException e) {
            app.logMessage("tariff: " + answer);
        }
    }

    /** The ids of the options switched on ("t") to updateOptions2.php, a GET as the older option screen sent it. */
    public static void saveOptions(OsmandApplication app) {
        StringBuilder ids = new StringBuilder();
        for (int j = 0; j < app.optionIds.length; j++)
            if (app.optionStates[j].equals("t")) ids.append(app.optionIds[j]).append(',');
        try {
            URLConnection conn = new URL("http://" + app.getServerHost() + "/driverService/updateOptions2.php?pozivnoi="
                    + URLEncoder.encode(app.poz, "UTF-8") + "&firma=" + URLEncoder.encode(app.firmId, "UTF-8") + "&id_option=" + ids
                    + "&REMOTE_ADDR=" + app.remoteAddr + "&DB_PORT=" + app.dbPort + "&DBNAME=" + app.dbName).openConnection();
            conn.setConnectTimeout(5000);
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                app.logMessage("updateOptions2.php res=" + in.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
