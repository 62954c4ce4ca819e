package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/** The connection entry of the settings: shows the firm and the server the app is connected to. */
public final class ConnectedDialog {
    public ConnectedDialog(Activity activity, OsmandApplication app) {
        String text = app.firmName + " (" + app.numFirm + ")\n" + app.serverJar + "\n" + app.getServerUrl();
        new AlertDialog.Builder(activity).setTitle(R.string.connection_is_established).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
