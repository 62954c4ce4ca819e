package unnamed;

import androidx.preference.Preference;

import telsanix.driver.R;

/** Clicks on entries of the settings screen, by kind: 0 loads the sounds again, 1 deletes the account. */
public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final Object target;
    public final int kind;

    public SettingsClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) target;
        switch (kind) {
            case 0:
                // Checks every sound against the server and loads the changed ones, showing progress.
                new SoundLoader(1, fragment.app);
                return true;
            default:
                if (!fragment.app.isConnected()) {
                    fragment.showDeleteAccountError(fragment.getString(R.string.first_establish_a_connection_with_the_server));
                    return true;
                }
                fragment.app.sendCommand("05 delete_account");
                return true;
        }
    }
}
