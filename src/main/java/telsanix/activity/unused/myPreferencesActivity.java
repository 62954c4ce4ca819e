/*
 * Builds a settings screen from an XML resource, trims entries by package name and server
 * settings, and fills each entry's summary and current value from default SharedPreferences and
 * the shared application object. List and text entries send their changes to onPreferenceChange,
 * which routes by comparing the entry title with localized strings. Checkbox entries, the volume
 * slider and the click-only entries are handled by numbered listener objects built with this
 * activity. Every method reads app, which is assigned in onCreate, so the other methods expect
 * onCreate to have run first. Pressing back applies server settings and may start a connection
 * before the screen closes.
 */
package telsanix.activity.unused;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.example.listviewfilter.ui.FirmsActivity;

import java.util.Arrays;

import my.altarix.SeekBarPreference;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ButtonListener;
import unnamed.PrefChangeListener;
import unnamed.ActionThread;
import unnamed.PreferenceToggleListener;
import unnamed.PrefClickListener;
import unnamed.PreferencesDialogClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class myPreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	public Preference aboutPreference;
	public ListPreference regimPreference, naviPreference, soundsPreference, countSquarePreference, countSquare2Preference, carsPreference,
			soundsHotPreference;

	public ListPreference beruPreference;
	public ListPreference fontSizeMenuPreference, fontSizeSquarePreference, fontSizeOrderListPreference, fontOrderDialogPreference;
	public Preference cityPreference;
	public CheckBoxPreference satellitePreference, chatSoundPreference, debugPreference, birgaPreference, textOrderPreference,
			notClientAppPreference, cardOrderPreference, onlySelfOptPreference, voiceOrderPreference, vibratorPreference;
	public EditTextPreference loginPreference, passwordPreference, numFirmPreference;
	/**
	 * Default shared preferences, assigned in onCreate and read there for stored values such as
	 * font sizes, sounds and toggle flags.
	 */
	public SharedPreferences sharedPreferences;
	public OsmandApplication app;
	/**
	 * Volume slider. onCreate overwrites its stored int with the current stream volume times ten.
	 */
	public SeekBarPreference seekBarPreference;
	public AudioManager audioManager;
	public Dialog dialog;

	/**
	 * A Handler created with no looper argument binds to the looper of the thread that constructs
	 * the activity, which is normally the main thread.
	 */
	public final Handler handler = new Handler();

	/**
	 * Set at the start of onCreate to the newest activity. It is the context for the error message
	 * in onPreferenceChange and for the firm screen intent in onPreferenceClick.
	 */
	public static myPreferencesActivity instance;
	/**
	 * Always the same object as this.
	 */
	public final myPreferencesActivity host = this;

	/**
	 * Label for the current work mode. onCreate sets it from bort_option1, onPreferenceChange
	 * updates it only after a successful switch, and it becomes the work mode entry's value.
	 */
	public String ratingText = "";

	/**
	 * The dialog is stored in app.progressDialog, replacing any earlier reference, so code outside
	 * this activity can reach it. It is made non-cancelable so back does not dismiss it. A failure
	 * is logged and no dialog appears.
	 */
	public final void showProgress(String text) {
		try {
			// A new dialog is created on every call, so calling twice leaves the first one
			// unreferenced by app.
			app.progressDialog = new ProgressDialog(this);
			app.progressDialog.setMessage(text);
			app.progressDialog.setCancelable(false);
			app.progressDialog.onBackPressed();
			app.progressDialog.show();
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Yes is handled by PreferencesDialogClickListener with code 4 and No by ButtonListener with
	 * code 28. Because the dialog is not cancelable, only one of those two buttons closes it.
	 */
	public final void showConfirmDialog(String title, String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			String ok = app.getLocalizedString(R.string.yes);
			String no = app.getLocalizedString(R.string.no);
			DialogInterface.OnClickListener listener = new PreferencesDialogClickListener(this, 4);
			DialogInterface.OnClickListener listener2 = new ButtonListener(28);
			builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(ok, listener).setNegativeButton(no, listener2);
			builder.setInverseBackgroundForced(true);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();

		} catch (Exception e) {
			this.app.logException(e);
		}
	}

	/**
	 * Shows up to three choices. Registration is always present. The SMS button appears only when
	 * hide_sms_button is 0, and the phone button only when prevent_listen_password is 0. All three
	 * route to PreferencesDialogClickListener with codes 1, 2 and 3.
	 */
	public final void showPasswordRecoveryDialog() {
		try {
			int hide_sms_button = app.getIntSetting("hide_sms_button");
			int prevent_listen_password = app.getIntSetting("prevent_listen_password");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			String message = app.getLocalizedString(R.string.choose_receive_password);
			String title_po_sms = app.getLocalizedString(R.string.po_sms);
			String title_po_tel = app.getLocalizedString(R.string.po_tel);
			String title = app.getLocalizedString(R.string.forgot_password);
			app.getLocalizedString(R.string.cancel);
			String registration = app.getLocalizedString(R.string.registration);
			builder.setTitle(title).setMessage(message).setCancelable(false);

			if (hide_sms_button == 0) {
				builder.setPositiveButton(title_po_sms, new PreferencesDialogClickListener(this, 1));
			}
			builder.setNeutralButton(registration, new PreferencesDialogClickListener(this, 2));

			if (prevent_listen_password == 0) {
				builder.setNegativeButton(title_po_tel, new PreferencesDialogClickListener(this, 3));
			}

			// Overrides the setCancelable(false) from the title chain, so in the end this dialog
			// can be dismissed with back.
			builder.setCancelable(true);
			builder.setInverseBackgroundForced(true);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();

		} catch (Exception e) {
			this.app.logException(e);
		}
	}

	@Override
	public final void onBackPressed() {
		try {
			// Runs before the login and connection checks below, and any exception it throws skips
			// them but still lets the screen close.
			app.applyServerSettings();
			// The connection starts (mode 3) only when no login is needed and the app is offline,
			// while the tabs are refreshed whenever the main screen exists. super.onBackPressed() sits outside the try, so the screen always closes.
			if (!app.needsLogin(false) && !app.isConnected()) {
				if (app.sidemenuActivity != null) {
					app.sidemenuActivity.startConnection(3);
				}
			}
			if (app.sidemenuActivity != null) {
				app.sidemenuActivity.updateTabWidgetVisibility();
			}
		} catch (Exception e) {
			app.logException(e);
		}
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the try block, so instance is set even when the rest of setup fails.
		instance = this;
		try {
			app = (OsmandApplication) getApplication();
			// Read once here. It decides both whether the birga entry is kept and whether its
			// toggle listener is attached further down.
			int otkluchit_birgu = app.getIntSetting("otkluchit_birgu");

			// Must come before every findPreference call, because those lookups search the screen
			// this inflates.
			addPreferencesFromResource(R.xml.preferences_framework);

			// A VM policy built with no detections replaces any existing one, so no VM policy
			// violations are detected for the process from this point on.
			StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
			StrictMode.setVmPolicy(policy);

			PreferenceCategory personal_settings = (PreferenceCategory) this.getPreferenceScreen().findPreference("personal_settings");
			PreferenceCategory connect_settings = (PreferenceCategory) this.getPreferenceScreen().findPreference("connect_settings");
			PreferenceCategory common_settings = (PreferenceCategory) this.getPreferenceScreen().findPreference("common_settings");
			// Build-specific layout. "telsanix.driver" hides the city entry unless debug logging is on, and
			// every other package drops the company number entry.
			if (app.getPackageName().equals("telsanix.driver")) {
				if (!app.debugLogging) {
					connect_settings.removePreference(this.getPreferenceScreen().findPreference(this.getString(R.string.pref_city)));
				}
			} else {
				connect_settings.removePreference(this.getPreferenceScreen().findPreference(this.getString(R.string.pr_numfirm)));
			}
			ratingText = app.getLocalizedString(R.string.rating);


			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Stored toggle flags are copied into app before the summaries further down read them.
			// When nothing is stored, both default to true.
			app.textOrderEnabled = sharedPreferences.getBoolean("pr_zakaz_textom", true);
			app.vibrationEnabled = sharedPreferences.getBoolean("pr_vibrator", true);

			String blig = getResources().getString(R.string.blig);
			String settings_blig = app.getSetting("bort_option1");
			// If bort_option1 matches the localized blig label, that label becomes ratingText. Any
			// other value, including an empty one, selects the rating label, which replaces the
			// value assigned a few lines above.
			if (settings_blig.equals(blig)) {
				ratingText = blig;
			} else {
				ratingText = getResources().getString(R.string.rating);
			}

			seekBarPreference = (SeekBarPreference) this.getPreferenceScreen().findPreference("seekBarPreference");

			try {
				audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
				// Example: a stream volume of 7 gives 70, which is stored as the int under
				// "seekBarPreference" and shown as the summary "70".
				int value = audioManager.getStreamVolume(app.audioStreamType) * 10;
				String myValue = String.valueOf(value);
				SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
				myPrefsEdit.putInt("seekBarPreference", value);
				// commit writes synchronously, so the stored value is updated before the slider
				// summary is set.
				myPrefsEdit.commit();
				seekBarPreference.setDefaultValue(myValue);
				seekBarPreference.setSummary(myValue);
			} catch (Exception e) {
				app.logException(e);
			}

			// This is outside the inner try. If the slider lookup returned null, the exception
			// reaches the outer catch and the rest of setup is skipped.
			seekBarPreference.setOnPreferenceChangeListener(new PrefChangeListener(this, 5));
			// привязываем события.
			this.getPreferenceScreen().findPreference("change_pass").setOnPreferenceClickListener(new PrefClickListener(this, 1));
			this.getPreferenceScreen().findPreference(this.getString(R.string.pr_settings)).setOnPreferenceClickListener(new PrefClickListener(this, 2));

			// In that package the update entry gets click code 3. In other packages it is removed
			// unless debug logging is on, in which case it stays with no click listener.
			if (app.getPackageName().equals("telsanix.driver")) {
				this.getPreferenceScreen().findPreference(this.getString(R.string.pr_update)).setOnPreferenceClickListener(new PrefClickListener(this, 3));
			} else if (!app.debugLogging) {
				common_settings.removePreference(this.getPreferenceScreen().findPreference(this.getString(R.string.pr_update)));
			}
			this.getPreferenceScreen().findPreference(this.getString(R.string.pr_send_password)).setOnPreferenceClickListener(new PrefClickListener(this, 4));

			// The beta entry is kept only for the "telsanix.driver1" package.
			if (app.getPackageName().equals("telsanix.driver1")) {
				this.getPreferenceScreen().findPreference(this.getString(R.string.pr_betaversion)).setOnPreferenceClickListener(new PrefClickListener(this, 5));
			} else {
				common_settings.removePreference(this.getPreferenceScreen().findPreference(this.getString(R.string.pr_betaversion)));
			}

			aboutPreference = this.getPreferenceScreen().findPreference(this.getString(R.string.pr_about));
			try {
				// Flags 0 request basic package info. The version name becomes the about entry's
				// summary, and a lookup failure is only logged.
				PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
				if(packageInfo != null) aboutPreference.setSummary(packageInfo.versionName);
			} catch(PackageManager.NameNotFoundException e) {
				this.app.logException(e);
			}
			this.getPreferenceScreen().findPreference(this.getString(R.string.pr_feedbackDirector)).setOnPreferenceClickListener(new PrefClickListener(this, 6));
			this.getPreferenceScreen().findPreference(this.getString(R.string.pr_feedback)).setOnPreferenceClickListener(new PrefClickListener(this, 7));

			// Returns null when the entry was removed from its category earlier in this method,
			// and the null check below depends on that.
			cityPreference = this.getPreferenceScreen().findPreference(this.getString(R.string.pref_city));
			if (cityPreference != null) {
				cityPreference.setSummary(app.firmName);
				cityPreference.setOnPreferenceClickListener(this);
			}
			regimPreference = (ListPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pref_regim));
			naviPreference = (ListPreference) this.getPreferenceScreen().findPreference("pref_navi");
			soundsPreference = (ListPreference) this.getPreferenceScreen().findPreference("sounds");
			soundsHotPreference = (ListPreference) this.getPreferenceScreen().findPreference("sounds_hot");
			countSquarePreference = (ListPreference) this.getPreferenceScreen().findPreference("count_square");
			countSquare2Preference = (ListPreference) this.getPreferenceScreen().findPreference("count_square2");
			beruPreference = (ListPreference) this.getPreferenceScreen().findPreference("pref_beru");
			carsPreference = (ListPreference) this.getPreferenceScreen().findPreference("cars");

			fontSizeSquarePreference = (ListPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pref_fontSizeSquare));
			fontSizeMenuPreference = (ListPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pref_fontSizeMenu));
			fontSizeOrderListPreference = (ListPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pref_fontSizeOrderList));
			fontOrderDialogPreference = (ListPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pref_fontOrderDialog));

			birgaPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_birga));
			notClientAppPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_not_client_app));
			cardOrderPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_zakaz_na_karte));
			onlySelfOptPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_only_self_opt));
			voiceOrderPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_zakaz_golosom));
			vibratorPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference("pr_vibrator");
			textOrderPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference("pr_zakaz_textom");
			chatSoundPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_chat_sound));
			debugPreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_debug));
			satellitePreference = (CheckBoxPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_notifsatelite));

			loginPreference = (EditTextPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_login));
			passwordPreference = (EditTextPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_password));
			// Null in packages where the company number entry was removed above, which is why its
			// setup further down is guarded.
			numFirmPreference = (EditTextPreference) this.getPreferenceScreen().findPreference(this.getString(R.string.pr_numfirm));

			loginPreference.setOnPreferenceChangeListener(this);
			passwordPreference.setOnPreferenceChangeListener(this);

			naviPreference.setOnPreferenceChangeListener(this);
			soundsPreference.setOnPreferenceChangeListener(this);
			soundsHotPreference.setOnPreferenceChangeListener(this);
			countSquarePreference.setOnPreferenceChangeListener(this);
			countSquare2Preference.setOnPreferenceChangeListener(this);
			beruPreference.setOnPreferenceChangeListener(this);
			regimPreference.setOnPreferenceChangeListener(this);

			String buttons = getResources().getString(R.string.buttons);
			// The navigator default depends on naviGoogleDefault being 1 and applies only when nothing is stored
			// yet.
			String naviPref = app.naviGoogleDefault == 1 ? sharedPreferences.getString("pref_navi", "Google") : sharedPreferences.getString("pref_navi", "Yandex");
			String sounds = sharedPreferences.getString("sounds", "tone1");
			String soundsHot = sharedPreferences.getString("sounds_hot", "tone2");
			// Stored strings are shown both as summary and as the selected value, with "5", "3",
			// "tone1" and "tone2" as defaults when nothing is stored.
			String countSquare = sharedPreferences.getString("count_square", "5");
			String beru = sharedPreferences.getString("pref_beru", buttons);
			String countSquare2 = sharedPreferences.getString("count_square2", "3");
			countSquare2Preference.setSummary(countSquare2);
			countSquare2Preference.setValue(countSquare2);
			countSquarePreference.setSummary(countSquare);
			countSquarePreference.setValue(countSquare);
			beruPreference.setSummary(beru);
			beruPreference.setValue(beru);
			naviPreference.setSummary(naviPref);
			naviPreference.setValue(naviPref);
			soundsPreference.setSummary(sounds);
			soundsPreference.setValue(sounds);
			soundsHotPreference.setSummary(soundsHot);
			soundsHotPreference.setValue(soundsHot);

			// Disabled by default. It is re-enabled below only when connected and allow_blig
			// equals 1.
			regimPreference.setEnabled(false);

			String curCar = app.getSetting("cur_car");
			String cars = app.getSetting("cars");
			// An empty or "[]" car list is replaced by a one-element array wrapping cur_car. For
			// example, cur_car {"car":"A","id_car":"7"} yields a single entry "A" with value "7".
			if (cars.equals("") || cars.equals("[]")) {
				cars = "[" + curCar + "]";
			}
			// With no current car, the list keeps its resource entries and gets no change
			// listener.
			if (!curCar.equals("")) {
				// Malformed JSON or a missing "car" or "id_car" key throws. The outer catch logs
				// it and the remaining setup, including fonts and toggles, does not run.
				JSONObject curCarObject = new JSONObject(curCar);
				String summary = curCarObject.getString("car");
				String value = curCarObject.getString("id_car");
				JSONArray carsArray = new JSONArray(cars);
				// Parallel arrays. Index i holds the label and id of the same car, which
				// ListPreference needs to map a chosen id back to its label.
				String[] entries = new String[carsArray.length()];
				String[] entryValues = new String[carsArray.length()];
				for (int i = 0; i < carsArray.length(); i++) {
					JSONObject car = carsArray.getJSONObject(i);
					entries[i] = car.getString("car");
					entryValues[i] = car.getString("id_car");
				}
				app.logMessage("entrys:" + Arrays.toString(entries));
				carsPreference.setEntries(entries);
				carsPreference.setEntryValues(entryValues);
				carsPreference.setSummary(summary);
				carsPreference.setValue(value);
				carsPreference.setOnPreferenceChangeListener(new PrefChangeListener(this, 6));
			}

			// When offline, the work mode entry gets a not-connected summary and is then removed
			// from the screen entirely.
			if (!app.isConnected()) {
				String not_connect = getResources().getString(R.string.not_connect);
				regimPreference.setSummary(not_connect);
				regimPreference.setValue(ratingText);
				personal_settings.removePreference(regimPreference);
			} else {
				regimPreference.setSummary(ratingText);
				regimPreference.setValue(ratingText);
				// выбор режима доступен только при allow_blig
				if (app.getIntSetting("allow_blig") == 1) {
					regimPreference.setEnabled(true);
				} else {
					personal_settings.removePreference(regimPreference);
				}
			}

			fontSizeMenuPreference.setOnPreferenceChangeListener(this);
			fontSizeSquarePreference.setOnPreferenceChangeListener(this);
			fontSizeOrderListPreference.setOnPreferenceChangeListener(this);
			fontOrderDialogPreference.setOnPreferenceChangeListener(this);

			try {
				// Defaults are "17" for menu and square fonts and "22" for the order list and
				// order dialog. The inner try means a failure here leaves the later toggle setup
				// running.
				String fontSizeMenu = sharedPreferences.getString(this.getString(R.string.pref_fontSizeMenu), "17");
				fontSizeMenuPreference.setSummary(fontSizeMenu);
				fontSizeMenuPreference.setValue(fontSizeMenu);

				String fontSizeSquare = sharedPreferences.getString(this.getString(R.string.pref_fontSizeSquare), "17");
				fontSizeSquarePreference.setSummary(fontSizeSquare);
				fontSizeSquarePreference.setValue(fontSizeSquare);

				String fontSizeOrderList = sharedPreferences.getString(this.getString(R.string.pref_fontSizeOrderList), "22");
				fontSizeOrderListPreference.setSummary(fontSizeOrderList);
				fontSizeOrderListPreference.setValue(fontSizeOrderList);

				String fontSizeOrderDialog = sharedPreferences.getString(this.getString(R.string.pref_fontOrderDialog), "22");
				fontOrderDialogPreference.setSummary(fontSizeOrderDialog);
				fontOrderDialogPreference.setValue(fontSizeOrderDialog);

			} catch (Exception e) {
				app.logException(e);
			}

			String disable = getResources().getString(R.string.disable_setting);
			String enable = getResources().getString(R.string.enable_setting);
			String enableBirga = getResources().getString(R.string.enable_birga);
			String disableBirga = getResources().getString(R.string.disable_birga2);

			if (otkluchit_birgu == 1) {
				// The summary names the action the toggle would take. When bort_option2 is true it
				// shows the disable text, and otherwise the enable text.
				birgaPreference.setSummary(app.getBoolSetting("bort_option2") ? disableBirga : enableBirga);
				birgaPreference.setEnabled(true);
			} else {
				personal_settings.removePreference(birgaPreference);
			}

			// Same convention: a currently enabled flag shows the disable text, and a disabled one
			// shows the enable text.
			chatSoundPreference.setSummary(app.chatSoundEnabled ? disable : enable);
			textOrderPreference.setSummary(app.textOrderEnabled ? disable : enable);
			vibratorPreference.setSummary(app.vibrationEnabled ? disable : enable);
			satellitePreference.setSummary(app.satelliteNotifications ? disable : enable);
			debugPreference.setSummary(app.debugLogging ? disable : enable);

			// The entry is kept and enabled only when only_self_opt is exactly "1". Any other
			// value disables it and removes it.
			if (app.getSetting("only_self_opt").equals("1")) {
				onlySelfOptPreference.setEnabled(true);
			} else {
				onlySelfOptPreference.setEnabled(false);
				personal_settings.removePreference(onlySelfOptPreference);
			}

			// The checked state is set from only_self even when the entry was just removed.
			boolean only_self_opt = app.getBoolSetting("only_self");
			onlySelfOptPreference.setChecked(only_self_opt);

			onlySelfOptPreference.setOnPreferenceChangeListener(new PrefChangeListener(this, 0));
			// Toggle listeners receive both summary strings so they can swap the summary when the
			// state changes. Indices 0 to 3 select which flag each one handles.
			satellitePreference.setOnPreferenceChangeListener(new PreferenceToggleListener(this, disable, enable, 0));
			chatSoundPreference.setOnPreferenceChangeListener(new PreferenceToggleListener(this, disable, enable, 1));
			cardOrderPreference.setOnPreferenceChangeListener(new PrefChangeListener(this, 1));
			voiceOrderPreference.setOnPreferenceChangeListener(new PrefChangeListener(this, 2));
			vibratorPreference.setOnPreferenceChangeListener(new PrefChangeListener(this, 3));
			textOrderPreference.setOnPreferenceChangeListener(new PreferenceToggleListener(this, disable, enable, 2));
			// Attached only when the entry was kept above. A removed entry gets no listener.
			if (otkluchit_birgu == 1) {
				birgaPreference.setOnPreferenceChangeListener(new PreferenceToggleListener(this, disableBirga, enableBirga, 3));
			}
			notClientAppPreference.setOnPreferenceChangeListener(new PrefChangeListener(this, 4));

			debugPreference.setOnPreferenceClickListener(new PrefClickListener(this, 0));

			if (numFirmPreference != null) {
				numFirmPreference.setOnPreferenceChangeListener(this);

				// When numFirm is null, empty or "0", firmName is shown only if it parses as an integer, for
				// example "12". For a non-numeric firmName, the summary falls back to numFirm.
				if (app.numFirm == null || app.numFirm.equals("") || app.numFirm.equals("0")) {
					try {
						// номер фирмы показываем, только если это число
						Integer tmp = Integer.valueOf(app.firmName);
						numFirmPreference.setSummary(app.firmName);
					} catch (Exception e) {
						numFirmPreference.setSummary(app.numFirm);
					}

				} else {
					numFirmPreference.setSummary(app.numFirm);
					// The text field is prefilled only when a real company number is stored. In
					// the fallback branch only the summary is set.
					numFirmPreference.setText(app.numFirm);
				}
			}


			// The login summary shows the stored login as plain text.
			loginPreference.setSummary(app.login);

			// The password summary shows one star per character. For example, a 6-character
			// password shows "******" and an empty one shows an empty summary.
			String passStars = "";
			for (int i = 0; i < app.password.length(); i++) {
				passStars = passStars + "*";
			}
			passwordPreference.setSummary(passStars);
		} catch (Exception e) {
			this.app.logException(e);
		}
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {

		try {
			// Every entry registered with this listener is a list or text entry whose new value is
			// a String, so the cast holds. Surrounding spaces are trimmed before any use.
			String value = ((String) newValue).trim();

			String password = getResources().getString(R.string.password);

			// Routing depends on the entry title matching localized strings. Changing a title
			// resource therefore changes which branch handles the entry.
			if (!preference.getTitle().equals(password)) {

				String order_sound = getResources().getString(R.string.order_sound);
				String the_sound_of_the_burning_order = getResources().getString(R.string.the_sound_of_the_burning_order);
				String work_mode = getResources().getString(R.string.work_mode);
				String blig = getResources().getString(R.string.blig);
				String rating = getResources().getString(R.string.rating);
				String error = getResources().getString(R.string.error);
				String number_of_company = getResources().getString(R.string.number_of_company);
				String font_size_in_square = getResources().getString(R.string.font_size_in_square);
				String font_size_in_menu = getResources().getString(R.string.font_size_in_menu);
				String row_of_squares_in = getResources().getString(R.string.row_of_squares_in);
				String row_of_squares_in_vert = getResources().getString(R.string.row_of_squares_in_vert);


				if (preference.getTitle().equals(order_sound) || preference.getTitle().equals(the_sound_of_the_burning_order)) {
					String sound = value;
					// "Mario" plays "mario" and "Alarm" plays "alarm2". Any other value is used as
					// the sound name unchanged. The summary keeps the chosen value, not the mapped
					// name.
					if (value.equals("Mario")) {
						sound = "mario";
					} else if (value.equals("Alarm")) {
						sound = "alarm2";
					}
					// Plays a preview of the chosen sound at the volume app reports.
					app.playSound(app.getStreamVolume(), sound);

					preference.setSummary(value);
				}
				else if (preference.getTitle().equals(work_mode)) {
					// Switching mode needs a connection. Otherwise only an error dialog is
					// shown, and ratingText keeps its old value.
					if (app.isConnected()) {
						preference.setSummary(value);
						// A server command is sent only when the value matches one of the two
						// labels. Any other value updates the summary only.
						if (value.equals(blig)) {
							app.sendCommand("05 blig");
							ratingText = blig;
						} else if (value.equals(rating)) {
							app.sendCommand("05 rat");
							ratingText = rating;
						}
					} else {

						String message_ = getResources().getString(R.string.first_establish_a_connection_with_the_server);
						app.showMessage(instance, error, message_);
					}
				}
				else {
					// Every other entry lands here, including the login entry, whose summary alone
					// is updated. The preference framework stores the new text when this method
					// returns true.
					preference.setSummary(value);
					// A new company number replaces both numFirm and firmName and is persisted. Shared data
					// is then reloaded behind a non-cancelable progress dialog that is shown
					// before the thread starts.
					if (preference.getTitle().equals(number_of_company)) {
						app.numFirm = value;
						app.firmName = app.numFirm;
						app.putSetting("numfirm", app.numFirm);
						String numfirm = app.numFirm;

						try {
							if (cityPreference != null) {
								cityPreference.setSummary(numfirm);
								cityPreference.setDefaultValue(numfirm);
							}

							if (numFirmPreference != null) {
								numFirmPreference.setSummary(numfirm);
								numFirmPreference.setText(numfirm);
							}
						} catch (Exception e) {
							app.logException(e);
						}

						// Disconnects before the reload. The progress dialog is shown before
						// ActionThread 5 starts, so it is already visible while that thread runs.
						app.disconnect();
						showProgress(getResources().getString(R.string.data_download));
						new ActionThread(5, this).start();

						// Cleared after the thread is started, so this runs on the activity thread
						// regardless of what the thread does.
						app.putSetting("photo_driver", "");
					}
				}

				// This chain runs after the branch above for every non-password title. The squares screen and
				// the main screen are only updated when they are non-null.
				if (app.squareActivity != null && preference.getTitle().equals(font_size_in_square)) {
					app.squareActivity.applyFontSize(value);
				} else if (app.sidemenuActivity != null && preference.getTitle().equals(font_size_in_menu)) {
					app.sidemenuActivity.setFontSize(value);
				} else if (app.squareActivity != null
						&& (preference.getTitle().equals(row_of_squares_in) || preference.getTitle().equals(row_of_squares_in_vert))) {
					try {
						app.squareActivity.clearLayouts();
						// Parses the untrimmed newValue. A non-numeric value throws and is logged,
						// and the summary set above stays.
						app.squareActivity.layoutSquares(Integer.valueOf((String) newValue));
					} catch (Exception e) {
						app.logException(e);
					}
				}
			}
			else {
				// An empty or all-space password is rejected with a message. Returning false tells
				// the framework to keep the old stored value.
				if (value.equals("")) {
					String br_error = getResources().getString(R.string.error);
					String br_txt_petition = getResources().getString(R.string.enter_not_empty_value);
					app.showMessage(this, br_error, br_txt_petition);
					return false;
				}
				// Saved with the current login unchanged. Only the password part of the
				// credentials changes here.
				app.saveCredentials(app.login, value, true);
				String passStars = "";
				for (int i = 0; i < value.length(); i++) {
					passStars = passStars + "*";
				}
				passwordPreference.setSummary(passStars);
				app.putSetting("photo_driver", "");
			}
		} catch (Exception e) {
			this.app.logException(e);
		}
		// Returned for every path except the empty password, including paths that hit an
		// exception. The framework therefore stores the new value even when handling failed.
		return true;
	}


	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Only the city entry uses this listener. FirmsActivity opens only when the internet is available,
		// and otherwise an internet-disabled message is shown.
		if (app.isInternetAvailable()) {
			try {
				// Uses the static instance as the context, which is this activity when it is the
				// most recently created one.
				Intent intent = new Intent(instance, FirmsActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				app.logException(e);
			}
		} else {
			String br_error = getResources().getString(R.string.internet_connection_is_disabled);
			String br_txt_petition = getResources().getString(R.string.for_the_program_to_work_you_must_enable_internet_connection);
			app.showMessage(this, br_error, br_txt_petition);
		}
		return true;
	}
}
