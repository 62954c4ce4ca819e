package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.R;

/** Kind 0: the "copy details" button of the login screen's request error dialog. */
public final class CopyDetailsListener implements DialogInterface.OnClickListener {
    public final LoginFormActivity activity;
    public final String details;
    public final int kind;

    public CopyDetailsListener(LoginFormActivity activity, String details, int kind) {
        this.activity = activity;
        this.details = details;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.app.getLocalizedString(R.string.volley_copy_details), details));
        Toast.makeText(activity, details, Toast.LENGTH_SHORT).show();
    }
}
