package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import telsanix.activity.MainActivity;

/** The old main screen in test mode: each Wi-Fi scan's networks go to the log. */
public final class WifiScanReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public WifiScanReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            for (ScanResult result : ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getScanResults())
                activity.app.logMessage("wifi " + result.SSID + " " + result.BSSID + " " + result.level);
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }
}
