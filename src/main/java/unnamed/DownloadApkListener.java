package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import telsanix.activity.MainActivity;

/**
 * "Download" of the old main screen's navigator question, as the main screen's: the app
 * "telsanix.driver" downloads the apk from its server (DownloadTask), any other app opens its own
 * market page.
 */
public final class DownloadApkListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String apk;
    public final Activity host;

    public DownloadApkListener(MainActivity activity, String apk, Activity host) {
        this.activity = activity;
        this.apk = apk;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.app.getPackageName().equals("telsanix.driver")) {
            DownloadTask task = new DownloadTask(0);
            task.context = host;
            task.app = activity.app;
            task.param = apk;
            task.start();
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.app.getMarketUrl(activity.getPackageName()))));
        }
    }
}
