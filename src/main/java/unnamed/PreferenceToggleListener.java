/*
 * Reacts to a preference switch according to kind. Kinds 0, 1 and 2 store the new Boolean in one
 * of three app flags and update the summary. Any other kind needs a server connection: it then
 * sends and saves the value, or else shows an error and rejects the change.
 */
package unnamed;

import android.preference.Preference;

import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.R;

public final class PreferenceToggleListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final myPreferencesActivity activity;
    /**
     * Shown as the summary when the new value is true; disabledSummary is shown when it is false.
     */
    public final String enabledSummary;
    public final String disabledSummary;

    public PreferenceToggleListener(myPreferencesActivity activity, String enabledSummary, String disabledSummary, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.enabledSummary = enabledSummary;
        this.disabledSummary = disabledSummary;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled;

        switch (kind) {
            case 0:
                // newValue must be a Boolean, or the cast throws.
                activity.app.satelliteNotifications = (Boolean) newValue;

                enabled = activity.app.satelliteNotifications;
                preference.setSummary(enabled ? enabledSummary : disabledSummary);
                break;
            case 1:
                activity.app.chatSoundEnabled = (Boolean) newValue;

                enabled = activity.app.chatSoundEnabled;
                preference.setSummary(enabled ? enabledSummary : disabledSummary);
                break;
            case 2:
                activity.app.textOrderEnabled = (Boolean) newValue;

                enabled = activity.app.textOrderEnabled;
                preference.setSummary(enabled ? enabledSummary : disabledSummary);
                break;
            default:
                enabled = (Boolean) newValue;
                // Other kinds apply only while connected. The command text carries "true" or
                // "false", and the same string is saved under "bort_option2".
                if (activity.app.isConnected()) {
                    activity.app.sendCommand("05 otkluchit_birgu=" + String.valueOf(enabled));
                    activity.app.putSetting("bort_option2", String.valueOf(enabled));
                    preference.setSummary(enabled ? enabledSummary : disabledSummary);
                    return true;
                }
                String title = activity.getResources().getString(R.string.error);
                String message = activity.getResources()
                        .getString(R.string.first_establish_a_connection_with_the_server);
                activity.app.showMessage(myPreferencesActivity.instance, title, message);
                // Returning false tells the preference framework not to persist the new value, so
                // the switch keeps its old state.
                return false;
        }
        return true;
    }
}
