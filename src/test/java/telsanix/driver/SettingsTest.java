package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sidemenu.SidemenuSampleActivity;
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

    @Test
    public void themeKeptFromAnEarlierRunHoldsAsTheMainScreenOpens() {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        app.putSetting("app_theme", "dark"); // chosen in the settings before the app was last closed
        SidemenuSampleActivity main = Robolectric.buildActivity(SidemenuSampleActivity.class).setup().get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(app.isNightMode(main));
    }

    @Test
    public void darkThemeDrawsDarkAndTheLightOneLight() {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        // Light on a phone set to night: the screens' context (wrapContext) with the app's theme. The main screen would
        // switch AppCompat's night mode back, which recreates the screens that the tests before leave behind.
        RuntimeEnvironment.setQualifiers("+night");
        app.putSetting("app_theme", "light");
        TypedValue light = new TypedValue();
        new ContextThemeWrapper(app.wrapContext(app), R.style.AppTheme).getTheme().resolveAttribute(android.R.attr.colorBackground, light, true);
        assertTrue(ColorUtils.calculateLuminance(light.data) > 0.5);
        // Dark on a phone set to day: the main screen's window.
        RuntimeEnvironment.setQualifiers("+notnight");
        app.putSetting("app_theme", "dark");
        SidemenuSampleActivity main = Robolectric.buildActivity(SidemenuSampleActivity.class).setup().get();
        assertTrue(ColorUtils.calculateLuminance(((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor()) < 0.5);
    }

    @Test
    public void chosenOrderSoundPlaysAtTheSettingsVolume() {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        settings.settingsFragment.volumeSeekBar.callChangeListener(50);
        int volume = audio.getStreamVolume(app.audioStreamType);
        audio.setStreamVolume(app.audioStreamType, 1, 0); // the phone's own buttons turn it down
        ListPreference sound = settings.settingsFragment.findPreference("sounds");
        sound.callChangeListener("tone2");
        assertEquals(volume, audio.getStreamVolume(app.audioStreamType));
    }

    @Test
    public void firmNumberTypedInTheSettingsBringsThatFirmsServers() throws Exception {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            app.putSetting("primary_server_host", "127.0.0.1:" + server.httpPort);
            app.applyServerSettings();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            EditTextPreference firm = settings.settingsFragment.findPreference(settings.getString(R.string.pr_numfirm));
            firm.callChangeListener("1");
            StubServer.waitFor(() -> "Stand-in Taxi".equals(app.firmName) && app.progressDialog == null);
            assertEquals("1", app.getSetting("numfirm"));
            assertEquals("http://127.0.0.1:" + server.httpPort, app.getServerUrl());
        }
    }
}
