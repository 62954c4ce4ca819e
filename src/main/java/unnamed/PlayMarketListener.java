package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import telsanix.activity.MainActivity;

/** "Play Market" of the old main screen's navigator question: the store page of that package. */
public final class PlayMarketListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String packageName;

    public PlayMarketListener(MainActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.buildMarketUrl(activity, packageName))));
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }
}
