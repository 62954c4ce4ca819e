package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.OsmandApplication;

public final class ServerSyncThread extends Thread {
    public final int mode;
    public final SidemenuSampleActivity activity;

    public ServerSyncThread(SidemenuSampleActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OsmandApplication app = this.activity.app;
        // Mode 0 fetches a link and stores it as a setting. Any other mode only sends a fixed
        // command.
        switch (mode) {
            case 0:
                try {
                    ArrayList values = new ArrayList();
                    values.add(new BasicNameValuePair("REMOTE_ADDR", app.remoteAddr));
                    values.add(new BasicNameValuePair("DB_PORT", String.valueOf(app.dbPort)));
                    values.add(new BasicNameValuePair("DBNAME", app.dbName));
                    values.add(new BasicNameValuePair("firmId", app.firmId));
                    // Only login is URL-encoded. The other values are passed as they are.
                    values.add(new BasicNameValuePair("login", URLEncoder.encode(app.login, "UTF-8")));
                    String packageName = app.getPackageName();
                    values.add(new BasicNameValuePair("package_name", packageName));
                    String link = app.getServerUrl() + "/driverService2/getDriverLink.php";
                    link = app.postRequest(link, values);
                    // Reached only if the request returns without throwing. Any failure is
                    // swallowed, and the stored link stays as it was.
                    app.putSetting("link", link);
                    app.applySettings();
                } catch (Exception e) {
                }
                return;
            default:
                app.sendCommand("get_pol_hochu_domoi");
                break;
        }
    }
}
