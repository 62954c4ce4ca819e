package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import telsanix.driver.R;

/**
 * The change-password dialog of the settings: its OK button checks the old password, that the new
 * one is not empty and typed twice alike, then sends it to the server and keeps it.
 */
public final class ChangePasswordShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText oldPass;
    public final EditText newPass;
    public final EditText repeatPass;
    public final SettingsFragment fragment;

    public ChangePasswordShowListener(AlertDialog dialog, EditText oldPass, EditText newPass, EditText repeatPass, SettingsFragment fragment) {
        this.dialog = dialog;
        this.oldPass = oldPass;
        this.newPass = newPass;
        this.repeatPass = repeatPass;
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String pass = newPass.getText().toString().trim();
            if (!oldPass.getText().toString().equals(fragment.app.password)) {
                oldPass.setError(fragment.getString(R.string.invalid_password));
            } else if (pass.isEmpty()) {
                newPass.setError(fragment.getString(R.string.empty_password));
            } else if (!pass.equals(repeatPass.getText().toString().trim())) {
                repeatPass.setError(fragment.getString(R.string.invalid_password));
            } else {
                fragment.app.sendCommand("05 change_pass=" + pass);
                fragment.app.saveCredentials(fragment.app.login, pass, true);
                dialog.dismiss();
            }
        });
    }
}
