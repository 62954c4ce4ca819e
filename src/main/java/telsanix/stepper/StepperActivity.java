/*
 * Runs a multi-step registration form: fields are registered through the add methods,
 * refreshFieldStates shows or hides them from the current spinner selections, and the form and its
 * photos are then sent through ApiClient. Edit, autocomplete and spinner fields live in parallel
 * lists here, indexed by registration order, while photo fields live in lists and a map on the
 * application object, which onCreate clears. The form description arrives as JSON in the intent
 * extra "response": its "category_list" defines the steps and its "body" holds per-field
 * visibility filters. Sending runs in order: sendRegistrationForm posts the form and opens a
 * progress dialog sized for the form plus every enabled photo, then sendPhoto posts the photo at a
 * given enabled index and, once the index passes the last one, closes the dialog and shows
 * finishMessage. Taking a photo goes through the storage and camera permission checks before
 * capturePhoto launches the camera.
 */
package telsanix.stepper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.stepstone.stepper.StepperLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityForResultContract;
import unnamed.ApiClient;
import unnamed.AppAlertDialog;
import unnamed.AppCompatBaseActivity;
import unnamed.ContextPermissions;
import unnamed.DialogClickListener;
import unnamed.PermissionCompat;
import unnamed.PermissionHelper;
import unnamed.RegistrationForm;
import unnamed.RegistrationStepAdapter;
import unnamed.ResultLauncher;
import unnamed.RetryClickListener;
import unnamed.SettingsClickListener;
import unnamed.StepperActivityCallback;
import unnamed.StepperCompletionListener;
import unnamed.wk;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Implements StepperCompletionListener so the StepperLayout set up in onCreate reports the end of
 * the steps through onCompleted.
 */
public class StepperActivity extends AppCompatBaseActivity implements StepperCompletionListener {

    /**
     * Created in onCreate from the application; both the form request and every photo request go
     * through it.
     */
    public ApiClient apiClient;

    /**
     * Sent as the "idbort" parameter with every photo request, using whatever value it holds when
     * sendPhoto runs.
     */
    public String bortId;

    public OsmandApplication app;

    /**
     * Set to this in onCreate; the dialog builders use it, so it stays null until onCreate has
     * run.
     */
    public StepperActivity activity;

    public RegistrationForm registrationForm;

    public StepperLayout stepperLayout;

    /**
     * Created lazily by showProgressDialog and reused for the rest of the activity's life.
     */
    public ProgressDialog progressDialog;

    private Handler handler = new Handler();

    public final ArrayList<View> pendingList = new ArrayList();

    // edittext blocks

    public final ArrayList<MaterialEditText> editTexts = new ArrayList<MaterialEditText>();

    /**
     * The six edit-text lists are parallel: index i in each refers to the same field, and
     * addEditTextField is the only place here that grows them together.
     */
    public final ArrayList<String> editTextKeys = new ArrayList<String>();

    /**
     * A snapshot of each field's text, taken by refreshFieldStates; sendRegistrationForm sends
     * these values, not the live view text.
     */
    public final ArrayList<String> editTextValues = new ArrayList<String>();

    public final ArrayList<String> editTextNames = new ArrayList<String>();

    /**
     * One visibility filter per field; an empty object means the field is always shown.
     */
    public final ArrayList<JSONObject> editTextRules = new ArrayList<JSONObject>();

    /**
     * Recomputed by refreshFieldStates to match visibility; sendRegistrationForm does not consult
     * it.
     */
    public final ArrayList<Boolean> editTextRequired = new ArrayList<Boolean>();

    // edittext autocomplete

    public final ArrayList<AutoCompleteTextView> autoCompleteViews = new ArrayList<AutoCompleteTextView>();

    /**
     * Parallel with the other autocomplete lists at the same index, grown together by
     * addAutoCompleteField.
     */
    public final ArrayList<String> autoCompleteKeys = new ArrayList<String>();

    public final ArrayList<Boolean> autoCompleteRequired = new ArrayList<Boolean>();

    public final ArrayList<JSONObject> autoCompleteRules = new ArrayList<JSONObject>();

    /**
     * Text snapshot taken by refreshFieldStates and sent, trimmed, by sendRegistrationForm.
     */
    public final ArrayList<String> autoCompleteValues = new ArrayList<String>();

    /**
     * Each layout is hidden and shown together with its autocomplete view.
     */
    public final ArrayList<TextInputLayout> autoCompleteLayouts = new ArrayList<TextInputLayout>();

    public final ArrayList<String> autoCompleteNames = new ArrayList<String>();

    // spinners block

    public final ArrayList<AppCompatSpinner> spinners = new ArrayList<AppCompatSpinner>();

    /**
     * Besides naming spinner fields in the request, this list is what every visibility filter's
     * "name_key" is looked up in; indexOf returns the first match, so a duplicated key always
     * resolves to the earlier spinner.
     */
    public final ArrayList<String> spinnerKeys = new ArrayList<String>();

    /**
     * Each label is hidden and shown together with its spinner.
     */
    public final ArrayList<TextView> spinnerLabels = new ArrayList<TextView>();

    public final ArrayList<Boolean> spinnerRequired = new ArrayList<Boolean>();

    public final ArrayList<JSONObject> spinnerRules = new ArrayList<JSONObject>();

    public final ArrayList<String> spinnerNames = new ArrayList<String>();

    public final ArrayList<String> spinnerFieldNames = new ArrayList<String>();

    // category part

    public JSONArray category_list;

    // counters

    public int editTextCount = 0;

    /**
     * Next insert position for the spinner lists; it equals their size as long as fields are added
     * only through addSpinnerField.
     */
    public int spinnerCount = 0;

