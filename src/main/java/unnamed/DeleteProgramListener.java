package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import telsanix.activity.MainActivity;

/** "Delete" of the old main screen's prohibited program question: the system's uninstall of that package opens. */
public final class DeleteProgramListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String packageName;

    public DeleteProgramListener(MainActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }
}
