package telsanix.driver;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import telsanix.activity.leftmenu.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void chosenThemeIsKeptAndApplied() {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListPreference theme = settings.settingsFragment.findPreference("pref_theme");
        theme.callChangeListener("dark");

        assertEquals("dark", app.getAppTheme(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
