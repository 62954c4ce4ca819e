package unnamed;

import androidx.preference.Preference;

import telsanix.driver.R;

/**
 * Switches of the settings screen that show one of two summaries: the first while on, the second
 * while off. Kind: 0 satellite notices, 1 popup widget, 2 chat sound, 3 orders as text, 4 the
 * order exchange (a server option: changed only while connected).
 */
public final class SettingsToggleListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final String onSummary;
    public final String offSummary;
    public final int kind;

    public SettingsToggleListener(SettingsFragment fragment, String onSummary, String offSummary, int kind) {
        this.fragment = fragment;
        this.onSummary = onSummary;
        this.offSummary = offSummary;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;
        switch (kind) {
            case 0:
                fragment.app.satelliteNotifications = enabled;
                break;
            case 1:
                fragment.app.popupWidgetEnabled = enabled;
                break;
            case 2:
                fragment.app.chatSoundEnabled = enabled;
                break;
            case 3:
                fragment.app.textOrderEnabled = enabled;
                break;
            default:
                if (!fragment.app.isConnected()) {
                    fragment.app.showMessage(fragment.activity, fragment.getString(R.string.error),
                            fragment.getString(R.string.first_establish_a_connection_with_the_server));
                    return false;
                }
                fragment.app.sendCommand("05 otkluchit_birgu=" + enabled);
                fragment.app.putSetting("bort_option2", String.valueOf(enabled));
                break;
        }
        preference.setSummary(enabled ? onSummary : offSummary);
        return true;
    }
}
