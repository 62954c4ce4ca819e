package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;

import telsanix.activity.insaidsettings.FeedbackActivity;
import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.R;

/**
 * Clicks on the order list's settings screen, by kind: 0 debug log, 1 change password (connected
 * only), 2 the app's settings, 3 update (store page), 4 the forgotten password, 5 the beta version,
 * 6 a message to the director, 7 a message to support.
 */
public final class PrefClickListener implements Preference.OnPreferenceClickListener {
    public final myPreferencesActivity activity;
    public final int kind;

    public PrefClickListener(myPreferencesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final myPreferencesActivity a = activity;
        switch (kind) {
            case 0:
                a.app.debugLogging = ((CheckBoxPreference) preference).isChecked();
                return true;
            case 1: {
                if (!a.app.isConnected()) {
                    a.app.showMessage(a, a.getString(R.string.attention), a.getString(R.string.first_you_need_to_connect));
                    return true;
                }
                final View layout = a.getLayoutInflater().inflate(R.layout.dialog_change_pass, null);
                new AlertDialog.Builder(a).setTitle(R.string.change_password).setView(layout)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            String old = ((EditText) layout.findViewById(R.id.editInput)).getText().toString();
                            String pass = ((EditText) layout.findViewById(R.id.editInput2)).getText().toString();
                            String repeat = ((EditText) layout.findViewById(R.id.editInput3)).getText().toString();
                            if (!old.equals(a.app.password) || pass.isEmpty() || !pass.equals(repeat))
                                a.app.showMessage(a, a.getString(R.string.error), a.getString(R.string.invalid_password));
                            else
                                a.app.sendCommand("05 change_pass=" + pass);
                        }).show();
                return true;
            }
            case 2:
                a.startActivity(new Intent(a, SettingsActivity.class));
                return true;
            case 3:
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(a.app.getMarketUrl(a.getPackageName()))));
                return true;
            case 4:
                a.showPasswordRecoveryDialog();
                return true;
            case 5:
                a.app.showMessage(a, a.getString(R.string.message), a.getString(R.string.install_the_beta_version));
                return true;
            default: {
                Intent intent = new Intent(a, FeedbackActivity.class);
                intent.putExtra("namePHP", kind == 6 ? "sendMessageDirector" : "sendMessage");
                a.startActivity(intent);
                return true;
            }
        }
    }
}
