package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import telsanix.driver.R;

/**
 * The dialog shown when a permission the screen asked for is refused.
 */
public final class PermissionDialogs {

    /** Offers to ask again (ChatDialogClickListener mode 0) or to open the settings (mode 1). */
    public static void showPermissionDenied(Activity activity, TypedHolder holder) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.attention)
                .setMessage(R.string.all_permissions_required)
                .setPositiveButton(R.string.ok, new ChatDialogClickListener(holder, 0))
                .setNegativeButton(R.string.settings, new ChatDialogClickListener(holder, 1))
                .show();
    }
}
