package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import telsanix.driver.R;

/**
 * One listener for list rows and dialog buttons: kind picks the action and the type target is cast
 * to. 10: a required list field of the registration form; after a choice the keyboard closes.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 10: {
                AutoCompleteTextView field = (AutoCompleteTextView) target;
                InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // 0: the "yes" of a server question without a command: it only closes.
            case 0:
                dialog.dismiss();
                return;
            // 1: a row of a server choice list (OrderDialogHelper.menuItems, "label:command"): the
            // command answers the server and the dialog's time stops.
            case 1: {
                OrderDialogHelper helper = (OrderDialogHelper) target;
                String[] item = helper.menuItems[which].split(":");
                helper.app.logEvent(helper.app.getLocalizedString(R.string.pressed_button), item[0]);
                if (item.length > 1)
                    helper.app.sendCommand("02:" + item[1]);
                DisconnectWatch watch = helper.app.disconnectWatch;
                if (watch != null) {
                    synchronized (watch) {
                        watch.command = "";
                        watch.interrupt();
                    }
                }
                dialog.dismiss();
                return;
            }
            default:
                return;
        }
    }
}
