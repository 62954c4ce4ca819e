package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

import telsanix.activity.tab.myPredzakazActivity;
import telsanix.driver.R;

/** The pre-orders' delete question gets its buttons in the app's colour once shown. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final myPredzakazActivity activity;
    public final AlertDialog dialog;

    public DialogShowListener(myPredzakazActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        int color = ContextCompat.getColor(activity, R.color.telsanix_logo_color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }
}
