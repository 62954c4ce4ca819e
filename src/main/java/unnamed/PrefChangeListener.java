package unnamed;

import android.media.AudioManager;
import android.preference.ListPreference;
import android.preference.Preference;

import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.R;

/**
 * Changes on the order list's settings screen, by kind: 0 only my options (sent to the server,
 * connected only), 1 orders on the map, 2 voice orders, 3 vibration, 4 "not the client app",
 * 5 the sound volume (percent of the stream's maximum), 6 the car (sent to the server).
 */
public final class PrefChangeListener implements Preference.OnPreferenceChangeListener {
    public final myPreferencesActivity activity;
    public final int kind;

    public PrefChangeListener(myPreferencesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        myPreferencesActivity a = activity;
        switch (kind) {
            case 0:
                if (!a.app.isConnected()) {
                    a.app.showMessage(a, a.getString(R.string.error), a.getString(R.string.first_establish_a_connection_with_the_server));
                    return false;
                }
                a.app.sendCommand("05 only_self=" + newValue);
                a.app.putSetting("only_self", String.valueOf(newValue));
                return true;
            case 3:
                a.app.vibrationEnabled = (Boolean) newValue;
                return true;
            case 5: {
                int percent = (Integer) newValue;
                AudioManager audio = a.audioManager;
                audio.setStreamVolume(a.app.audioStreamType, audio.getStreamMaxVolume(a.app.audioStreamType) * percent / 100, 0);
                preference.setSummary(String.valueOf(percent));
                return true;
            }
            case 6: {
                ListPreference cars = (ListPreference) preference;
                int index = cars.findIndexOfValue((String) newValue);
                a.app.sendCommand("05 cur_car=" + newValue);
                if (index >= 0)
                    cars.setSummary(cars.getEntries()[index]);
                return true;
            }
            default:
                // 1, 2 and 4: the entry keeps its value, which the order screens read.
                return true;
        }
    }
}
