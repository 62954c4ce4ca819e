package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import telsanix.activity.insaidsettings.FeedbackActivity;

/**
 * Entries of the settings screen, by kind. Changes: 0 the S3 channel, 1 the car (sent to the
 * server), 2 orders on the map, 3 "not the client app". Clicks: 4 the app's store page (update),
 * 5 feedback to support.
 */
public final class SettingsActionListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsActionListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 0:
                ReportFactory.setLoaderFlag(fragment.app, (Boolean) newValue ? "yes" : "no");
                return true;
            case 1: {
                // The value is the car's id_car; the server switches the driver to that car.
                ListPreference cars = (ListPreference) preference;
                int index = cars.findIndexOfValue((String) newValue);
                fragment.app.sendCommand("05 cur_car=" + newValue);
                if (index >= 0)
                    cars.setSummary(cars.getEntries()[index]);
                return true;
            }
            default:
                // 2 and 3: the switch keeps its value, which the order screens read.
                return true;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 4:
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fragment.app.getPackageName())));
                return true;
            default:
                Intent intent = new Intent(fragment.app, FeedbackActivity.class);
                intent.putExtra("namePHP", "sendMessage");
                fragment.startActivity(intent);
                return true;
        }
    }
}
