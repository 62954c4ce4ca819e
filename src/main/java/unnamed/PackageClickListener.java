package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import sidemenu.SidemenuSampleActivity;

/** Store buttons for a package, by kind: 0 Play Market, 1 Google Play (web), 2 RuStore, 3 uninstall it. */
public final class PackageClickListener implements DialogInterface.OnClickListener {
    public final SidemenuSampleActivity activity;
    public final String packageName;
    public final int kind;

    public PackageClickListener(SidemenuSampleActivity activity, String packageName, int kind) {
        this.activity = activity;
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            String uri = kind == 0 ? activity.app.getMarketUrl(packageName)
                    : kind == 1 ? "https://play.google.com/store/apps/details?id=" + packageName
                    : kind == 2 ? "rustore://apps.rustore.ru/app/" + packageName : "package:" + packageName;
            activity.startActivity(new Intent(kind == 3 ? Intent.ACTION_DELETE : Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }
}
