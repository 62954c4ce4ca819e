package unnamed;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.CreateOrderActivity;

/**
 * Background work of a screen, by kind: 1 loads the services and options of the order form; 2 closes
 * the firm list once a firm is chosen; 6 loads the config of the firm whose number was typed in the settings.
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
            case 2:
                // The firm is chosen and its result set: the firm list closes.
                com.example.listviewfilter.ui.FirmsActivity firms = (com.example.listviewfilter.ui.FirmsActivity) target;
                firms.runOnUiThread(firms::finish);
                return;
            default:
                return;
        }
    }

    /** The central server's config of the firm app.numFirm, kept as FirmsActivity keeps a chosen firm. */
    public static void loadFirm(SettingsFragment fragment) {
        OsmandApplication app = fragment.app;
        java.util.ArrayList<NameValuePair> params = new java.util.ArrayList<>();
        params.add(new BasicNameValuePair("firmId", app.numFirm));
        params.add(new BasicNameValuePair("locale", java.util.Locale.getDefault().getLanguage()));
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
        } catch (org.json.JSONException e) {
            app.logMessage("firm " + app.numFirm + ": " + answer);
        }
        fragment.handler.post(app::hideProgressDialog);
    }
}
