/*
 * Settings-screen listener whose constructor-chosen mode picks one of four onPreferenceChange
 * branches. onPreferenceClick ignores mode and checks a password request. A false return from
 * onPreferenceChange makes the preference keep its old value, which the branches use to refuse or
 * defer a change.
 */
package unnamed;

import androidx.preference.Preference;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final int mode;
    public final SettingsFragment fragment;

    public SettingsPreferenceListener(SettingsFragment settingsFragment, int i) {
        this.mode = i;
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.mode) {
            // Mode 0 always rejects the change and turns debugSwitch off, then asks for a password
            // in an input dialog. SettingsDialogCallback with code 2 and DeferredAction with code
            // 9 are handed to that dialog, and any failure while building it is logged.
            case 0:
                SettingsFragment settingsFragment2 = this.fragment;
                settingsFragment2.debugSwitch.setChecked(false);
                try {
                    String string4 = settingsFragment2.getResources().getString(R.string.password);
                    String string5 = settingsFragment2.getResources().getString(R.string.enter_password);
                    SettingsDialogCallback dialogCallback = new SettingsDialogCallback(settingsFragment2, 2);
                    String string6 = settingsFragment2.getResources().getString(R.string.cancel);
                    DeferredAction deferredAction = new DeferredAction(9, settingsFragment2);
                    CoroutineUtils2.showInputDialog(settingsFragment2.activity, string4, string5, dialogCallback, string6, deferredAction);
                } catch (Exception e) {
                    settingsFragment2.app.logException(e);
                }
                return false;
            case 1:
                // Mode 1 casts the value to Boolean outside any try, so another type throws here.
                // With a connection, the value is sent as "05 only_self=true" or "05
                // only_self=false", saved under pr_only_self_opt and accepted. Without one, an
                // error is shown and the change is refused.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                SettingsFragment settingsFragment3 = this.fragment;
                Boolean bool2 = Boolean.FALSE;
                if (settingsFragment3.app.isConnected()) {
                    String.valueOf(booleanValue);
                    settingsFragment3.app.sendCommand("05 only_self=".concat(String.valueOf(obj)));
                    settingsFragment3.app.putSetting("pr_only_self_opt", String.valueOf(obj));
                    bool2 = Boolean.TRUE;
                } else {
                    String string7 = settingsFragment3.getResources().getString(R.string.error);
                    String string8 = settingsFragment3.getResources().getString(R.string.first_establish_a_connection_with_the_server);
                    settingsFragment3.app.showMessage(settingsFragment3.activity, string7, string8);
                }
                return bool2.booleanValue();
            case 2:
                this.fragment.app.optionEnabled = (Boolean) obj;
                return true;
            default:
                // Any other mode reads the value as an Integer percent. A failed cast or an audio
                // error is logged, and the change is still accepted.
                SettingsFragment settingsFragment4 = this.fragment;
                try {
                    int intValue = (Integer) obj;
                    settingsFragment4.volumeSeekBar.setSummary(String.valueOf(intValue));
                    // the preference holds a percentage of the stream's maximum volume
                    int streamMaxVolume = (int) ((float) settingsFragment4.audioManager.getStreamMaxVolume(settingsFragment4.app.audioStreamType) * intValue / 100.0);
                    // Example: a stream maximum of 15 at 60 gives 9, and at 33 gives 4.95, which
                    // is truncated to 4. streamVolumeCur saves this absolute level, while the
                    // summary shows the percent.
                    settingsFragment4.audioManager.setStreamVolume(settingsFragment4.app.audioStreamType, streamMaxVolume, 0);
                    settingsFragment4.app.putSetting("streamVolumeCur", String.valueOf(streamMaxVolume));
                } catch (Exception e) {
                    settingsFragment4.app.logException(e);
                }
                return true;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment settingsFragment = this.fragment;
        String string = settingsFragment.prefs.getString(settingsFragment.getString(R.string.pr_login), "");
        // The company number is checked before the phone. Either one being empty shows an error
        // and returns false, and a missing login reads as "".
        if (this.fragment.app.numFirm.equals("")) {
            String string2 = this.fragment.getResources().getString(R.string.error);
            String string3 = this.fragment.getResources().getString(R.string.specify_the_number_of_the_company);
            settingsFragment.app.showMessage(settingsFragment.activity, string2, string3);
            return false;
        }
        if (string.equals("")) {
            String string4 = this.fragment.getResources().getString(R.string.error);
            String string5 = this.fragment.getResources().getString(R.string.you_have_not_entered_a_phone_number);
            settingsFragment.app.showMessage(settingsFragment.activity, string4, string5);
            return false;
        }
        String phone = OsmandApplication.normalizePhone(string);
        // The normalized number must be a plus sign followed by 11 to 13 digits, e.g.
        // "+12345678901" passes and "+1234" fails. phoneNumber is stored before the request limit
        // is applied.
        if (phone.matches("^\\+[0-9]{11,13}$")) {
            this.fragment.getResources().getString(R.string.send_password_kod);
            this.fragment.getResources().getString(R.string.to_number);
            this.fragment.getResources().getString(R.string.message);
            settingsFragment.app.phoneNumber = phone;
            int requestCount = settingsFragment.app.getIntSetting("count_request_password");
            long requestDate = settingsFragment.app.getLongSetting("date_request_password");
            long currentTimeMillis = System.currentTimeMillis();
            // Below 4 requests the dialog opens without this method touching the counter or the
            // date.
            if (requestCount < 4) {
                settingsFragment.showSendPasswordDialog();
                return true;
            }
            // after a day the request counter starts over
            if (currentTimeMillis - requestDate > 86400000L) {
                settingsFragment.app.putSetting("count_request_password", String.valueOf(1));
                settingsFragment.app.putSetting("date_request_password", String.valueOf(currentTimeMillis));
                settingsFragment.showSendPasswordDialog();
                return true;
            }
            // With 4 or more requests within a day of the last one, only a warning is shown and
            // true is still returned. For example, 23 hours after the last request is refused,
            // while 25 hours after resets the counter to 1 and the date to now.
            String string8 = settingsFragment.getResources().getString(R.string.attention);
            String string9 = settingsFragment.getResources().getString(R.string.exceeded_the_number_of_attempts_of_requesting);
            settingsFragment.app.showMessage(settingsFragment.activity, string8, string9);
            return true;
        }
        String string10 = this.fragment.getResources().getString(R.string.error);
        String string11 = this.fragment.getResources().getString(R.string.you_enter_a_number_in_the_wrong_format);
        settingsFragment.app.showMessage(settingsFragment.activity, string10, string11);
        return false;
    }
}
