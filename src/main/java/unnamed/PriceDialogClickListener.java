/*
 * Handles a button press in one of PriceActivity's dialogs, in one of two modes fixed at
 * construction. Mode 0 sends a black-list command for the last order when the app is online;
 * offline, it shows an alert asking to check the connection and then dismisses blackListDialog.
 * Any other mode toggles the soft keyboard.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import telsanix.activity.ordermenu.PriceActivity;
import telsanix.driver.R;

public final class PriceDialogClickListener implements DialogInterface.OnClickListener {
    // 0 confirms the black-list request, anything else toggles the soft keyboard.
    public final int action;
    public final PriceActivity activity;

    public PriceDialogClickListener(PriceActivity priceActivity, int i) {
        this.action = i;
        this.activity = priceActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PriceActivity priceActivity = this.activity;
        switch (this.action) {
            case 0:
                if (priceActivity.app.isOnline()) {
                    // The command is the prefix plus the saved id_order_last setting, so a setting
                    // of 42 gives bort_black_list_for_driver:42; returning here leaves
                    // blackListDialog open.
                    priceActivity.app.sendCommand("bort_black_list_for_driver:" + priceActivity.app.getSetting("id_order_last"));
                    return;
                }
                String title = priceActivity.app.getLocalizedString(R.string.attention);
                String message = priceActivity.app.getLocalizedString(R.string.connection_to_the_server_check_your_internet_connection);
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(priceActivity);
                    String str2 = priceActivity.app.getLocalizedString(R.string.ok);
                    builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(str2, new ButtonListener(17));
                    builder.setInverseBackgroundForced(true);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } catch (Exception e) {
                    priceActivity.app.logException(e);
                }
                priceActivity.blackListDialog.dismiss();
                return;
            default:
                ((InputMethodManager) priceActivity.getSystemService("input_method")).toggleSoftInput(1, 0);
                return;
        }
    }
}
