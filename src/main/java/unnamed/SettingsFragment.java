package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.example.listviewfilter.ui.FirmsActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class SettingsFragment extends o83 implements c83, d83 {
    public static SettingsFragment instance;
    public ff1 activity;
    public OsmandApplication app;
    public final Handler handler = new Handler();
    public String selectedMode = "";
    public SharedPreferences prefs;
    public ListPreference beruList, soundsList, hotSoundsList, countSquareList, countSquare2List, carsList, regimList, themeList, langList, naviList;
    public SwitchPreferenceCompat s3ChannelSwitch;
    public SwitchPreferenceCompat debugSwitch;
    public SwitchPreferenceCompat satelliteNotifSwitch;
    public SwitchPreferenceCompat hideSquareTabSwitch;
    public EditTextPreference numFirmPref, loginPref, passwordPref;
    public AudioManager audioManager;
    public SwitchPreferenceCompat vibratorSwitch, repeatSoundSwitch, textOrderSwitch, voiceOrderSwitch, orderOnMapSwitch, chatSoundSwitch, birgaSwitch, notClientAppSwitch;
    public SwitchPreferenceCompat popupWidgetSwitch;

    public SwitchPreferenceCompat fastGetOrderSwitch;
    public SwitchPreferenceCompat onlySelfOptSwitch;
    public Preference aboutPref, cityPref;
    public SeekBarPreference volumeSeekBar;
    public ListPreference fontSquareList, fontMenuList, fontOrderListPref, fontOrderDialogPref;

    public SettingsFragment() {
        instance = this;
    }

    /**
     * Shared change handler for the sound, work-mode, firm-number, font and square-column
     * preferences and for the password. Every value is trimmed before use. It returns false only
     * for an empty password, which rejects the change. Every other path, including a caught
     * exception, returns true.
     */
    @Override
    public final boolean b(Preference preference, Object newValue) {
        try {
            // Assumes each preference wired to this handler delivers a String. Any other type
            // throws ClassCastException, which the outer catch reports before true is returned.
            String value = (String) newValue;
            value = value.trim();
            String ras = "";
            String keyPassword = s().getString(R.string.password);
            // The password goes to its own branch so that passwordPref.y never receives the clear
            // text, only a mask.
            if (!preference.h.equals(keyPassword)) {
                String keyPrSound = s().getString(R.string.order_sound);
                String keyPrSoundHot = s().getString(R.string.the_sound_of_the_burning_order);
                String keyWorkMode = s().getString(R.string.work_mode);
                String keyBlig = s().getString(R.string.blig);
                String keyRating = s().getString(R.string.rating);
                String keyError = s().getString(R.string.error);
                String keyNumFirm = s().getString(R.string.number_of_company);
                String keySquare = s().getString(R.string.font_size_in_square);
                String keyMenu = s().getString(R.string.font_size_in_menu);
                String keySquareCols = s().getString(R.string.row_of_squares_in);
                String keySquareCols2 = s().getString(R.string.row_of_squares_in_vert);

                if (preference.h.equals(keyPrSound) || preference.h.equals(keyPrSoundHot)) {
                    String sound = value;
                    // Display names map to stored sound names before app.b3: "Mario" becomes
                    // "mario", "Alarm" becomes "alarm2", and any other value passes through
                    // unchanged. preference.y still gets the display value.
                    if (value.equals("Mario"))
                        sound = "mario";
                    else if (value.equals("Alarm"))
                        sound = "alarm2";
                    app.b3(app.K0(), sound);
                    preference.y(value);
                } else if (preference.h.equals(keyWorkMode)) {
                    // The work mode is handled only while app.w0() is true. Otherwise an error
                    // dialog is shown, and the method still returns true.
                    if (app.w0()) {
                        preference.y(value);
                        // A value that matches neither the blig nor the rating key leaves
                        // selectedMode and app.V2 untouched.
                        if (value.equals(keyBlig)) {
                            app.V2("05 blig");
                            selectedMode = keyBlig;
                        } else if (value.equals(keyRating)) {
                            app.V2("05 rat");
                            selectedMode = keyRating;
                        }
                    } else {
                        ras = s().getString(R.string.first_establish_a_connection_with_the_server);
                        app.j(activity, keyError, ras);
                    }
                } else if (preference.h.equals(keyNumFirm)) {
                    preference.y(value);
                    // The new number is copied into both app.c4 and app.b3 before app.W3 and
                    // updateNumFirm use it, so cityPref and numFirmPref show the same value.
                    app.c4 = value;
                    app.b3 = app.c4;
                    app.W3("numfirm", app.c4);
                    updateNumFirm(app.c4);
                    app.o0();
                    String msg = s().getString(R.string.data_download);
                    try {
                        // The dialog cannot be cancelled, and it is stored in app.c before
                        // ActionThread 6 starts. If building it fails, the error is reported and
                        // the thread still starts.
                        ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(msg);
                        progressDialog.setCancelable(false);
                        progressDialog.onBackPressed();
                        // Returning true consumes only KEYCODE_SEARCH; every other key gets
                        // default handling.
                        progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH); //запрещаем нажатие кнопки поиск
                        progressDialog.show();
                        app.c = progressDialog;
                    } catch (Exception e) {
                        app.q3(e);
                    }
                    ActionThread myThread = new ActionThread(6, SettingsFragment.this);
                    myThread.start();
                    app.S3("photo_driver", "");
                } else if (preference.h.equals(keySquare)) {
                    preference.y(value);
                    if (app.k1 != null)
                        app.k1.f(value);
                } else if (preference.h.equals(keyMenu)) {
                    preference.y(value);
                    if (app.j1 != null)
                        app.j1.E(value);
                } else if (preference.h.equals(keySquareCols) || preference.h.equals(keySquareCols2)) {
                    preference.y(value);
                    if (app.k1 != null) {
                        // app.k1.z() runs before the column count is parsed. A non-numeric value
                        // therefore throws after z() has already run, and app.k1.u is skipped. The
                        // exception is reported through app.q3 and the method still returns true.
                        try {
                            app.k1.z();
                            Integer cols = Integer.valueOf((String) newValue);
                            app.k1.u(cols);
                        } catch (Exception e) {
                            app.q3(e);
                        }
                    }
                } else {
                    preference.y(value);
                }
            } else {
                // A value that is empty after trimming, such as "   ", is rejected. An error
                // dialog is shown and false is returned, so the new value is not stored.
                if (value.equals("")) {
                    String title = s().getString(R.string.error);
                    String msg = s().getString(R.string.enter_not_empty_value);
                    app.j(activity, title, msg);
                    return false;
                }
                app.O(value);
                // Summary shows one asterisk per character, so "abc" becomes "***" and only the
                // length is visible.
                String hide = "";
                for (int i = 0; i < value.length(); i++) {
                    hide += "*";
                }
                passwordPref.y(hide);
                app.S3("photo_driver", "");
            }
        } catch (Exception e) {
            app.q3(e);
        }
        return true;
    }

    @Override
    public final void e0(String rootKey) {
        f0(rootKey);
        instance = this;
        try {
            app = (OsmandApplication) V().getApplicationContext();
            activity = U();

            int blig = app.A1("otkluchit_birgu");
            // An options-free builder yields an empty VmPolicy. Setting it replaces the current VM
            // policy, so none of its checks remain active.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            PreferenceCategory nastroiki = (PreferenceCategory) d0().D("personal_settings");
            PreferenceCategory podkluchenie = (PreferenceCategory) d0().D("connect_settings");
            PreferenceCategory obshiie = (PreferenceCategory) d0().D("common_settings");
            String appName = app.n1();
            // For "telsanix.driver", or while app.h1 is set, the firm-number preference stays, and
            // the city is removed unless app.h1 is set. Other app names remove the firm-number
            // preference, so numFirmPref stays null and the later null checks skip it.
            if (appName.equals("telsanix.driver") || app.h1) {
                if (!app.h1) {
                    Preference city2 = (Preference) d0().D(u(R.string.pref_city));
                    if (podkluchenie != null && city2 != null)
                        podkluchenie.F(city2);
                }
                numFirmPref = (EditTextPreference) d0().D(u(R.string.pr_numfirm));
                if (numFirmPref != null)
                    numFirmPref.O0 = new MessageDescriptor(18);
            } else {
                if (podkluchenie != null) {
                    EditTextPreference numFirm = (EditTextPreference) d0().D(u(R.string.pr_numfirm));
                    if (numFirm != null)
                        podkluchenie.F(numFirm);
                }
            }
            selectedMode = app.Z1(R.string.rating);
            prefs = t83.a(app);

            boolean checkedTxt = prefs.getBoolean("pr_zakaz_textom", true);
            app.z5 = checkedTxt;

            app.s6 = prefs.getBoolean("pr_vibrator", true);
            app.Q0 = app.w1("repeat_sound_burning_order");//повторяем ли проигрывание звука горящего заказа

            String ratingMode = app.I1("bort_option1");

            String blig2 = s().getString(R.string.blig);
            // selectedMode is blig only when bort_option1 equals the localized blig string
            // exactly; any other value, including empty, means rating.
            if (ratingMode.equals(blig2))
                selectedMode = blig2;
            else
                selectedMode = s().getString(R.string.rating);

            volumeSeekBar = (SeekBarPreference) d0().D("seekBarPreference");
            if (volumeSeekBar != null) {
                try {
                    audioManager = (AudioManager) app.c1.getSystemService(Context.AUDIO_SERVICE);
                    int currentVolume = audioManager.getStreamVolume(app.u6);
                    int maxVolume = audioManager.getStreamMaxVolume(app.u6);
                    // currentVolume is cast to float first, so this is not integer division; 7 of
                    // 15 would otherwise give 0. As written, 7 / 15 * 100 = 46.67, shown as "47".
                    // A maximum of 0 cannot throw here.
                    float progress = (float) currentVolume / maxVolume * 100;
                    volumeSeekBar.y(String.valueOf(Math.round(progress)));
                } catch (Exception e) {
                    app.q3(e);
                }
            }
            if (volumeSeekBar != null)
                volumeSeekBar.w(new SettingsPreferenceListener(this, 3));

            Preference change_pass = (Preference) d0().D("change_pass");
            change_pass.x(new SettingsPrefListener(this, 3));
            Preference reload_sounds = (Preference) d0().D("reload_sounds");
            if (reload_sounds != null)
                reload_sounds.x(new SettingsClickListener(this, 0));
            Preference delete_account = (Preference) d0().D("delete_account");
            if (delete_account != null) {
                delete_account.x(new SettingsClickListener(this, 1));
            }
            Preference feedback = (Preference) d0().D(u(R.string.pr_settings));
            feedback.x(new SettingsPreferenceListener2(this, 3));

            if (appName.equals("telsanix.driver")) {
                Preference update = (Preference) d0().D(u(R.string.pr_update));
                update.x(new SettingsActionListener(this, 4));
            } else {
                Preference update = (Preference) d0().D(u(R.string.pr_update));
                obshiie.F(update);
            }
            Preference send_password = (Preference) d0().D(u(R.string.pr_send_password));
            send_password.x(new SettingsPreferenceListener(this, 4));
            // The beta-version entry is kept only for "telsanix.driver1" or while app.h1 is set;
            // elsewhere it is removed from the common category.
            if (appName.equals("telsanix.driver1") || app.h1) {
                Preference betaversion = (Preference) d0().D(u(R.string.pr_betaversion));
                betaversion.x(new SettingsPrefListener(this, 4));
            } else {
                Preference betaversion = (Preference) d0().D(u(R.string.pr_betaversion));
                obshiie.F(betaversion);
            }
            aboutPref = (Preference) d0().D(u(R.string.pr_about));
            try {
                PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                if (packageInfo != null)
                    aboutPref.y(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                app.q3(e);
            }
            Preference feedbackDirector = (Preference) d0().D(u(R.string.pr_feedbackDirector));
            feedbackDirector.x(new SettingsPreferenceListener2(this, 4));
            Preference feedback2 = (Preference) d0().D(u(R.string.pr_feedback));
            feedback2.x(new SettingsActionListener(this, 5));
            cityPref = (Preference) d0().D(u(R.string.pref_city));
            if (cityPref != null) {
                cityPref.y(app.b3);
                cityPref.x(this);
            }
            regimList = (ListPreference) d0().D(u(R.string.pref_regim));
            naviList = (ListPreference) d0().D("pref_navi");
            langList = (ListPreference) d0().D("pref_lang");
            themeList = (ListPreference) d0().D("pref_theme");
            soundsList = (ListPreference) d0().D("sounds");
            hotSoundsList = (ListPreference) d0().D("sounds_hot");
            countSquareList = (ListPreference) d0().D("count_square");
            countSquare2List = (ListPreference) d0().D("count_square2");
            beruList = (ListPreference) d0().D("pref_beru");
            carsList = (ListPreference) d0().D("cars");
            fontSquareList = (ListPreference) d0().D(u(R.string.pref_fontSizeSquare));
            fontMenuList = (ListPreference) d0().D(u(R.string.pref_fontSizeMenu));
            fontOrderListPref = (ListPreference) d0().D(u(R.string.pref_fontSizeOrderList));
            fontOrderDialogPref = (ListPreference) d0().D(u(R.string.pref_fontOrderDialog));
            birgaSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_birga));
            notClientAppSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_not_client_app));
            if (notClientAppSwitch != null) {
                // Firm "1165" also gets satelliteNotifSwitch.z(false) and app.U3 = true below.
                if (app.c4.equals("1165"))
                    notClientAppSwitch.z(false);
            }
            orderOnMapSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_zakaz_na_karte));
            popupWidgetSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.popup_widget));
            onlySelfOptSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_only_self_opt));
            fastGetOrderSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_fast_get_order));
            if (fastGetOrderSwitch != null) {
                // When the firm is "560" or the server flag short_click_get_order is 0, false is
                // written to pr_fast_get_order here. That write must stay ahead of the
                // app.w1("pr_fast_get_order") read further down, so the switch is then set
                // unchecked.
                if (app.c4.equals("560") || app.A1("short_click_get_order") == 0) {
                    fastGetOrderSwitch.z(false);
                    app.S3("pr_fast_get_order", String.valueOf(false));
                } else {
                    fastGetOrderSwitch.z(true);
                }
            }

            hideSquareTabSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_hide_square_tab));

            s3ChannelSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_s3_channel));
            if (s3ChannelSwitch != null) {
                S3Links s3Links = S3Links.c(app);
                // Needs both s3Links.a() and a positive f; an f of 0 or less takes the else
                // branch. The switch is checked only when ReportFactory.G returns exactly "yes".
                if (s3Links != null && s3Links.a() && !(s3Links.f <= 0)) {
                    s3ChannelSwitch.z(true);
                    s3ChannelSwitch.y(v(ReportFactory.p(s3Links.f), app.j4));
                    TwoStatePreference twoStatePreference = s3ChannelSwitch;
                    String s3ChannelFlag = ReportFactory.G(app);
                    boolean s3ChannelChecked = s3ChannelFlag.equals("yes");
                    twoStatePreference.D(s3ChannelChecked);
                    s3ChannelSwitch.w(new SettingsActionListener(this, 0));
                } else {
                    s3ChannelSwitch.z(false);
                }
            }
            if (hideSquareTabSwitch != null) {
                // Same pattern as the fast-get-order switch: app.z6 of 0 stores false under
                // pr_hide_square_tab before the later app.w1 read sets the checked state from it.
                if (app.z6 == 0) {
                    hideSquareTabSwitch.z(false);
                    app.S3("pr_hide_square_tab", String.valueOf(false));
                } else {
                    hideSquareTabSwitch.z(true);
                }
            }

            voiceOrderSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_zakaz_golosom));
            vibratorSwitch = (SwitchPreferenceCompat) d0().D("pr_vibrator");
            repeatSoundSwitch = (SwitchPreferenceCompat) d0().D("repeat_sound_burning_order");
            textOrderSwitch = (SwitchPreferenceCompat) d0().D("pr_zakaz_textom");
            chatSoundSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_chat_sound));
            debugSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_debug));
            satelliteNotifSwitch = (SwitchPreferenceCompat) d0().D(u(R.string.pr_notifsatelite));
            if (satelliteNotifSwitch != null) {
                if (app.c4.equals("1165")) {
                    satelliteNotifSwitch.z(false);
                    app.U3 = true;
                }
            }

            // For "telsanix.poputd" the listed preferences get z(false). Their listeners are still
            // attached further down.
            if ("telsanix.poputd".equals(app.n1())) {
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

            loginPref = (EditTextPreference) d0().D(u(R.string.pr_login));
            passwordPref = (EditTextPreference) d0().D(u(R.string.pr_password));

            debugSwitch.w(new SettingsPreferenceListener(this, 0));

            loginPref.w(this);
            loginPref.O0 = new EmptyValue(17);
            passwordPref.w(this);
            passwordPref.O0 = new GnssHelper(18);
            langList.y(app.J1("selected_lang2"));
            langList.w(new SettingsPrefListener(this, 0));
            String theme = app.E0();
            themeList.H(theme);
            themeList.y(themeList.E());
            themeList.w(new SettingsPreferenceListener2(this, 0));

            naviList.w(this);
            soundsList.w(this);
            hotSoundsList.w(this);
            countSquareList.w(this);
            countSquare2List.w(this);
            beruList.w(this);
            regimList.w(this);

            String buttons = s().getString(R.string.buttons);
            // Fallback navigator when pref_navi was never stored: "Google" when app.Z5 is 1,
            // otherwise "Yandex".
            String navi1 = "Yandex";
            if (app.Z5 == 1) {
                navi1 = "Google";
            }
            String ras = prefs.getString("pref_navi", navi1);
            String sounds = prefs.getString("sounds", "tone1");
            String sounds2 = prefs.getString("sounds_hot", "tone2");
            // Defaults when a key is absent: 5 and 3 squares, "tone1" and "tone2", and the
            // localized buttons text.
            String squareCount = prefs.getString("count_square", "5");
            String beru = prefs.getString("pref_beru", buttons);
            String squareCount2 = prefs.getString("count_square2", "3");

            countSquare2List.y(squareCount2);
            countSquare2List.H(squareCount2);
            countSquareList.y(squareCount);
            countSquareList.H(squareCount);
            beruList.y(beru);
            beruList.H(beru);
            naviList.y(ras);
            naviList.H(ras);
            soundsList.y(sounds);
            soundsList.H(sounds);
            hotSoundsList.y(sounds2);
            hotSoundsList.H(sounds2);

            String cur_car = app.u1("cur_car");
            String cars = app.u1("cars");
            regimList.u(false);

            // An empty or "[]" car list falls back to a one-element array built from cur_car. For
            // example, cur_car {"car":"A","id_car":"7"} gives [{"car":"A","id_car":"7"}], so the
            // current car is still listed.
            if (cars.equals("") || cars.equals("[]"))
                cars = "[" + cur_car + "]";

            if (!cur_car.equals("")) {
                try {
                    JSONObject jCurCar = new JSONObject(cur_car);
                    // An empty cur_car object skips building entries, but the listener below is
                    // still attached. Any element missing "car" or "id_car" makes getString throw
                    // JSONException. That skips both the entries and the listener.
                    if (jCurCar.length() > 0) {
                        String carName = jCurCar.getString("car");
                        String id_car = jCurCar.getString("id_car");
                        JSONArray jarray = new JSONArray(cars);
                        int sizeCars = jarray.length();
                        // entrys and values are parallel arrays: index i holds the shown car name
                        // and its id_car.
                        String[] entrys = new String[sizeCars];
                        String[] values = new String[sizeCars];
                        for (int i = 0; i < sizeCars; i++) {
                            JSONObject jobject = jarray.getJSONObject(i);
                            String car = jobject.getString("car");
                            String idCar = jobject.getString("id_car");
                            entrys[i] = car;
                            values[i] = idCar;
                        }
                        app.D3("entrys:" + Arrays.toString(entrys));
                        carsList.F(entrys);
                        carsList.G(values);
                        carsList.y(carName);
                        carsList.H(id_car);
                    }
                    carsList.w(new SettingsActionListener(this, 1));
                } catch (Exception e) {
                    app.q3(e);
                }
            }
            // Without a server connection, regimList shows the not_connect text and is removed
            // from the personal category. With a connection it stays only when allow_blig is 1.
            if (!app.w0()) {//если нет соединения с сервером
                String ras2 = s().getString(R.string.not_connect);
                regimList.y(ras2);
                regimList.H(selectedMode);
                nastroiki.F(regimList);
            } else
            {
                regimList.y(selectedMode);
                regimList.H(selectedMode);
                if (app.A1("allow_blig") == 1) {
                    regimList.u(true);
                } else {
                    nastroiki.F(regimList);
                }
            }


            fontMenuList.w(this);
            fontSquareList.w(this);
            fontOrderListPref.w(this);
            fontOrderDialogPref.w(this);
            try {
                // Font-size defaults when absent: menu 17, square 17, order list 17 is not used;
                // order list 30, order dialog 22.
                String ras2 = prefs.getString(u(R.string.pref_fontSizeMenu), "17");
                fontMenuList.y(ras2);
                fontMenuList.H(ras2);
                ras2 = prefs.getString(u(R.string.pref_fontSizeSquare), "17");
                fontSquareList.y(ras2);
                fontSquareList.H(ras2);
                ras2 = prefs.getString(u(R.string.pref_fontSizeOrderList), "30");
                fontOrderListPref.y(ras2);
                fontOrderListPref.H(ras2);
                ras2 = prefs.getString(u(R.string.pref_fontOrderDialog), "22");
                fontOrderDialogPref.y(ras2);
                fontOrderDialogPref.H(ras2);
            } catch (Exception e) {
                app.q3(e);
            }

            String disable = s().getString(R.string.disable_setting);

            String enable = s().getString(R.string.enable_setting);
            String enable2 = s().getString(R.string.enable_birga);
            String enable2_2 = s().getString(R.string.disable_birga2);

            // blig was read from otkluchit_birgu at the start. When it is not 1, the birga switch
            // is removed, and its listener is attached only under the same condition.
            if (blig == 1) {
                String summary = app.w1("bort_option2") ? enable2_2 : enable2;
                birgaSwitch.y(summary);
                birgaSwitch.u(true);
            } else {
                nastroiki.F(birgaSwitch);
            }
            // Summaries follow one rule: a true flag shows the disable text and a false flag shows
            // the enable text.
            if (chatSoundSwitch != null)
                chatSoundSwitch.y(app.v5 ? disable : enable);
            if (textOrderSwitch != null)
                textOrderSwitch.y(app.z5 ? disable : enable);
            if (vibratorSwitch != null)
                vibratorSwitch.y(app.s6 ? disable : enable);
            if (repeatSoundSwitch != null) {
                repeatSoundSwitch.y(app.Q0 ? disable : enable);
                repeatSoundSwitch.D(app.Q0);
            }
            if (popupWidgetSwitch != null) {
                popupWidgetSwitch.D(app.N4);
            }
            if (popupWidgetSwitch != null) {
                popupWidgetSwitch.y(app.N4 ? disable : enable);
            }

            if (satelliteNotifSwitch != null)
                satelliteNotifSwitch.y(app.U3 ? disable : enable);
            if (debugSwitch != null)
                debugSwitch.y(app.h1 ? disable : enable);
            //ОБРАБОТЧИКИ обработчики состояний   ЗДЕСЬ
            String onlySelfOpt = app.u1("only_self_opt");
            // The only-self option stays only when only_self_opt is exactly "1"; any other value
            // removes it from the personal category.
            if (onlySelfOpt.equals("1")) {
                onlySelfOptSwitch.u(true);
            } else {
                onlySelfOptSwitch.u(false);
                nastroiki.F(onlySelfOptSwitch);
            }
            boolean onlySelf = app.w1("only_self");
            onlySelfOptSwitch.D(onlySelf);
            onlySelfOptSwitch.w(new SettingsPreferenceListener(this, 1));


            boolean fastGetOrder = app.w1("pr_fast_get_order");
            fastGetOrderSwitch.D(fastGetOrder);
            fastGetOrderSwitch.w(new SettingsPrefListener(this, 1));

            boolean hideSquareTab = app.w1("pr_hide_square_tab");
            hideSquareTabSwitch.D(hideSquareTab);
            hideSquareTabSwitch.w(new SettingsPreferenceListener2(this, 1));

            satelliteNotifSwitch.w(new SettingsToggleListener(this, disable, enable, 0));
            popupWidgetSwitch.w(new SettingsToggleListener(this, disable, enable, 1));

            orderOnMapSwitch.w(new SettingsActionListener(this, 2));
            chatSoundSwitch.w(new SettingsToggleListener(this, disable, enable, 2));
            voiceOrderSwitch.w(new SettingsPreferenceListener(this, 2));
            vibratorSwitch.w(new SettingsPrefListener(this, 2));
            repeatSoundSwitch.w(new SettingsPreferenceListener2(this, 2));
            textOrderSwitch.w(new SettingsToggleListener(this, disable, enable, 3));
            if (blig == 1) {
                // Argument order matches the summary rule above: enable2_2 goes with a true state
                // and enable2 with a false one, as in the bort_option2 choice. Swapping them would
                // invert the summary after a toggle.
                birgaSwitch.w(new SettingsToggleListener(this, enable2_2, enable2, 4));
            }
            notClientAppSwitch.w(new SettingsActionListener(this, 3));
            if (numFirmPref != null) {
                numFirmPref.w(this);
                // With no firm number (null, "" or "0"), app.b3 is shown only if it parses as an
                // Integer, such as "42"; otherwise app.c4 is shown.
                if (app.c4 == null || app.c4.equals("") || app.c4.equals("0")) {
                    try {
                        // показываем b3, только если это число
                        Integer.valueOf(app.b3);
                        numFirmPref.y(app.b3);
                    } catch (Exception e) {
                        numFirmPref.y(app.c4);
                    }
                } else {
                    numFirmPref.y(app.c4);
                    numFirmPref.D(app.c4);
                }
            }
            String login = app.e1;
            loginPref.y(login);
            String password = app.f1;
            String hide = "";
            // Same masking as on change: one asterisk per password character.
            for (int i = 0; i < password.length(); i++) {
                hide += "*";
            }

            passwordPref.y(hide);
        } catch (Exception e) {
            app.q3(e);
        }
    }

    /**
     * Confirmation dialog that cannot be dismissed by back or by an outside touch, so a button
     * must be chosen. Button colours are applied after show(), because getButton can return null
     * before the dialog is shown.
     */
    public final void showConfirmDialog(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String yes = app.Z1(R.string.yes);
            String no = app.Z1(R.string.no);
            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(yes, new DialogButtonListener(this, 3))
                    .setNegativeButton(no, new ButtonListener(29));
            builder.setInverseBackgroundForced(true);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            colorDialogButtons(alertDialog);
        } catch (Exception e) {
            app.q3(e);
        }
    }

    /**
     * Null entries are skipped, so preferences absent from this screen can be passed freely.
     */
    public static void disablePreferences(Preference... preferences) {
        for (Preference pref : preferences) {
            if (pref != null) {
                pref.z(false);
            }
        }
    }

    /**
     * Buttons never set on the dialog come back null and are skipped.
     */
    public final void colorDialogButtons(AlertDialog dialog) {
        int color = s().getColor(R.color.telsanix_logo_color);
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

    public final void showDeleteAccountError(String message) {
        if (!z()) {
            return;
        }
        String title = u(R.string.delete_account_error);
        String error = message;
        if (error != null && !error.isEmpty()) {
            // A non-empty detail is appended after a blank line, as "title\n\ndetail"; a null or
            // empty detail leaves the title alone.
            title = title + "\n\n" + error;
        }
        String btn = app.Z1(R.string.error);
        app.j(activity, btn, title);
    }

    public final void showSendPasswordDialog() {
        try {
            // Button set depends on server flags: SMS only when hide_sms_button is 0, phone only
            // when prevent_listen_password is 0; registration always appears.
            int hideSmsButton = app.A1("hide_sms_button");
            int preventListenPassword = app.A1("prevent_listen_password");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String message = app.Z1(R.string.choose_receive_password);
            String btnSms = app.Z1(R.string.po_sms).toUpperCase();
            String btnTel = app.Z1(R.string.po_tel).toUpperCase();
            String title = app.Z1(R.string.send_password);
            String cancel = app.Z1(R.string.cancel);
            String register = app.Z1(R.string.registration).toUpperCase();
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
            app.q3(e);
        }
    }

    @Override
    public final boolean i(Preference preference) {
        if (app.S()) {
            try {
                Intent intent = new Intent(app, FirmsActivity.class);
                c0(intent);
            } catch (Exception e) {
                app.q3(e);
            }
        } else {
            String title = s().getString(R.string.internet_connection_is_disabled);
            String msg = s().getString(R.string.for_the_program_to_work_you_must_enable_internet_connection);
            app.j(activity, title, msg);
        }
        return true;
    }

    /**
     * Keeps cityPref and numFirmPref in step with one value; cityPref.t is set too. Either
     * preference may be null and is then skipped.
     */
    public final void updateNumFirm(String value) {
        try {
            if (cityPref != null) {
                cityPref.y(value);
                cityPref.t = value;
            }
            if (numFirmPref != null) {
                numFirmPref.y(value);
                numFirmPref.D(value);
            }
        } catch (Exception e) {
            app.q3(e);
        }
    }
}
