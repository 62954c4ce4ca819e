package unnamed;

import android.content.Intent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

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
        // Mode 0 fetches the driver's link, stores it as a setting and offers it to share. Any
        // other mode only sends a fixed command.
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
                    // logged and shown, and the stored link stays as it was.
                    app.putSetting("link", link);
                    app.applySettings();
                    // The action menu's "driver link": the driver passes it on.
                    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
                    activity.uiHandler.post(() -> activity.startActivity(Intent.createChooser(share, app.getLocalizedString(R.string.driver_link))));
                } catch (Exception e) {
                    app.logException(e);
                    activity.uiHandler.post(() -> app.showMessage(1, app.getLocalizedString(R.string.connection_error)));
                }
                return;
            default:
                app.sendCommand("get_pol_hochu_domoi");
                break;
        }
    }
}
