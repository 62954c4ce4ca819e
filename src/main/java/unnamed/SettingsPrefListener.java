/*
 * Serves several settings preferences from one class, with kind choosing the branch in both
 * callbacks. On click, kind 3 opens a change-password dialog when the application is connected and
 * shows a warning otherwise; any other kind shows the beta-version message. On change, kind 0
 * stores and applies the chosen language, then closes the open screens. Kind 1 stores the
 * fast-order flag as text, and any other kind sets the application's optionEnabled field. Both
 * callbacks return true, so a click counts as handled and every change is accepted.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;
import java.util.Locale;

import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class SettingsPrefListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final int kind;

    public SettingsPrefListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.fragment = settingsFragment;
    }

    public final SettingsFragment fragment;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = this.kind;
        SettingsFragment settingsFragment = this.fragment;
        switch (i) {
            case 3:
                // A password cannot be changed while disconnected, so the user gets a message
                // instead of the dialog.
                if (settingsFragment.app.connected) {
                    final View layout = LayoutInflater.from(settingsFragment.activity).inflate(R.layout.dialog_change_pass, null);
                    final EditText original_pass = (EditText) layout.findViewById(R.id.editInput);
                    final EditText new_pass = (EditText) layout.findViewById(R.id.editInput2);
                    final EditText repeat_pass = (EditText) layout.findViewById(R.id.editInput3);
                    //create custom alert dialog
                    MaterialAlertDialogBuilder btnDialog = new MaterialAlertDialogBuilder(settingsFragment.activity, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);
                    btnDialog.setTitle(R.string.change_password);
                    btnDialog.setView(layout);
                    // OK has no listener here; the dialog, the three inputs and the fragment go to
                    // ChangePasswordShowListener instead.
                    btnDialog.setPositiveButton(R.string.ok, null);
                    btnDialog.setNegativeButton(R.string.cancel, new ButtonListener(29));

                    final AlertDialog dialog = btnDialog.create();

                    // The listener is attached before show so it runs when the dialog first
                    // appears.
                    dialog.setOnShowListener(new ChangePasswordShowListener(dialog, original_pass, new_pass, repeat_pass, settingsFragment));
                    dialog.show();
                } else {
                    String attention = settingsFragment.getResources().getString(R.string.attention);
                    String connect = settingsFragment.getResources().getString(R.string.first_you_need_to_connect);
                    settingsFragment.app.showMessage(settingsFragment.activity, attention, connect);
                }
                break;
            default:
                String resourceText = settingsFragment.getResources().getString(R.string.install_the_beta_version);
                String test = settingsFragment.app.getBetaVersionText();
                settingsFragment.app.showMessage(settingsFragment.activity, resourceText, test);
                break;
        }
        // Returning true marks the click as handled for every kind.
        return true;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int i = this.kind;
        SettingsFragment settingsFragment = this.fragment;
        switch (i) {
            case 0:
                // The value is trimmed before it is written both to the list preference and to the
                // "selected_lang2" setting, which is read back just below.
                String valueOf = ((String) obj).trim();
                settingsFragment.langList.setValue(valueOf);
                settingsFragment.app.putSetting("selected_lang2", valueOf);

                OsmandApplication application;
                application = settingsFragment.app;
                Locale locale = null;
                Context context = application.getBaseContext();
                HashMap<String, String> codes = application.languageCodes;
                String language = application.getSetting("selected_lang2");
                // An empty setting falls back to the device default locale.
                if (language.equals("")) {
                    locale = Locale.getDefault();
                } else {
                    // The display-name to language-tag pairs are written again on each change; put
                    // replaces existing keys, so repeats add no duplicates. For example, "English"
                    // maps to "en-US", which Locale.forLanguageTag turns into a locale.
                    codes.put("Русский", "ru-RU");
                    codes.put("English", "en-US");
                    codes.put("Ozbek", "uz-UZ");
                    codes.put("ქართული", "ka-GE");
                    codes.put("Azərbaycan", "az-AZ");
                    codes.put("Кыргыз тили", "ky-KG");
                    String lang = codes.get(language);
                    // An empty tag also falls back to the device default.
                    if (!lang.equals("")) {
                        locale = Locale.forLanguageTag(lang);
                    } else {
                        locale = Locale.getDefault();
                    }
                }

                OsmandApplication osmandApplication = settingsFragment.app;
                // Sets the process default locale and pushes the same locale into the base
                // context's resources, keeping the current display metrics.
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                osmandApplication.getBaseContext().getResources().updateConfiguration(configuration, osmandApplication.getBaseContext().getResources().getDisplayMetrics());

                // Closes the tracked activity unless it is already finishing, tells the
                // application the language changed, then closes the settings screen; the cast
                // requires the host activity to be a SettingsActivity.
                Activity activity = settingsFragment.app.currentActivity;
                if (activity != null && !activity.isFinishing()) {
                    settingsFragment.app.currentActivity.finish();
                }
                settingsFragment.app.onLanguageChanged();
                ((SettingsActivity) settingsFragment.activity).finish();
                break;
            case 1:
                // The Boolean is stored as the text "true" or "false".
                String v = String.valueOf((Boolean) obj);
                settingsFragment.app.putSetting("pr_fast_get_order", v);
                break;
            default:
                // The new value must be a Boolean; it is unboxed straight into the application's
                // optionEnabled field.
                settingsFragment.app.optionEnabled = (Boolean) obj;
                break;
        }
        return true;
    }
}
