/*
 * Builds the app's settings screen from R.xml.preferences and keeps it in step with the shared
 * OsmandApplication object. onCreatePreferences runs first. It looks up every entry, removes or
 * hides some depending on the package name, app.debugLogging, the firm number and server-side
 * integer settings, then fills values and summaries from app settings and the default
 * SharedPreferences before attaching listeners. String-valued list and text entries report back to
 * onPreferenceChange, which picks its action by the preference title and pushes the new value into
 * app. Most other entries get small helper listener objects that hold this fragment. Fields app,
 * activity and the preference references are set only in onCreatePreferences, so every later
 * handler depends on it having run.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.example.listviewfilter.ui.FirmsActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Acts as its own change listener for the login, password, firm-number, navigation, sound,
 * square-count, beru, regim and font entries. It is also the click listener for the city entry;
 * the remaining entries are wired to separate helper listener objects.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Reassigned in both the constructor and onCreatePreferences, so it refers to the most
     * recently built fragment; nothing here ever clears it.
     */
    public static SettingsFragment instance;
    public FragmentActivity activity;
    public OsmandApplication app;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment.
     */
    public final Handler handler = new Handler();
    /**
     * Starts empty. onCreatePreferences replaces it with either the localized blig or rating text,
     * and the work-mode branch of onPreferenceChange updates it after sending the matching
     * command. regimList takes its value and summary from it.
     */
    public String selectedMode = "";
    /**
     * Default SharedPreferences of the application. Sound, navigation, square-count, beru, font
     * and text-order values are read from here, while most other flags go through app.getSetting
     * and its typed variants.
     */
    public SharedPreferences prefs;
    /**
     * Each is looked up by key in onCreatePreferences. regimList may later be removed from its
     * category, but the field still holds the object.
     */
    public ListPreference beruList, soundsList, hotSoundsList, countSquareList, countSquare2List, carsList, regimList, themeList, langList, naviList;
    public SwitchPreferenceCompat s3ChannelSwitch;
    public SwitchPreferenceCompat debugSwitch;
    public SwitchPreferenceCompat satelliteNotifSwitch;
    public SwitchPreferenceCompat hideSquareTabSwitch;
    /**
     * numFirmPref is assigned only in the branch that keeps the firm-number entry; in the other
     * branch it stays null, and later uses guard for that.
     */
    public EditTextPreference numFirmPref, loginPref, passwordPref;
    public AudioManager audioManager;
    public SwitchPreferenceCompat vibratorSwitch, repeatSoundSwitch, textOrderSwitch, voiceOrderSwitch, orderOnMapSwitch, chatSoundSwitch, birgaSwitch, notClientAppSwitch;
    public SwitchPreferenceCompat popupWidgetSwitch;

    public SwitchPreferenceCompat fastGetOrderSwitch;
    public SwitchPreferenceCompat onlySelfOptSwitch;
    /**
     * cityPref is looked up after the city entry may have been removed from its category, so it
     * can be null, and each use checks for that.
     */
    public Preference aboutPref, cityPref;
    /**
     * Its summary shows the current stream volume as a whole percentage of the stream maximum.
     */
    public SeekBarPreference volumeSeekBar;
    public ListPreference fontSquareList, fontMenuList, fontOrderListPref, fontOrderDialogPref;

    /**
     * Only records the instance; all wiring waits for onCreatePreferences, where the context and
     * activity are available.
     */
    public SettingsFragment() {
        instance = this;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // Only string values are expected here. A non-String value throws ClassCastException,
            // which the outer catch logs before returning true.
            String value = (String) newValue;
            value = value.trim();
            // Holds the error text for the not-connected dialog in the work-mode branch.
            String ras = "";
            String keyPassword = getResources().getString(R.string.password);
            // The password goes to its own branch so that passwordPref.setSummary never receives the clear
            // text, only a mask.
            if (!preference.getTitle().equals(keyPassword)) {
                String keyPrSound = getResources().getString(R.string.order_sound);
                String keyPrSoundHot = getResources().getString(R.string.the_sound_of_the_burning_order);
                String keyWorkMode = getResources().getString(R.string.work_mode);
                String keyBlig = getResources().getString(R.string.blig);
                String keyRating = getResources().getString(R.string.rating);
                String keyError = getResources().getString(R.string.error);
                String keyNumFirm = getResources().getString(R.string.number_of_company);
                String keySquare = getResources().getString(R.string.font_size_in_square);
                String keyMenu = getResources().getString(R.string.font_size_in_menu);
                String keySquareCols = getResources().getString(R.string.row_of_squares_in);
                String keySquareCols2 = getResources().getString(R.string.row_of_squares_in_vert);

                if (preference.getTitle().equals(keyPrSound) || preference.getTitle().equals(keyPrSoundHot)) {
                    String sound = value;
                    // Display names map to stored sound names before app.playSound: "Mario" becomes
                    // "mario", "Alarm" becomes "alarm2", and any other value passes through
                    // unchanged. preference.setSummary still gets the display value.
                    if (value.equals("Mario"))
                        sound = "mario";
                    else if (value.equals("Alarm"))
                        sound = "alarm2";
                    // Previews the chosen sound at the current stream volume as soon as it is
                    // picked, before the value is persisted by the framework.
                    app.playSound(app.getStreamVolume(), sound);
                    preference.setSummary(value);
                } else if (preference.getTitle().equals(keyWorkMode)) {
                    // The work mode is handled only while app.isConnected() is true. Otherwise an error
                    // dialog is shown, and the method still returns true.
                    if (app.isConnected()) {
                        preference.setSummary(value);
                        // A value that matches neither the blig nor the rating key leaves
                        // selectedMode untouched and sends nothing.
                        if (value.equals(keyBlig)) {
                            // The command text sent to the server depends only on which localized
                            // label was chosen: blig sends "05 blig" and rating sends "05 rat".
                            app.sendCommand("05 blig");
                            selectedMode = keyBlig;
                        } else if (value.equals(keyRating)) {
                            app.sendCommand("05 rat");
                            selectedMode = keyRating;
                        }
                    } else {
                        ras = getResources().getString(R.string.first_establish_a_connection_with_the_server);
                        // The summary and selectedMode stay unchanged here, but the framework
                        // still stores the new value because true is returned.
                        app.showMessage(activity, keyError, ras);
                    }
                } else if (preference.getTitle().equals(keyNumFirm)) {
                    preference.setSummary(value);
                    // The new number is copied into both app.numFirm and app.firmName before putSetting and
                    // updateNumFirm use it, so cityPref and numFirmPref show the same value.
                    app.numFirm = value;
                    app.firmName = app.numFirm;
                    app.putSetting("numfirm", app.numFirm);
                    updateNumFirm(app.numFirm);
                    // The connection is dropped right after the new firm number is saved, so the
                    // next connection uses the new number.
                    app.disconnect();
                    String msg = getResources().getString(R.string.data_download);
                    try {
                        // The dialog cannot be cancelled, and it is stored in app.progressDialog before
                        // ActionThread 6 starts. If building it fails, the error is reported and
                        // the thread still starts.
                        ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(msg);
                        progressDialog.setCancelable(false);
                        // Because setCancelable(false) runs just before this call, it does not
                        // cancel the dialog.
                        progressDialog.onBackPressed();
                        // The listener consumes only KEYCODE_SEARCH. Other keys take the dialog's
                        // default handling, where back cannot cancel because the dialog is not
                        // cancelable.
                        progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH); //запрещаем нажатие кнопки поиск
                        progressDialog.show();
                        app.progressDialog = progressDialog;
                    } catch (Exception e) {
                        app.logException(e);
                    }
                    // Action code 6 together with this fragment; the thread starts even if the
                    // progress dialog could not be built, since that failure is only logged above.
                    ActionThread myThread = new ActionThread(6, SettingsFragment.this);
                    myThread.start();
                    // The stored photo_driver value is cleared after a firm change, as it is after
                    // a password change in the branch below.
                    app.putSetting("photo_driver", "");
                } else if (preference.getTitle().equals(keySquare)) {
                    preference.setSummary(value);
                    // Applied only when a square screen object is currently held by app; otherwise
                    // the stored value takes effect wherever it is read later.
                    if (app.squareActivity != null)
                        app.squareActivity.applyFontSize(value);
                } else if (preference.getTitle().equals(keyMenu)) {
                    preference.setSummary(value);
                    if (app.sidemenuActivity != null)
                        app.sidemenuActivity.setFontSize(value);
                } else if (preference.getTitle().equals(keySquareCols) || preference.getTitle().equals(keySquareCols2)) {
                    preference.setSummary(value);
                    if (app.squareActivity != null) {
                        // app.squareActivity.clearLayouts() runs before the column count is parsed. A non-numeric value
                        // therefore throws after clearLayouts() has already run, and layoutSquares is skipped. The
                        // exception is reported through app.logException and the method still returns true.
                        try {
                            app.squareActivity.clearLayouts();
                            Integer cols = Integer.valueOf((String) newValue);
                            app.squareActivity.layoutSquares(cols);
                        } catch (Exception e) {
                            app.logException(e);
                        }
                    }
                } else {
                    // Navigation, beru, order-list font and order-dialog font changes only refresh
                    // the summary here. The value itself is persisted by the framework after true
                    // is returned.
                    preference.setSummary(value);
                }
            } else {
                // The value was trimmed above, so input made only of spaces, such as "   ", also
                // counts as empty and is rejected.
                if (value.equals("")) {
                    String title = getResources().getString(R.string.error);
                    String msg = getResources().getString(R.string.enter_not_empty_value);
                    app.showMessage(activity, title, msg);
                    return false;
                }
                // Saves the current login together with the trimmed new password; the stored login
                // is not changed here.
                app.saveCredentials(app.login, value, true);
                String hide = "";
                // The mask has one asterisk per character of the trimmed password, so "abc1" gives
                // "****".
                for (int i = 0; i < value.length(); i++) {
                    hide += "*";
                }
                passwordPref.setSummary(hide);
                app.putSetting("photo_driver", "");
            }
        } catch (Exception e) {
            app.logException(e);
        }
        return true;
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Loading the XML must come first, because every findPreference lookup below depends on
        // it.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        instance = this;
        try {
            // requireContext and requireActivity throw if the fragment is not attached, which is
            // caught and logged by the outer catch.
            app = (OsmandApplication) requireContext().getApplicationContext();
            activity = requireActivity();

            // Read once here and used twice: it decides whether birgaSwitch gets its summary and
            // listener or is removed.
            int blig = app.getIntSetting("otkluchit_birgu");
            // A VmPolicy.Builder with nothing enabled produces a policy with no checks. Setting it
            // replaces any process-wide VM policy set earlier with one that detects nothing.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // Several removals below call these categories without a null check, so any of those
            // keys missing from the XML ends the method in the outer catch.
            PreferenceCategory nastroiki = (PreferenceCategory) getPreferenceScreen().findPreference("personal_settings");
            PreferenceCategory podkluchenie = (PreferenceCategory) getPreferenceScreen().findPreference("connect_settings");
            PreferenceCategory obshiie = (PreferenceCategory) getPreferenceScreen().findPreference("common_settings");
            String appName = app.getPackageName();
            // For "telsanix.driver", or while app.debugLogging is set, the firm-number preference stays, and
            // the city is removed unless app.debugLogging is set. Other app names remove the firm-number
            // preference, so numFirmPref stays null and the later null checks skip it.
            if (appName.equals("telsanix.driver") || app.debugLogging) {
                if (!app.debugLogging) {
                    Preference city2 = (Preference) getPreferenceScreen().findPreference(getString(R.string.pref_city));
                    if (podkluchenie != null && city2 != null)
                        podkluchenie.removePreference(city2);
                }
                numFirmPref = (EditTextPreference) getPreferenceScreen().findPreference(getString(R.string.pr_numfirm));
                if (numFirmPref != null)
                    numFirmPref.setOnBindEditTextListener(new MessageDescriptor(18));
            } else {
                if (podkluchenie != null) {
                    EditTextPreference numFirm = (EditTextPreference) getPreferenceScreen().findPreference(getString(R.string.pr_numfirm));
                    if (numFirm != null)
                        podkluchenie.removePreference(numFirm);
                }
            }
            // This value is overwritten a few lines below from the stored bort_option1 setting.
            selectedMode = app.getLocalizedString(R.string.rating);
            prefs = PreferenceManager.getDefaultSharedPreferences(app);

            // Both flags default to true when the key has never been stored.
            boolean checkedTxt = prefs.getBoolean("pr_zakaz_textom", true);
            app.textOrderEnabled = checkedTxt;

            app.vibrationEnabled = prefs.getBoolean("pr_vibrator", true);
            app.repeatSoundBurningOrder = app.getBoolSetting("repeat_sound_burning_order");//повторяем ли проигрывание звука горящего заказа

            // The stored mode is compared to the current localized blig text. Any other value,
            // including one saved in another language, selects rating.
            String ratingMode = app.getSetting("bort_option1");

            String blig2 = getResources().getString(R.string.blig);
            if (ratingMode.equals(blig2))
                selectedMode = blig2;
            else
                selectedMode = getResources().getString(R.string.rating);

            volumeSeekBar = (SeekBarPreference) getPreferenceScreen().findPreference("seekBarPreference");
            if (volumeSeekBar != null) {
                try {
                    audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
                    int currentVolume = audioManager.getStreamVolume(app.audioStreamType);
                    int maxVolume = audioManager.getStreamMaxVolume(app.audioStreamType);
                    // The division is done in float before scaling. For example, a current volume
                    // of 7 with a maximum of 15 gives 46.67, shown as "47".
                    float progress = (float) currentVolume / maxVolume * 100;
                    volumeSeekBar.setSummary(String.valueOf(Math.round(progress)));
                } catch (Exception e) {
                    app.logException(e);
                }
            }
            // A second null check is needed because the volume lookup above may fail on its own
            // while the listener should still attach.
            if (volumeSeekBar != null)
                volumeSeekBar.setOnPreferenceChangeListener(new SettingsPreferenceListener(this, 3));

            // Each helper listener gets this fragment and a number. The same number appears with
            // different helper classes, so a handler is identified by its class and number
            // together.
            Preference change_pass = (Preference) getPreferenceScreen().findPreference("change_pass");
            // Unlike reload_sounds and delete_account, this entry is not null-checked; if it is
            // missing, the rest of the setup is skipped through the outer catch.
            change_pass.setOnPreferenceClickListener(new SettingsPrefListener(this, 3));
            Preference reload_sounds = (Preference) getPreferenceScreen().findPreference("reload_sounds");
            if (reload_sounds != null)
                reload_sounds.setOnPreferenceClickListener(new SettingsClickListener(this, 0));
            Preference delete_account = (Preference) getPreferenceScreen().findPreference("delete_account");
            if (delete_account != null) {
                delete_account.setOnPreferenceClickListener(new SettingsClickListener(this, 1));
            }
            Preference feedback = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_settings));
            feedback.setOnPreferenceClickListener(new SettingsPreferenceListener2(this, 3));

            // The update entry is wired only for the main package name; every other package
            // removes it from the common category.
            if (appName.equals("telsanix.driver")) {
                Preference update = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_update));
                update.setOnPreferenceClickListener(new SettingsActionListener(this, 4));
            } else {
                Preference update = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_update));
                obshiie.removePreference(update);
            }
            Preference send_password = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_send_password));
            send_password.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 4));
            // The beta-version entry is kept only for "telsanix.driver1" or while app.debugLogging is set;
            // elsewhere it is removed from the common category.
            if (appName.equals("telsanix.driver1") || app.debugLogging) {
                Preference betaversion = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_betaversion));
                betaversion.setOnPreferenceClickListener(new SettingsPrefListener(this, 4));
            } else {
                Preference betaversion = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_betaversion));
                obshiie.removePreference(betaversion);
            }
            aboutPref = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_about));
            try {
                // The version name of the running package becomes the summary of the about entry.
                PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                if (packageInfo != null)
                    aboutPref.setSummary(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                app.logException(e);
            }
            Preference feedbackDirector = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_feedbackDirector));
            feedbackDirector.setOnPreferenceClickListener(new SettingsPreferenceListener2(this, 4));
            Preference feedback2 = (Preference) getPreferenceScreen().findPreference(getString(R.string.pr_feedback));
            feedback2.setOnPreferenceClickListener(new SettingsActionListener(this, 5));
            // The summary starts as app.firmName. Tapping it opens the firm list through
            // onPreferenceClick.
            cityPref = (Preference) getPreferenceScreen().findPreference(getString(R.string.pref_city));
            if (cityPref != null) {
                cityPref.setSummary(app.firmName);
                cityPref.setOnPreferenceClickListener(this);
            }
            regimList = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_regim));
            naviList = (ListPreference) getPreferenceScreen().findPreference("pref_navi");
            langList = (ListPreference) getPreferenceScreen().findPreference("pref_lang");
            themeList = (ListPreference) getPreferenceScreen().findPreference("pref_theme");
            soundsList = (ListPreference) getPreferenceScreen().findPreference("sounds");
            hotSoundsList = (ListPreference) getPreferenceScreen().findPreference("sounds_hot");
            countSquareList = (ListPreference) getPreferenceScreen().findPreference("count_square");
            countSquare2List = (ListPreference) getPreferenceScreen().findPreference("count_square2");
            beruList = (ListPreference) getPreferenceScreen().findPreference("pref_beru");
            carsList = (ListPreference) getPreferenceScreen().findPreference("cars");
            fontSquareList = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_fontSizeSquare));
            fontMenuList = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_fontSizeMenu));
            fontOrderListPref = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_fontSizeOrderList));
            fontOrderDialogPref = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_fontOrderDialog));
            birgaSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_birga));
            notClientAppSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_not_client_app));
            // On this switch the firm check only hides the entry; its listener is still attached
            // further down.
            if (notClientAppSwitch != null) {
                // Firm "1165" also gets satelliteNotifSwitch.setVisible(false) and app.satelliteNotifications = true below.
                if (app.numFirm.equals("1165"))
                    notClientAppSwitch.setVisible(false);
            }
            orderOnMapSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_zakaz_na_karte));
            popupWidgetSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.popup_widget));
            onlySelfOptSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_only_self_opt));
            fastGetOrderSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_fast_get_order));
            // Hiding the switch alone would leave an old true value in effect, which is why the
            // stored setting is also forced to false.
            if (fastGetOrderSwitch != null) {
                // When the firm is "560" or the server flag short_click_get_order is 0, false is
                // written to pr_fast_get_order here. That write must stay ahead of the
                // app.getBoolSetting("pr_fast_get_order") read further down, so the switch is then set
                // unchecked.
                if (app.numFirm.equals("560") || app.getIntSetting("short_click_get_order") == 0) {
                    fastGetOrderSwitch.setVisible(false);
                    app.putSetting("pr_fast_get_order", String.valueOf(false));
                } else {
                    fastGetOrderSwitch.setVisible(true);
                }
            }

            hideSquareTabSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_hide_square_tab));

            s3ChannelSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_s3_channel));
            if (s3ChannelSwitch != null) {
                // Uses the locally cached configuration only. When there is none, the result is
                // null and the switch is hidden.
                S3Links s3Links = AppEventsHelper.loadCachedConfig(app);
                // Needs both s3Links.enabled and a positive price; a price of 0 or less takes the else
                // branch. The switch is checked only when ReportFactory.getLoaderFlag returns exactly "yes".
                if (s3Links != null && s3Links.enabled && !(s3Links.price <= 0)) {
                    s3ChannelSwitch.setVisible(true);
                    // The summary embeds the price formatted by ReportFactory.formatSum and the
                    // currency held by app.
                    s3ChannelSwitch.setSummary(getString(R.string.s3_loader_enable, ReportFactory.formatSum(s3Links.price), app.currency));
                    TwoStatePreference twoStatePreference = s3ChannelSwitch;
                    String s3ChannelFlag = ReportFactory.getLoaderFlag(app);
                    boolean s3ChannelChecked = s3ChannelFlag.equals("yes");
                    twoStatePreference.setChecked(s3ChannelChecked);
                    s3ChannelSwitch.setOnPreferenceChangeListener(new SettingsActionListener(this, 0));
                } else {
                    s3ChannelSwitch.setVisible(false);
                }
            }
            if (hideSquareTabSwitch != null) {
                // Same pattern as the fast-get-order switch: app.hideSquareTab of 0 stores false under
                // pr_hide_square_tab before the later app.getBoolSetting read sets the checked state from it.
                if (app.hideSquareTab == 0) {
                    hideSquareTabSwitch.setVisible(false);
                    app.putSetting("pr_hide_square_tab", String.valueOf(false));
                } else {
                    hideSquareTabSwitch.setVisible(true);
                }
            }

            voiceOrderSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_zakaz_golosom));
            vibratorSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference("pr_vibrator");
            repeatSoundSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference("repeat_sound_burning_order");
            textOrderSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference("pr_zakaz_textom");
            chatSoundSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_chat_sound));
            debugSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_debug));
            satelliteNotifSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(getString(R.string.pr_notifsatelite));
            if (satelliteNotifSwitch != null) {
                if (app.numFirm.equals("1165")) {
                    satelliteNotifSwitch.setVisible(false);
                    app.satelliteNotifications = true;
                }
            }

            // For "telsanix.poputd" the listed preferences get z(false). Their listeners are still
            // attached further down.
            if ("telsanix.poputd".equals(app.getPackageName())) {
                // disablePreferences hides entries rather than disabling them. It skips nulls, so
                // entries missing from the XML are harmless here.
                disablePreferences(
                        fastGetOrderSwitch,
                        naviList,
                        regimList,
                        fontSquareList,
                        fontOrderListPref,
                        fontOrderDialogPref,
                        beruList,
                        countSquareList,
                        countSquare2List,
                        orderOnMapSwitch,
                        popupWidgetSwitch,
                        vibratorSwitch,
                        voiceOrderSwitch,
                        textOrderSwitch,

                        soundsList,
                        hotSoundsList,

                        repeatSoundSwitch
                );
            }

            // These two are used without null checks below, so both keys must exist in the XML.
            loginPref = (EditTextPreference) getPreferenceScreen().findPreference(getString(R.string.pr_login));
            passwordPref = (EditTextPreference) getPreferenceScreen().findPreference(getString(R.string.pr_password));

            debugSwitch.setOnPreferenceChangeListener(new SettingsPreferenceListener(this, 0));

            loginPref.setOnPreferenceChangeListener(this);
            loginPref.setOnBindEditTextListener(new EmptyValue(17));
            passwordPref.setOnPreferenceChangeListener(this);
            passwordPref.setOnBindEditTextListener(new GnssHelper(18));
            // The language summary comes from the selected_lang2 setting rather than from the
            // list's own value.
            langList.setSummary(app.getSetting("selected_lang2"));
            langList.setOnPreferenceChangeListener(new SettingsPrefListener(this, 0));
            // setValue must come before getEntry, which maps the stored value to its display
            // label. If the theme value is not among the entry values, getEntry returns null and
            // the summary is empty.
            String theme = app.getAppTheme(app);
            themeList.setValue(theme);
            themeList.setSummary(themeList.getEntry());
            themeList.setOnPreferenceChangeListener(new SettingsPreferenceListener2(this, 0));

            naviList.setOnPreferenceChangeListener(this);
            soundsList.setOnPreferenceChangeListener(this);
            hotSoundsList.setOnPreferenceChangeListener(this);
            countSquareList.setOnPreferenceChangeListener(this);
            countSquare2List.setOnPreferenceChangeListener(this);
            beruList.setOnPreferenceChangeListener(this);
            regimList.setOnPreferenceChangeListener(this);

            // Localized default for pref_beru when that key has never been stored.
            String buttons = getResources().getString(R.string.buttons);
            // Fallback navigator when pref_navi was never stored: "Google" when app.naviGoogleDefault is 1,
            // otherwise "Yandex".
            String navi1 = "Yandex";
            if (app.naviGoogleDefault == 1) {
                navi1 = "Google";
            }
            // Fallbacks when keys are missing: tone1 and tone2 for the two sounds, 5 and 3 for the
            // two square counts.
            String ras = prefs.getString("pref_navi", navi1);
            String sounds = prefs.getString("sounds", "tone1");
            String sounds2 = prefs.getString("sounds_hot", "tone2");
            String squareCount = prefs.getString("count_square", "5");
            String beru = prefs.getString("pref_beru", buttons);
            String squareCount2 = prefs.getString("count_square2", "3");

            // ListPreference.setValue also persists the value, so each fallback read above is
            // stored from here on.
            countSquare2List.setSummary(squareCount2);
            countSquare2List.setValue(squareCount2);
            countSquareList.setSummary(squareCount);
            countSquareList.setValue(squareCount);
            beruList.setSummary(beru);
            beruList.setValue(beru);
            naviList.setSummary(ras);
            naviList.setValue(ras);
            soundsList.setSummary(sounds);
            soundsList.setValue(sounds);
            hotSoundsList.setSummary(sounds2);
            hotSoundsList.setValue(sounds2);

            // The cars setting is expected to be a JSON array of objects with car and id_car
            // fields, and cur_car to be one such object.
            String cur_car = app.getSetting("cur_car");
            String cars = app.getSetting("cars");
            // Disabled by default; only the connected branch below can enable it, and only when
            // allow_blig is 1.
            regimList.setEnabled(false);

            // With no stored list, the current car alone becomes the list. For example,
            // {"car":"A","id_car":"7"} gives [{"car":"A","id_car":"7"}]. If cur_car is empty as
            // well, the check below skips the whole block.
            if (cars.equals("") || cars.equals("[]"))
                cars = "[" + cur_car + "]";

            if (!cur_car.equals("")) {
                try {
                    JSONObject jCurCar = new JSONObject(cur_car);
                    // An empty object skips filling the list but still reaches the listener line
                    // below.
                    if (jCurCar.length() > 0) {
                        String carName = jCurCar.getString("car");
                        String id_car = jCurCar.getString("id_car");
                        JSONArray jarray = new JSONArray(cars);
                        int sizeCars = jarray.length();
                        // Entries show car names and values hold ids, so setValue(id_car) selects
                        // the current car by id and the summary shows its name.
                        String[] entrys = new String[sizeCars];
                        String[] values = new String[sizeCars];
                        for (int i = 0; i < sizeCars; i++) {
                            JSONObject jobject = jarray.getJSONObject(i);
                            String car = jobject.getString("car");
                            String idCar = jobject.getString("id_car");
                            entrys[i] = car;
                            values[i] = idCar;
                        }
                        app.logMessage("entrys:" + Arrays.toString(entrys));
                        carsList.setEntries(entrys);
                        carsList.setEntryValues(values);
                        carsList.setSummary(carName);
                        carsList.setValue(id_car);
                    }
                    carsList.setOnPreferenceChangeListener(new SettingsActionListener(this, 1));
                } catch (Exception e) {
                    // A JSON error here skips the rest of the block, including the listener
                    // attachment, so the car list then has no change listener.
                    app.logException(e);
                }
            }
            // Value and summary are set before removal, so the removed object stays consistent if
            // it is shown again.
            if (!app.isConnected()) {//если нет соединения с сервером
                String ras2 = getResources().getString(R.string.not_connect);
                regimList.setSummary(ras2);
                regimList.setValue(selectedMode);
                nastroiki.removePreference(regimList);
            } else
            {
                regimList.setSummary(selectedMode);
                regimList.setValue(selectedMode);
                if (app.getIntSetting("allow_blig") == 1) {
                    regimList.setEnabled(true);
                } else {
                    nastroiki.removePreference(regimList);
                }
            }


            fontMenuList.setOnPreferenceChangeListener(this);
            fontSquareList.setOnPreferenceChangeListener(this);
            fontOrderListPref.setOnPreferenceChangeListener(this);
            fontOrderDialogPref.setOnPreferenceChangeListener(this);
            try {
                // Fallback font sizes are 17 for the menu, 17 for squares, 30 for the order list
                // and 22 for the order dialog. As with the lists above, setValue persists them.
                String ras2 = prefs.getString(getString(R.string.pref_fontSizeMenu), "17");
                fontMenuList.setSummary(ras2);
                fontMenuList.setValue(ras2);
                ras2 = prefs.getString(getString(R.string.pref_fontSizeSquare), "17");
                fontSquareList.setSummary(ras2);
                fontSquareList.setValue(ras2);
                ras2 = prefs.getString(getString(R.string.pref_fontSizeOrderList), "30");
                fontOrderListPref.setSummary(ras2);
                fontOrderListPref.setValue(ras2);
                ras2 = prefs.getString(getString(R.string.pref_fontOrderDialog), "22");
                fontOrderDialogPref.setSummary(ras2);
                fontOrderDialogPref.setValue(ras2);
            } catch (Exception e) {
                app.logException(e);
            }

            String disable = getResources().getString(R.string.disable_setting);

            String enable = getResources().getString(R.string.enable_setting);
            String enable2 = getResources().getString(R.string.enable_birga);
            String enable2_2 = getResources().getString(R.string.disable_birga2);

            // With blig equal to 1, bort_option2 true selects disable_birga2 and false selects
            // enable_birga. Any other blig value removes the switch.
            if (blig == 1) {
                String summary = app.getBoolSetting("bort_option2") ? enable2_2 : enable2;
                birgaSwitch.setSummary(summary);
                birgaSwitch.setEnabled(true);
            } else {
                nastroiki.removePreference(birgaSwitch);
            }
            // Each summary names the action the switch would take: a true flag shows the
            // disable_setting text, and a false flag shows enable_setting.
            if (chatSoundSwitch != null)
                chatSoundSwitch.setSummary(app.chatSoundEnabled ? disable : enable);
            if (textOrderSwitch != null)
                textOrderSwitch.setSummary(app.textOrderEnabled ? disable : enable);
            if (vibratorSwitch != null)
                vibratorSwitch.setSummary(app.vibrationEnabled ? disable : enable);
            if (repeatSoundSwitch != null) {
                repeatSoundSwitch.setSummary(app.repeatSoundBurningOrder ? disable : enable);
                // Only this switch and the popup switch get their checked state here; the others
                // keep whatever the framework has stored under their keys.
                repeatSoundSwitch.setChecked(app.repeatSoundBurningOrder);
            }
            if (popupWidgetSwitch != null) {
                popupWidgetSwitch.setChecked(app.popupWidgetEnabled);
            }
            if (popupWidgetSwitch != null) {
                popupWidgetSwitch.setSummary(app.popupWidgetEnabled ? disable : enable);
            }

            if (satelliteNotifSwitch != null)
                satelliteNotifSwitch.setSummary(app.satelliteNotifications ? disable : enable);
            if (debugSwitch != null)
                debugSwitch.setSummary(app.debugLogging ? disable : enable);
            //ОБРАБОТЧИКИ обработчики состояний   ЗДЕСЬ
            String onlySelfOpt = app.getSetting("only_self_opt");
            // Only the exact string "1" keeps the only-self switch. The removed switch still gets
            // its checked state and listener below.
            if (onlySelfOpt.equals("1")) {
                onlySelfOptSwitch.setEnabled(true);
            } else {
                onlySelfOptSwitch.setEnabled(false);
                nastroiki.removePreference(onlySelfOptSwitch);
            }
            boolean onlySelf = app.getBoolSetting("only_self");
            onlySelfOptSwitch.setChecked(onlySelf);
            onlySelfOptSwitch.setOnPreferenceChangeListener(new SettingsPreferenceListener(this, 1));


            // This read sees the false written above when the switch was hidden, so the hidden
            // switch is always unchecked.
            boolean fastGetOrder = app.getBoolSetting("pr_fast_get_order");
            fastGetOrderSwitch.setChecked(fastGetOrder);
            fastGetOrderSwitch.setOnPreferenceChangeListener(new SettingsPrefListener(this, 1));

            boolean hideSquareTab = app.getBoolSetting("pr_hide_square_tab");
            hideSquareTabSwitch.setChecked(hideSquareTab);
            hideSquareTabSwitch.setOnPreferenceChangeListener(new SettingsPreferenceListener2(this, 1));

            // The disable and enable texts are passed in the same order as the summaries set
            // above. The birga listener gets enable2_2 and enable2 in that order, matching the
            // mapping used for its summary.
            satelliteNotifSwitch.setOnPreferenceChangeListener(new SettingsToggleListener(this, disable, enable, 0));
            popupWidgetSwitch.setOnPreferenceChangeListener(new SettingsToggleListener(this, disable, enable, 1));

            orderOnMapSwitch.setOnPreferenceChangeListener(new SettingsActionListener(this, 2));
            chatSoundSwitch.setOnPreferenceChangeListener(new SettingsToggleListener(this, disable, enable, 2));
            voiceOrderSwitch.setOnPreferenceChangeListener(new SettingsPreferenceListener(this, 2));
            vibratorSwitch.setOnPreferenceChangeListener(new SettingsPrefListener(this, 2));
            repeatSoundSwitch.setOnPreferenceChangeListener(new SettingsPreferenceListener2(this, 2));
            textOrderSwitch.setOnPreferenceChangeListener(new SettingsToggleListener(this, disable, enable, 3));
            // The listener is attached only when the switch was kept; with any other blig value it
            // was removed above.
            if (blig == 1) {
                birgaSwitch.setOnPreferenceChangeListener(new SettingsToggleListener(this, enable2_2, enable2, 4));
            }
            // numFirmPref's summary and text follow: when no firm number is set, the text is left
            // as it is.
            notClientAppSwitch.setOnPreferenceChangeListener(new SettingsActionListener(this, 3));
            if (numFirmPref != null) {
                numFirmPref.setOnPreferenceChangeListener(this);
                // With no firm number (null, "" or "0"), app.firmName is shown only if it parses as an
                // Integer, such as "42"; otherwise app.numFirm is shown.
                if (app.numFirm == null || app.numFirm.equals("") || app.numFirm.equals("0")) {
                    try {
                        // показываем b3, только если это число
                        Integer.valueOf(app.firmName);
                        numFirmPref.setSummary(app.firmName);
                    } catch (Exception e) {
                        numFirmPref.setSummary(app.numFirm);
                    }
                } else {
                    numFirmPref.setSummary(app.numFirm);
                    numFirmPref.setText(app.numFirm);
                }
            }
            // A null login or password throws when its summary or mask is built, and the outer
            // catch logs it, leaving both summaries unset.
            String login = app.login;
            loginPref.setSummary(login);
            String password = app.password;
            String hide = "";
            for (int i = 0; i < password.length(); i++) {
                hide += "*";
            }

            passwordPref.setSummary(hide);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so one of its two buttons must be
     * pressed. Yes goes to DialogButtonListener with action 3 on this fragment.
     */
    public final void showConfirmDialog(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String yes = app.getLocalizedString(R.string.yes);
            String no = app.getLocalizedString(R.string.no);
            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(yes, new DialogButtonListener(this, 3))
                    .setNegativeButton(no, new ButtonListener(29));
            builder.setInverseBackgroundForced(true);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Button colors are applied after show(), because AlertDialog.getButton returns null
            // before the dialog has been created.
            colorDialogButtons(alertDialog);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Hides each given preference instead of disabling it. Null entries are skipped, so callers
     * can pass lookup results without checking them.
     */
    public static void disablePreferences(Preference... preferences) {
        for (Preference pref : preferences) {
            if (pref != null) {
                pref.setVisible(false);
            }
        }
    }

    /**
     * Colors every button the dialog has with the logo color; buttons that were never set return
     * null from getButton and are skipped.
     */
    public final void colorDialogButtons(AlertDialog dialog) {
        int color = getResources().getColor(R.color.telsanix_logo_color);
        int[] buttonIds = {
                AlertDialog.BUTTON_POSITIVE,
                AlertDialog.BUTTON_NEGATIVE,
                AlertDialog.BUTTON_NEUTRAL
        };
        for (int id : buttonIds) {
            TextView button = dialog.getButton(id);
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }

    /**
     * Returns without showing anything when the fragment is detached, because getString needs an
     * attached context.
     */
    public final void showDeleteAccountError(String message) {
        if (!isAdded()) {
            return;
        }
        String title = getString(R.string.delete_account_error);
        String error = message;
        // A non-empty message is appended after a blank line. For example, "Busy" gives the
        // delete_account_error text, two line breaks, then "Busy". Null or empty leaves just the
        // base text.
        if (error != null && !error.isEmpty()) {
            title = title + "\n\n" + error;
        }
        String btn = app.getLocalizedString(R.string.error);
        // The localized error word is passed as the dialog title and the composed text as its
        // message.
        app.showMessage(activity, btn, title);
    }

    /**
     * Offers registration always, and SMS or phone delivery only when their server settings allow
     * it. Any nonzero hide_sms_button removes the SMS button, and any nonzero
     * prevent_listen_password removes the phone button.
     */
    public final void showSendPasswordDialog() {
        try {
            int hideSmsButton = app.getIntSetting("hide_sms_button");
            int preventListenPassword = app.getIntSetting("prevent_listen_password");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String message = app.getLocalizedString(R.string.choose_receive_password);
            String btnSms = app.getLocalizedString(R.string.po_sms).toUpperCase();
            String btnTel = app.getLocalizedString(R.string.po_tel).toUpperCase();
            String title = app.getLocalizedString(R.string.send_password);
            String cancel = app.getLocalizedString(R.string.cancel);
            String register = app.getLocalizedString(R.string.registration).toUpperCase();
            // Unlike the confirmation dialog, this one can be dismissed without choosing.
            builder.setTitle(title).setCancelable(true);
            builder.setMessage(message);
            if (hideSmsButton == 0)
                builder.setNeutralButton(btnSms, new DialogButtonListener(this, 0));
            builder.setPositiveButton(register, new DialogButtonListener(this, 1));
            if (preventListenPassword == 0)
                builder.setNegativeButton(btnTel, new DialogButtonListener(this, 2));
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            colorDialogButtons(alertDialog);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (app.isInternetAvailable()) {
            try {
                // Fragment.startActivity starts through the host activity, so an Intent built with
                // the application context needs no new-task flag.
                Intent intent = new Intent(app, FirmsActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                app.logException(e);
            }
        } else {
            String title = getResources().getString(R.string.internet_connection_is_disabled);
            String msg = getResources().getString(R.string.for_the_program_to_work_you_must_enable_internet_connection);
            app.showMessage(activity, title, msg);
        }
        return true;
    }

    /**
     * Called after a firm-number change so both entries show the same value. The city entry gets
     * it as summary and default value only, while the firm-number entry also gets it as its text.
     * Either entry may be null and is then skipped.
     */
    public final void updateNumFirm(String value) {
        try {
            if (cityPref != null) {
                cityPref.setSummary(value);
                cityPref.setDefaultValue(value);
            }
            if (numFirmPref != null) {
                numFirmPref.setSummary(value);
                numFirmPref.setText(value);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