    /**
     * Next insert position for the autocomplete lists, kept equal to their size by
     * addAutoCompleteField.
     */
    public int autoCompleteCount = 0;

    public String photoFilePath;

    /**
     * A position in the application photo lists, not an index among enabled photos;
     * checkStoragePermission sets it, and it becomes -1 for a key that was never registered.
     */
    public int photoIndex; // используем для указания на соответствующую фотографию

    /**
     * Shown by sendPhoto once the index passes the last enabled photo; with the empty default the
     * dialog shows no text.
     */
    public String finishMessage = ""; // финишное сообщение для перехода на окно сообщения

    /** Shows a message dialog; the "ok" action gets a positive button handler. */
    public final void showMessageDialog(String actionCode, String message) {
        DialogInterface.OnClickListener positiveListener = null;
        // Only the "ok" action attaches DialogClickListener with code 14; for any other action the
        // OK button has no handler and only closes the dialog.
        if(actionCode.equals("ok")) {
            positiveListener = new DialogClickListener(this,14);
        }
        AppAlertDialog alertDialog = new MaterialAlertDialogBuilder(activity, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
                .setMessage(message)
                .setPositiveButton("ОК", positiveListener)
                .show();
        // The buttons are recoloured after show(), because an AlertDialog's buttons do not exist
        // until it is shown.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.getResources().getColor(R.color.telsanix_logo_color));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.getResources().getColor(R.color.telsanix_logo_color));
    }

    /** Counts the enabled photo fields. */
    public final int countEnabled() {
        // Example: photoEnabled [true, false, true] gives 2. This count bounds sendPhoto and sizes
        // the progress dialog.
        int c = 0;
        for(int i = 0; i < app.photoEnabled.size(); i++) {
            if(app.photoEnabled.get(i)) {
                c++;
            }
        }
        return c;
    }

    /** Returns the position of the indexIn-th enabled photo field, or -1. */
    public final int findEnabledIndex(int indexIn) {
        // Example: with photoEnabled [true, false, true], indexIn 1 skips position 0 (dc becomes
        // 1), skips the disabled position 1, and returns 2; indexIn 2 returns -1.
        int dc = 0; // counter of enabled fields
        for(int i = 0; i < app.photoEnabled.size(); i++) {
            Boolean enabled = app.photoEnabled.get(i);
            if(enabled) {
                if(dc == indexIn) {
                    return i;
                }
                dc++;
            }
        }
        return -1;
    }

    /**
     * Counts the fields of a category that have no visibility filter
     * or whose filter on nameKey allows the value.
     */
    public final int countMatchingCategory(String jcategory_index, String value, String nameKey) {
        int countResult = 0;
        // check way parse ----------------------------------------------------------------- start
        try {
            // The whole response is reparsed on every call; a malformed response or a missing
            // "body" ends in the outer catch and returns the count reached so far.
            String lRes = getIntent().getStringExtra("response");
            JSONObject jsonObject = new JSONObject(lRes);
            JSONArray jarray = jsonObject.getJSONArray("body");
            for (int i = 0; i < jarray.length(); i++) {
                String jfield_name = jarray.getJSONObject(i).getString("category");
                if(jarray.getJSONObject(i).getString("category").equals(jcategory_index)) {
                    JSONObject jobject = jarray.getJSONObject(i);
                    JSONObject visibility_filtr = null;
                    // visibility filtr ----------------
                    try {
                        // A missing "visibility_filtr" key throws here and lands in the inner
                        // catch, so the field counts as unfiltered; text that is not wrapped in
                        // braces also counts as no filter.
                        String visibility_filtrStr = jobject.getString("visibility_filtr");
                        if(visibility_filtrStr.startsWith("{") && visibility_filtrStr.endsWith("}")) {
                            visibility_filtr = new JSONObject(visibility_filtrStr);
                        } else {
                            visibility_filtr = new JSONObject();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace(System.out);
                        visibility_filtr = new JSONObject();
                    }
                    // A non-empty filter counts only when its name_key is the key asked about, so
                    // a field filtered on another spinner never counts here. Each matching allowed
                    // value adds one, so duplicates can count twice; callers only test for zero. A
                    // filter without "allowed_values" throws to the outer catch and stops the
                    // scan.
                    if(visibility_filtr.length() > 0) {
                        JSONArray allowed_values = visibility_filtr.getJSONArray("allowed_values");
                        if(nameKey.equals(visibility_filtr.getString("name_key"))) {
                            if(allowed_values != null) {
                                for (int d = 0; d < allowed_values.length(); d++) {
                                    // This compares each entry as a string, so numeric entries
                                    // match too. A null value matches
                                    // nothing, and then only unfiltered fields count.
                                    if(allowed_values.getString(d).equals(value)) {
                                        countResult++;
                                        jarray.getJSONObject(i).toString();
                                    }
                                }
                            }
                        }
                    } else {
                        countResult++;
                        jarray.getJSONObject(i).toString();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
        // check way parse ----------------------------------------------------------------- finish
        return countResult;
    }

    /** Rebuilds the visibility flags of the categories for the given spinner value. */
    public final void buildCategoryVisibility(String value, String nameKey) {
        try {
            // category_list is reloaded from the intent on every call, replacing the array
            // onCreate stored.
            String lRes = getIntent().getStringExtra("response");
            JSONObject jsonObject = new JSONObject(lRes);
            category_list = jsonObject.getJSONArray("category_list");
            // A new list is built each time, with one flag per category in category_list order; a
            // JSON error partway through leaves only the flags built before it.
            this.categoryVisible = new ArrayList<Boolean>();
            for (int i = 0; i < category_list.length(); i++) {
                // Each call replaces categoryVisible, and refreshFieldStates calls this once per
                // spinner with a selection and merges the results, so a category stays visible
                // if any such spinner shows it.
                int res = countMatchingCategory(category_list.getJSONObject(i).getString("category"), value, nameKey);
                String cname = category_list.getJSONObject(i).getString("category");
                // Example: a category with one unfiltered field always gets res 1, so it is shown.
                // A category whose only field has the filter
                // {"name_key":"car","allowed_values":["1"]} gets res 0 and is hidden when nameKey
                // is "car" and value is "3".
                if(res == 0) {
                    // отключаем
                    this.categoryVisible.add(i, false);
                } else {
                    // включаем
                    this.categoryVisible.add(i, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    /** Shows the sending progress dialog, creating it on first use. */
    public final void showProgressDialog(int max) {
        // The maximum is fixed when the dialog is first created, so max passed in later calls is
        // ignored. A dialog that is already showing is left alone, and a dismissed one is shown
        // again.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMax(max); // 1 запрос на отпр. анкеты, все остальные запросы - это запросы на отпр. файлов (фотографий)
            progressDialog.setMessage(app.localizedString(R.string.sending_questionnaire_data));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        } else if(progressDialog.isShowing()) {
            return;
        }
        // show
        progressDialog.show();
    }

    /**
     * Sends the photo with the given enabled index, or finishes sending when all photos are sent.
     * @param idx index among the enabled photo fields
     */
    public final void sendPhoto(int idx, boolean new_repeat_request_photo) {
        // idx counts enabled photos only: with photoEnabled [true, false, true], idx 1 sends the
        // field at position 2. progressDialog must already exist, because its message is set
        // before showProgressDialog runs; sendRegistrationForm creates it.
        if(countEnabled() > idx) {
            HashMap<String, String> params = new HashMap<String, String>();
            // A first attempt moves the progress bar on by one; a repeat keeps the progress and
            // adds the "repite" flag instead.
            if(!new_repeat_request_photo) {
                progressDialog.setMessage(app.localizedString(R.string.sending) + " " + app.photoTitles.get(findEnabledIndex(idx)));
                progressDialog.incrementProgressBy(1);
            } else {
                progressDialog.setMessage(app.localizedString(R.string.resending) + " " + app.photoTitles.get(findEnabledIndex(idx)));
                params.put("repite", "true"); // указываем что повторный запрос
            }
            params.put("method_name", "driver_form_photo");
            // The encoded photo is looked up by the field's key; addRegisteredField seeds that
            // entry with null.
            params.put("base64photo", app.photoBase64.get(app.photoKeys.get(findEnabledIndex(idx))));
            // "key" carries the enabled index, not the field's position in the application lists.
            params.put("key", String.valueOf(idx));
            params.put("name_fild", app.photoKeys.get(findEnabledIndex(idx)));
            params.put("idbort", bortId);
            // This call does nothing while the dialog is already showing, and shows it again if it
            // was dismissed.
            showProgressDialog(countEnabled()+1);
            // The request gets StepperActivityCallback instances with codes 3 and 1; the form
            // request in sendRegistrationForm uses codes 3 and 2.
            apiClient.sendRequest(params, new StepperActivityCallback(StepperActivity.this,3), new StepperActivityCallback(StepperActivity.this,1));
        } else {
            // финиш обработки отправки фото
            progressDialog.dismiss();
            // показ окна сообщения
            showMessageDialog("ok", finishMessage);
        }
    }

    /**
     * Refreshes the visibility of all fields; sends the form when every category
     * from pos on is hidden.
     */
    public final boolean refreshFieldStates(int pos) {
        // Refresh photo fields ===================================== start
        ArrayList<HashMap<String, String>> spinnersMaps = this.spinnerMaps;
        ArrayList<AppCompatSpinner> spinners_ = this.spinners;
        ArrayList<String> spinnerKeys = this.spinnerKeys;
        try {
            app.photoVisibilityFilters.size();
            // Photo pass: an empty filter shows and enables the field; otherwise the spinner named
            // by the filter's name_key decides.
            for(int find_j = 0; find_j < app.photoVisibilityFilters.size(); find_j++) {
                JSONObject json_visibilty_filter = app.photoVisibilityFilters.get(find_j);
                if(json_visibilty_filter.length() > 0) {
                    // настроить фильтр по условиям
                    int sp_id = spinnerKeys.indexOf(json_visibilty_filter.getString("name_key")); // ищем id спинера
                    // When the spinner has no selected view yet, the field is shown and enabled.
                    TextView v2 = (TextView) spinners_.get(sp_id).getSelectedView();
                    if(v2 == null) {
                        // включаем поле
                        app.photoButtons.get(find_j).setVisibility(View.VISIBLE);
                        app.photoEnabled.set(find_j, true);//отправляем поле всегда при отсутсвии данных
                        continue;
                    }
                    String selected_item_text = v2.getText().toString().trim(); // Значение поле типа select
                    // The spinner map turns the visible label into the stored value; a label with
                    // no entry gives null, and the equals call below then throws into the outer
                    // catch.
                    String k2 = spinnersMaps.get(sp_id).get(selected_item_text);
                    String jvf_allowed_values = json_visibilty_filter.getString("allowed_values");
                    // Only a bracketed, non-empty array changes the field: it is hidden first and
                    // shown again if any entry equals k2. Any other text, or an empty array, keeps
                    // the state from the previous call. Example: allowed "[\"1\",\"3\"]" with a
                    // label mapped to "3" leaves the field visible and enabled.
                    if(jvf_allowed_values.startsWith("[") && jvf_allowed_values.endsWith("]")) { // json array
                        JSONArray json_allowed_values = new JSONArray(jvf_allowed_values);
                        if(json_allowed_values.length() > 0) {
                            // отключаем поле
                            app.photoButtons.get(find_j).setVisibility(View.GONE);
                            app.photoEnabled.set(find_j, false);
                            for(int i_allowed_val = 0; i_allowed_val < json_allowed_values.length(); i_allowed_val++) {
                                // найдено разрешенное значение
                                if(k2.equals(json_allowed_values.getString(i_allowed_val))) {
                                    // включаем поле
                                    app.photoButtons.get(find_j).setVisibility(View.VISIBLE);
                                    app.photoEnabled.set(find_j, true);
                                }
                            }
                        }
                    }
                } else {
                    // включаем поле, т.к. нет фильтра по условиям
                    app.photoButtons.get(find_j).setVisibility(View.VISIBLE);
                    app.photoEnabled.set(find_j, true);
                }

            }
        } catch(Exception e) {
            e.printStackTrace(System.out);
        }

        // Refresh photo fields ===================================== finish

        /*
         * Refresh edit text fields
         */
        // editText -------------------- start
        String k = "";

        ArrayList<JSONObject> jobjects_rules = this.editTextRules; // обработка всех правил
        ArrayList<MaterialEditText> editTextFields = this.editTexts;
        try {
            // Обработка полей типа editText ---------------------------
            jobjects_rules.size();
            // The loop runs over the rules list, and editTexts, editTextValues and
            // editTextRequired are read at the same index, which relies on the parallel-list
            // invariant.
            for(int i = 0; i < jobjects_rules.size(); i++) {
                try {
                    MaterialEditText et = editTextFields.get(i);
                    if(et != null && et.getText() != null) {
                        // This is the only place edit text is copied for sending, so text typed
                        // after the last refresh is not sent by onCompleted.
                        this.editTextValues.set(i, et.getText().toString()); // запоминаем значения из полей типа edittext
                    }
                    JSONObject jvf = jobjects_rules.get(i);
                    if(jvf.length() > 0) {
                        // настроить фильтр по условиям
                        int sp_id = spinnerKeys.indexOf(jvf.getString("name_key"));
                        // обработка спинера -----------------
                        TextView v = (TextView) spinners_.get(sp_id).getSelectedView();
                        // k is reset for each field so a value from an earlier field cannot leak
                        // into this comparison.
                        k = "";
                        if(v == null) {
                            // включаем поле
                            editTextFields.get(i).setVisibility(View.VISIBLE);
                            editTextRequired.set(i, true);
                            continue;
                        }
                        String v2 = v.getText().toString().trim(); // Значение поле типа select
                        k = spinnersMaps.get(sp_id).get(v2);
                        // обработка спинера -----------------
                        String jaa = jvf.getString("allowed_values");
                        if(jaa.startsWith("[") && jaa.endsWith("]")) { // json array
                            JSONArray json_allowed_values = new JSONArray(jaa);
                            if(json_allowed_values.length() > 0) {
                                // отключаем поле
                                editTextFields.get(i).setVisibility(View.GONE);
                                editTextRequired.set(i, false);
                                for(int i_allowed_val = 0; i_allowed_val < json_allowed_values.length(); i_allowed_val++) {
                                    // найдено разрешенное значение
                                    if(k.equals(json_allowed_values.getString(i_allowed_val))) {
                                        // включаем поле
                                        editTextFields.get(i).setVisibility(View.VISIBLE);
                                        editTextRequired.set(i, true);
                                    }
                                }
                            }
                        }
                        // end of each EditText -----
                    } else {
                        // не используется фильтр
                        editTextFields.get(i).setVisibility(View.VISIBLE);
                        editTextRequired.set(i, true);
                    }
                } catch(Exception e) {
                    e.printStackTrace(System.out);
                    break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace(System.out);
        }

        // editText -------------------- finish

        /*
         * Refresh spinner fields
         */
        // spinner types ------------- start
        try {
            // Обработка полей типа спинер ---------------------
            jobjects_rules = this.spinnerRules; // обработка всех правил
            // combinedVisible accumulates the OR of every selected spinner's category flags.
            // Example: [true, false, false] from one spinner and [false, false, true] from the
            // next merge to [true, false, true]. If the lists differ in length, merging stops at
            // the shorter one.
            ArrayList<Boolean> combinedVisible = null;
            jobjects_rules.size();
            for(int i = 0; i < jobjects_rules.size(); i++) {
                // пересчитываем видимость категорий по выбранному значению
                JSONObject jvf = jobjects_rules.get(i); // получение значения поля Правило по всем спинерам
                // The category lookup uses getSelectedItem().toString(), while the filters below
                // use the selected view's trimmed text; both are looked up in the same spinnerMaps
                // entry.
                if(spinners_.get(i) != null && spinners_.get(i).getSelectedItem() != null) {
                    String spv = spinners_.get(i).getSelectedItem().toString();
                    HashMap<String, String> enabledMap = spinnersMaps.get(i);
                    if(enabledMap != null) {
                        String selValue = enabledMap.get(spv);
                        buildCategoryVisibility(selValue, spinnerKeys.get(i));
                        if(combinedVisible != null) {
                            for(int c = 0; c < combinedVisible.size() && c < this.categoryVisible.size(); c++) {
                                combinedVisible.set(c, combinedVisible.get(c) || this.categoryVisible.get(c));
                            }
                            this.categoryVisible = combinedVisible;
                        }
                        // After a merge, categoryVisible and combinedVisible are the same list;
                        // the next rebuild makes a new categoryVisible and leaves the merged list
                        // in combinedVisible. If no spinner has a selection, categoryVisible keeps
                        // its previous content, which is empty at first.
                        combinedVisible = this.categoryVisible;
                    }
                }
                // Spinner i's own filter follows the same rule and its label goes with it. This
                // pass has no per-field catch, so any exception ends the whole spinner pass.
                if(jvf.length() > 0) {
                    // настроить фильтр по условиям
                    int sp_id = spinnerKeys.indexOf(jvf.getString("name_key"));
                    TextView v = (TextView)spinners_.get(sp_id).getSelectedView();
                    k = "";
                    if(v == null) {
                        // включаем поле
                        spinners_.get(i).setVisibility(View.VISIBLE);
                        spinnerRequired.set(i, true);
                        spinnerLabels.get(i).setVisibility(View.VISIBLE);
                        continue;
                    }
                    String v2 = v.getText().toString().trim();
                    k = spinnersMaps.get(sp_id).get(v2);
                    // обработка спинера -----------------
                    String jaa = jvf.getString("allowed_values"); // like [1,2,3]
                    if(jaa.startsWith("[") && jaa.endsWith("]")) { // json array
                        JSONArray json_allowed_values = new JSONArray(jaa);
                        if(json_allowed_values.length() > 0) {
                            // отключаем поле
                            spinners_.get(i).setVisibility(View.GONE);
                            spinnerRequired.set(i, false);
                            spinnerLabels.get(i).setVisibility(View.GONE);
                            for(int i_allowed_val = 0; i_allowed_val < json_allowed_values.length(); i_allowed_val++) {
                                // найдено разрешенное значение
                                if(k.equals(json_allowed_values.getString(i_allowed_val))) {
                                    // включаем поле
                                    spinners_.get(i).setVisibility(View.VISIBLE);
                                    spinnerRequired.set(i, true);
                                    spinnerLabels.get(i).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // end of each spinner -----
                } else {
                    // не используется фильтр
                    spinners_.get(i).setVisibility(View.VISIBLE);
                    spinnerRequired.set(i, true);
                    spinnerLabels.get(i).setVisibility(View.VISIBLE);
                }
            }
        } catch(Exception e) {
            e.printStackTrace(System.out);
        }

        // spinner types ------------- finish

        /*
         * Refresh autocomplete fields
         */
        // autocomplete types ------------- start
        try {
            // Обработка полей типа autocomplete ---------------------
            jobjects_rules = this.autoCompleteRules; // обработка всех правил
            jobjects_rules.size();
            for(int i = 0; i < jobjects_rules.size(); i++) {
                try {
                    AutoCompleteTextView et = this.autoCompleteViews.get(i);
                    if(et != null && et.getText() != null) {
                        // Same snapshot as for edit texts; sendRegistrationForm reads
                        // autoCompleteValues, not the views.
                        this.autoCompleteValues.set(i, et.getText().toString()); // запоминаем значения из полей типа autocomplete
                    }
                    JSONObject jvf = jobjects_rules.get(i);
                    if(jvf.length() > 0) {
                        // настроить фильтр по условиям
                        int sp_id = spinnerKeys.indexOf(jvf.getString("name_key"));
                        // обработка спинера ----------------------
                        TextView v = (TextView) spinners_.get(sp_id).getSelectedView();
                        k = "";
                        if(v == null) {
                            // включаем поле
                            autoCompleteViews.get(i).setVisibility(View.VISIBLE);
                            autoCompleteRequired.set(i, true);
                            autoCompleteLayouts.get(i).setVisibility(View.VISIBLE);
                            continue;
                        }
                        String v2 = v.getText().toString().trim(); // Значение поле типа select
                        k = spinnersMaps.get(sp_id).get(v2);
                        String jaa = jvf.getString("allowed_values");
                        if(jaa.startsWith("[") && jaa.endsWith("]")) { // json array
                            JSONArray json_allowed_values = new JSONArray(jaa);
                            // The autocomplete view and its layout are hidden and shown together,
                            // with autoCompleteRequired matching.
                            if(json_allowed_values.length() > 0) {
                                // отключаем поле
                                autoCompleteViews.get(i).setVisibility(View.GONE);
                                autoCompleteRequired.set(i, false);
                                autoCompleteLayouts.get(i).setVisibility(View.GONE);
                                for(int i_allowed_val = 0; i_allowed_val < json_allowed_values.length(); i_allowed_val++) {
                                    // найдено разрешенное значение
                                    if(k.equals(json_allowed_values.getString(i_allowed_val))) {
                                        // включаем поле
                                        autoCompleteViews.get(i).setVisibility(View.VISIBLE);
                                        autoCompleteRequired.set(i, true);
                                        autoCompleteLayouts.get(i).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // end of each autocomplete -----
                    } else {
                        // не используется фильтр
                        autoCompleteViews.get(i).setVisibility(View.VISIBLE);
                        autoCompleteRequired.set(i, true);
                        autoCompleteLayouts.get(i).setVisibility(View.VISIBLE);
                    }
                } catch(Exception e) {
                    e.printStackTrace(System.out);
                    break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace(System.out);
        }

        // autocomplete types ------------- finish

        /*
        Category expand part
         */
        int maxVisibleVake = categoryVisible.size();
        int d = 0;
        categoryVisible.toString();
        for(int i = pos; i < maxVisibleVake; i++) {
            if(!categoryVisible.get(i)) {
                d++;
            }
        }
        // finished counted
        if(d == maxVisibleVake-pos) {
            // выполнить отправку
            sendRegistrationForm();
            return false;
        }
        return true;
    }

    // process api call
    public final void sendRegistrationForm() {
        try {
            // The request has top-level method_name and phone, plus a "json" parameter holding
            // every field value as a string.
            HashMap<String, String> params = new HashMap<String, String>();
            String phone = getIntent().getStringExtra("phone");
            String pass = getIntent().getStringExtra("pass");
            // work with edittext --------- start
            params.put("method_name", "driver_form");
            params.put("phone", phone);
            // json part ---------
            JSONObject json = new JSONObject();
            json.put("pass", pass);
            json.put("phone", phone);
            // "phone_predka" is added only when parentPhone is non-empty and differs from the
            // login phone; parentPhone must not be null here.
            if(!app.parentPhone.equals("") && !app.parentPhone.equals(phone)) {
                json.put("phone_predka", app.parentPhone);
            }
            // Every registered edit field is sent, hidden or not, with the value captured at the
            // last refreshFieldStates call.
            for(int i2 = 0; i2 < editTextKeys.size(); i2++) {
                if(editTextKeys.get(i2).equals("phone2")) {
                    // Example: "+7 900-123-45-67" becomes "+79001234567"; every other field is
                    // only trimmed.
                    json.put(editTextKeys.get(i2), editTextValues.get(i2).replaceAll(" ", "").replaceAll("-", ""));
                } else {
                    json.put(editTextKeys.get(i2), editTextValues.get(i2).trim());
                }
            }
            for(int i2 = 0; i2 < spinnerKeys.size(); i2++) {
                // как бы проверяем на существование поля
                if(spinners.get(i2) != null && spinners.get(i2).getSelectedItem() != null) {
                    String selected_item = spinners.get(i2).getSelectedItem().toString();
                    json.put(spinnerKeys.get(i2), selected_item);
                }
            }
            for(int i2 = 0; i2 < autoCompleteKeys.size(); i2++) {
                String cityName = autoCompleteValues.get(i2).trim();
                json.put(autoCompleteKeys.get(i2), cityName);
            }
            // json part ---------
            // work with editText part ---------- finish
            params.put("json", json.toString());
            // progress dialog ------------------------------------- start
            showProgressDialog(countEnabled()+1); // 1 шаг на отпр. анкеты, все остальные шаги это отпр. файлов (фотографий)
            // progress dialog ------------------------------------- finish
            apiClient.sendRequest(params, new StepperActivityCallback(StepperActivity.this,3), new StepperActivityCallback(StepperActivity.this,2));
        } catch(Exception e) {
            // Any failure while building or sending is shown as a toast with the exception
            // message.
            Toast.makeText(this, "Error -> " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace(System.out);
        }
    }

    /** Registers an edit text field of the form. */
    public final void addEditTextField(MaterialEditText textFieldEditText, String spinnerKey, String spinnerName, boolean required, JSONObject visibility_filtr) {

        // Inserting at editTextCount appends, because the count equals the list sizes when fields
        // come only through here; this keeps the six lists aligned. The value starts empty until
        // refreshFieldStates copies the text.
        this.editTextValues.add(this.editTextCount, "");
        this.editTextRules.add(this.editTextCount, visibility_filtr);
        this.editTextNames.add(this.editTextCount, spinnerName);
        this.editTextKeys.add(this.editTextCount, spinnerKey);
        this.editTexts.add(this.editTextCount, textFieldEditText);
        this.editTextRequired.add(this.editTextCount, required);
        this.editTextCount++;
    }

    /** Registers an autocomplete field of the form. */
    public final void addAutoCompleteField(AutoCompleteTextView textFieldEditText, String spinnerKey, String spinnerName, boolean required, JSONObject visibility_filtr, TextInputLayout layout) {

        // Same aligned insert as addEditTextField, using autoCompleteCount as the position.
        this.autoCompleteLayouts.add(this.autoCompleteCount, layout);
        this.autoCompleteNames.add(this.autoCompleteCount, spinnerName);
        this.autoCompleteViews.add(this.autoCompleteCount, textFieldEditText);
        this.autoCompleteKeys.add(this.autoCompleteCount, spinnerKey);
        this.autoCompleteRequired.add(this.autoCompleteCount, required);
        this.autoCompleteRules.add(this.autoCompleteCount, visibility_filtr);
        this.autoCompleteValues.add(this.autoCompleteCount, ""); // initializeing by empty value
        this.autoCompleteCount++;
    }

    /** Registers a photo field of the form in the application storage. */
    public final void addRegisteredField( int regCount, Button doButton, boolean active, String predlog, String spinnerKey, String lang, JSONObject visibility_filtr) {
        // regCount is chosen by the caller and used as the insert position in every application
        // photo list; a value beyond the current size makes add throw. photoBase64 is keyed by the
        // field key, so two fields with one key share a single entry. photoEnabled and
        // photoInactive start as opposites, and photoPaths stays null until capturePhoto sets it.
        this.app.photoVisibilityFilters.add(regCount, visibility_filtr); // Правило для доп. полей
        this.app.photoLangs.add(regCount, lang);
        this.app.photoKeys.add(regCount, spinnerKey);
        this.app.photoTitles.add(regCount, predlog);
        this.app.photoButtons.add(regCount, doButton);
        this.app.photoPaths.add(regCount, null);
        this.app.photoInactive.add(regCount, !active);
        this.app.photoBase64.put(spinnerKey, null);
        this.app.photoEnabled.add(regCount, active);
    }

    /** Registers a spinner field of the form. */
    public final void addSpinnerField(AppCompatSpinner photoSpinnerSpinner, String spinnerName, String spinnerKey, String dobjName, HashMap<String, String> enabledMap, boolean required, JSONObject visibility_filtr, TextView spinner_label_edt) {
        // The label-to-value map goes in at the same index as the spinner and its key;
        // refreshFieldStates depends on spinners, spinnerKeys and spinnerMaps staying aligned.
        this.spinnerLabels.add(this.spinnerCount, spinner_label_edt);
        this.spinnerMaps.add(this.spinnerCount, enabledMap);
        this.spinnerNames.add(this.spinnerCount, spinnerName);
        this.spinnerFieldNames.add(this.spinnerCount, dobjName);
        this.spinnerKeys.add(this.spinnerCount, spinnerKey);
        this.spinners.add(this.spinnerCount, photoSpinnerSpinner);
        this.spinnerRequired.add(this.spinnerCount, required);
        this.spinnerRules.add(this.spinnerCount, visibility_filtr);
        this.spinnerCount++;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The application is reached through newBase because this runs while the activity is still
        // being attached. Wrapping happens before super so the activity's base context is the
        // wrapped one from the start.
        OsmandApplication app = ((OsmandApplication) newBase.getApplicationContext());

        newBase = app.wrapContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCompleted(View fragment) {
        // The form is sent without calling refreshFieldStates, so field values are those captured
        // by its last run.
        sendRegistrationForm();
    }

    // selected item text -> value, for each spinner
    public final ArrayList<HashMap<String, String>> spinnerMaps = new ArrayList<>();

    /**
     * One flag per category_list entry, in order; refreshFieldStates reads it from pos onward to
     * decide whether to send.
     */
    public ArrayList<Boolean> categoryVisible = new ArrayList<>();

    public int pendingRequests = 0;

    /**
     * Uses the photoIndex field set by checkStoragePermission. When the camera is already allowed,
     * the photo is taken at once; otherwise the permission is requested, and on the pre-M path the
     * result comes back to onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_CAMERA.
     */
    public final void requestCameraPermission() {
        if (ContextPermissions.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // Тут можно делать все операции требующие доступа к камере
            capturePhoto(photoIndex);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionHelper.requestCamera(this,
                        new String[]{Manifest.permission.CAMERA}
                );
            } else {
                PermissionCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }
    }

    public final void checkStoragePermission(String spinnerName_key) {
        // A key that was never registered gives -1, which later makes capturePhoto fail into its
        // toast.
        this.photoIndex = app.photoKeys.indexOf(spinnerName_key);
        // The camera step follows either when the device runs Android 11 (R) or later and the app
        // is not the external storage manager, or when WRITE_EXTERNAL_STORAGE is granted; in every
        // other case storage permission is requested.
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) ||
                ContextPermissions.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Тут можно делать все операции по работе с файлами
            requestCameraPermission();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionHelper.requestStorage(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                );
            } else {
                PermissionCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_TO_STORAGE);
            }
        }
    }

    /**
     * Each registration gets a distinct key from the counter. Registering in a field initializer
     * puts it before onCreate, ahead of the activity starting, and results go to
     * StepperActivityCallback with code 0.
     */
    public final ResultLauncher activityLauncher =
            activityResultRegistry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), this,
                    new ActivityForResultContract(), new StepperActivityCallback(this, 0));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before stepperLayout is looked up.
        setContentView(R.layout.registration_main);
        app = ((OsmandApplication) getApplication());
        activity = this;
        stepperLayout = (StepperLayout) findViewById(R.id.stepperLayout);
        // string part ---------------------------------------
        String lRes = getIntent().getStringExtra("response");
        apiClient = new ApiClient(app);
        wk fragmentManager = fragments.getFragmentManager();
        RegistrationStepAdapter adapter = new RegistrationStepAdapter(this, fragmentManager);
        // count is set to 0 before parsing, so a bad response leaves an adapter with no steps.
        adapter.count = 0;
        try {
            adapter.response = new JSONObject(lRes);
            JSONArray categories = adapter.response.getJSONArray("category_list");
            adapter.categoryList = categories;
            this.activity.category_list = categories;
            adapter.count = categories.length();
            adapter.activity = this.activity;
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
        stepperLayout.setAdapter(adapter);
        // Registering this activity as listener is what routes the end of the steps to
        // onCompleted.
        stepperLayout.setListener(this);
        // clear app storage areas -------------------------------------------- start
        this.app.photoEnabled.clear(); // required list
        this.app.photoVisibilityFilters.clear(); // json visibility list
        this.app.photoLangs.clear(); // LANG list;
        this.app.photoKeys.clear(); // item_name list;
        this.app.photoTitles.clear(); // item_text list;
        this.app.photoButtons.clear(); // button list;
        this.app.photoPaths.clear(); // photos path list;
        this.app.photoInactive.clear(); // use on photo only;
        this.app.photoBase64.clear();
        // clear app storage areas --------------------------------------- finish

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The builder has no checks enabled, so this installs an empty VM policy that replaces any
        // VM checks set earlier.
        StrictMode.setVmPolicy(builder.build());
        // Restores the path saved by onSaveInstanceState under the same "fileName" key.
        if(savedInstanceState != null){
            this.photoFilePath = savedInstanceState.getString("fileName");
        }
    }

    /**
     * Request code for the pre-M storage permission request, matched in
     * onRequestPermissionsResult.
     */
    protected final static int MY_PERMISSIONS_REQUEST_WRITE_TO_STORAGE = 1341;

    /**
     * Request code for the pre-M camera permission request, matched in onRequestPermissionsResult.
     */
    protected final static int MY_PERMISSIONS_REQUEST_CAMERA = 2341;

    /**
     * The file most recently handed to the camera; each capturePhoto call replaces it.
     */
    public File photoFile;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String debug_info = " onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode;

        // For this request code, the storage check runs again for the current photo's key and
        // leads on to the camera. A photoIndex of -1 makes get throw, and the catch reports the
        // error and shows it with the request and result codes.
        if (requestCode == REQUEST_CODE_CAMERA) {
            try {
                String key_fn = app.photoKeys.get(photoIndex);
                checkStoragePermission(key_fn);
            } catch (Exception e) {
                app.reportError(e);
                String error_photo = this.getResources().getString(R.string.error_loading) + " " + e.getMessage() + debug_info;
                Toast.makeText(this, error_photo, Toast.LENGTH_SHORT).show();
                e.toString();
            }
        }
    }

    /* helpers */

    private final static int REQUEST_CODE_CAMERA = 2515;

    public final File createImageFile() throws IOException {
        // The name starts with a prefix of the form JPEG_yyyyMMdd_HHmmss_; createTempFile adds
        // random characters before ".jpg", so two files in the same second still differ.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The subfolder lives in the app's own external Pictures directory. A failed mkdirs is
        // only toasted, and createTempFile then throws an IOException to the caller.
        File storageDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "StepperActivity");
        if (storageDir != null) {
            if (! storageDir.exists()){
                if (!storageDir.mkdirs()){
                    Toast.makeText(this, "failed to create directory", Toast.LENGTH_LONG).show();
                }
            }
        }
        File imageFile = File.createTempFile(imageFileName,".jpg",storageDir);
        this.photoFilePath = "file://" + imageFile.getAbsolutePath();
        return imageFile;
    }

    /** Launches the camera to take the photo for the given photo field. */
    public final void capturePhoto(int photoIndex) {
        String errorMsg = "";
        try {
            // Creates the target file, registers a MediaStore entry, hands the camera uriFromFile
            // as its output with read and write grants, records the path and launches through
            // activityLauncher.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            this.photoFile = this.createImageFile();
            // create content values with uri
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "MyFoto" + photoIndex);
            values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());

            Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Uri uriFromFile = FileProvider.b(this.getApplicationContext(), photoFile, "telsanix.driver.FileProvider");
            // The grant flags let the camera app read and write the URI it receives as output.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The path is stored before launching so it is already in place when the result
            // arrives. photoIndex here is the parameter, which shadows the field; -1 makes set
            // throw into the generic catch and its toast.
            this.app.photoPaths.set(photoIndex, photoFile.getAbsolutePath());
            // Returning here skips the error toast below.
            activityLauncher.launch(intent);
            return;
        } catch (android.content.ActivityNotFoundException e) {
            // No app on the device handles ACTION_IMAGE_CAPTURE.
            errorMsg = this.getResources().getString(R.string.your_device_does_not_support_shooting);
        } catch (Exception e) {
            errorMsg = e.getMessage();
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_TO_STORAGE) {
            // Received permission result for storage permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // When storage is granted, checkStoragePermission runs again for the current
                // photo, which moves on to the camera check.
                String spinnerName = app.photoKeys.get(photoIndex);
                checkStoragePermission(spinnerName);
            } else {
                // When storage is refused, a snackbar offers the settings screen through
                // SettingsClickListener with code 0; a refused camera uses code 1.
                showSettingsSnackbar(app.localizedString(R.string.permission_write_storage), new SettingsClickListener(this, 0));
            }
        }

        // The two checks are separate ifs, but the request codes differ, so at most one of them
        // matches.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // Received permission result for camera permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The camera permission is granted, so the photo for the current photoIndex is
                // taken straight away.
                capturePhoto(photoIndex);
            } else {
                showSettingsSnackbar(app.localizedString(R.string.permission_camera), new SettingsClickListener(this, 1));
            }
        }
    }

    public final void showRetrySnackbar(final int nextButtonId, final String errorMessage) {
        try {
            // The snackbar stays until dismissed, and its retry action passes nextButtonId and
            // code 5 to RetryClickListener.
            Snackbar sb = Snackbar
                    .make((StepperLayout) findViewById(R.id.stepperLayout), errorMessage, Snackbar.LENGTH_INDEFINITE)
                    .setAction(app.localizedString(R.string.retry), new RetryClickListener(nextButtonId, 5, this)).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
            View sbView = sb.getView();
            // The text view is widened to 10 lines at 20sp so long messages fit; the null check
            // covers a layout where the id is not found.
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            if(textView != null) {
                textView.setMaxLines(10);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20); // font size for text
            }
            sb.show();
        } catch(Exception e) {
            // Snackbar failures are reported and swallowed, so callers continue.
            app.reportError(e);
        }
    }

    // creates a Snackbar that allows the user to access permission screen to enable the permission
    public final void showSettingsSnackbar(final String errorMessage, final SettingsClickListener clickListener) {
        try {
            // Same indefinite snackbar as the retry one, with the action leading to settings
            // through the given listener.
            Snackbar sb = Snackbar
                    .make((StepperLayout) findViewById(R.id.stepperLayout), errorMessage, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.settings, clickListener);
            View sbView = sb.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            if(textView != null) {
                textView.setMaxLines(10);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20); // font size for text
            }
            sb.show();
        } catch(Exception e) {
            app.reportError(e);
        }
    }

    /* state save methods */

    private final String KEY_FILE = "fileName";

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // photoFilePath is saved under KEY_FILE ("fileName"), the same key onCreate reads back, so
        // the path survives the activity being recreated while the camera is open.
        super.onSaveInstanceState(outState);
        // path of created photo
        outState.putString(KEY_FILE, photoFilePath);
    }
}
