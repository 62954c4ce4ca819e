/*
 * One listener class serves several settings preferences, and the kind fixed at construction picks
 * which. For change events, kind 0 applies a new app theme, kind 1 shows or hides the square tab,
 * and every other kind stores the repeat-sound option. For clicks, kind 3 opens the connection
 * dialog or a warning, and every other kind opens the feedback screen. Each handler works through
 * the fragment's OsmandApplication and returns true, so the preference accepts the change or
 * counts the click as handled.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.insaidsettings.FeedbackActivity;
import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class SettingsPreferenceListener2 implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final int kind;

    public final SettingsFragment settings;

    public SettingsPreferenceListener2(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.settings = settingsFragment;
    }

    @Override // unnamed.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.kind) {
            case 0:
                // The value is trimmed before it is compared with the current theme, so a value
                // that differs only in surrounding spaces counts as unchanged and does nothing.
                String trim = ((String) obj).trim();
                SettingsFragment settingsFragment = this.settings;
                OsmandApplication osmandApplication = settingsFragment.app;
                if (!trim.equals(osmandApplication.getAppTheme(osmandApplication))) {
                    // Both activities are finished before the theme is saved and reloaded, so
                    // neither stays on screen with the old theme. The side menu one is finished
                    // only if it exists and is not already finishing.
                    Activity activity = settingsFragment.app.sidemenuActivity;
                    if (activity != null && !activity.isFinishing()) {
                        settingsFragment.app.sidemenuActivity.finish();
                    }
                    SettingsActivity settingsActivity = (SettingsActivity) settingsFragment.activity;
                    settingsActivity.finish();
                    OsmandApplication osmandApplication2 = settingsFragment.app;
                    osmandApplication2.putSetting("app_theme", trim);
                    osmandApplication2.reloadTheme();
                    // A failure while updating the base resources' configuration is logged and
                    // does not stop the restart that follows.
                    try {
                        Resources resources = osmandApplication2.getBaseContext().getResources();
                        Configuration configuration = new Configuration(resources.getConfiguration());
                        // The resources are updated only when applyThemeToConfiguration reports
                        // that it changed the configuration copy.
                        if (OsmandApplication.applyThemeToConfiguration(configuration, trim)) {
                            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                        }
                    } catch (Exception e) {
                        osmandApplication2.logException(e);
                    }
                    settingsFragment.app.restartApp();
                    return true;
                }
                return true;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                SettingsFragment settingsFragment2 = this.settings;
                if (booleanValue) {
                    // The application keeps the flag as 1 or 0, while the saved setting is the
                    // string true or false.
                    settingsFragment2.app.hideSquareTab = 1;
                } else {
                    settingsFragment2.app.hideSquareTab = 0;
                }
                SidemenuSampleActivity sidemenuSampleActivity = settingsFragment2.app.sidemenuActivity;
                if (sidemenuSampleActivity != null) {
                    // The visible change is posted to the side menu's UI handler instead of
                    // running here, and is skipped when no side menu activity exists.
                    sidemenuSampleActivity.uiHandler.post(new ActionRunnable(this, 6, obj));
                }
                settingsFragment2.app.putSetting("pr_hide_square_tab", String.valueOf(booleanValue));
                return true;
            default:
                SettingsFragment settingsFragment3 = this.settings;
                // Assumes a Boolean value. The stored setting is its string form, and the same
                // value is also logged.
                settingsFragment3.app.repeatSoundBurningOrder = (Boolean) obj;
                OsmandApplication osmandApplication3 = settingsFragment3.app;
                osmandApplication3.putSetting("repeat_sound_burning_order", String.valueOf(osmandApplication3.repeatSoundBurningOrder));
                OsmandApplication osmandApplication4 = settingsFragment3.app;
                osmandApplication4.logMessage("repeat_sound_burning_order:" + osmandApplication4.repeatSoundBurningOrder);
                return true;
        }
    }

    @Override // unnamed.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 3:
                SettingsFragment settingsFragment = this.settings;
                // The dialog is built only when the application reports a connection. Otherwise an
                // attention message asks the user to connect first.
                if (settingsFragment.app.connected) {
                    OsmandApplication osmandApplication = settingsFragment.app;
                    FragmentActivity hostActivity = settingsFragment.activity;
                    new ConnectedDialog(hostActivity, osmandApplication);
                    return true;
                }
                settingsFragment.app.showMessage(settingsFragment.activity, settingsFragment.getResources().getString(R.string.attention), settingsFragment.getResources().getString(R.string.first_you_need_to_connect));
                return true;
            default:
                SettingsFragment settingsFragment2 = this.settings;
                OsmandApplication osmandApplication2 = settingsFragment2.app;
                // The feedback screen gets namePHP set to sendMessageDirector. It is started from
                // the static SettingsFragment.instance rather than from this listener's fragment,
                // and the settings activity is finished after the start.
                Intent intent = new Intent(osmandApplication2, FeedbackActivity.class);
                intent.putExtra("namePHP", "sendMessageDirector");
                SettingsFragment.instance.startActivity(intent);
                settingsFragment2.activity.finish();
                return true;
        }
    }
}
