package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import telsanix.driver.R;
import telsanix.spectehnika.CreateOrderActivity;

/**
 * Dialog buttons, by kind and target. In the settings (SettingsFragment), the password dialog:
 * 0 "by SMS" asks to confirm the SMS, 1 registration closes the settings, 2 "by phone" asks for a
 * call, 3 "yes" of the SMS confirmation asks for the SMS. On the order form (CreateOrderActivity): 0 saves the call
 * sign to assign, 2 the comment, 1 and 3 cancel.
 */
public final class DialogButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public DialogButtonListener(int kind) {
        this(null, kind);
    }

    @Override
    public final void onClick(View v) {
        if (target instanceof CreateOrderActivity) {
            CreateOrderActivity activity = (CreateOrderActivity) target;
            Dialog dialog = activity.dialog;
            String text = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
            switch (kind) {
                case 0:
                    activity.app.putSetting("naznachit_poz", text);
                    ((TextView) activity.findViewById(R.id.idbortEditText)).setText(text);
                    break;
                case 2:
                    activity.app.putSetting("comentText", text);
                    ((TextView) activity.findViewById(R.id.commentEditText)).setText(text);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (target instanceof SettingsFragment) {
            onSettingsClick((SettingsFragment) target, dialog);
            return;
        }
        switch (kind) {
            default:
                // "No" of a question closes it.
                dialog.dismiss();
        }
    }

    public final void onSettingsClick(SettingsFragment fragment, DialogInterface dialog) {
        switch (kind) {
            case 0:
                fragment.showConfirmDialog(fragment.getString(R.string.message), fragment.getString(R.string.to_number) + " "
                        + fragment.app.smsNumber + " " + fragment.getString(R.string.send_password_kod));
                return;
            case 1:
                dialog.dismiss();
                fragment.app.onPreferencesClosed();
                fragment.activity.finish();
                return;
            case 2:
                new Thread(new TaskRunnable((Object) fragment, 6, (Object) "slushat")).start();
                return;
            default:
                new Thread(new TaskRunnable((Object) fragment, 6, (Object) "")).start();
        }
    }
}
