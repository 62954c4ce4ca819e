/*
 * Runs a multi-page registration form in a StepperLayout whose pages are built from the JSON in
 * the launching intent's "response" extra. Pages register each input through the add*Field methods
 * into parallel lists, where one index names the same field in every list of its group; photo
 * buttons go into lists held on the application object. validateStep reads the current spinner
 * choices to decide which fields and photo buttons are shown and which categories still have
 * content. sendForm posts the typed values, and then sendPhoto uploads each visible photo in turn
 * behind a progress dialog. Camera shots land in a temporary file that savePhotoAsBase64 scales,
 * encodes and stores by field key.
 */
package telsanix.activity.leftmenu.registration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.stepstone.stepper.StepperLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StepperCompletionListener;
import unnamed.RetryClickListener;
import unnamed.StepperClickListener;
import unnamed.DispatchListener;
import unnamed.CategoryPagerAdapter;
import unnamed.DialogClickHandler;
import unnamed.BaseActivity;
import unnamed.RequestManager;
import unnamed.ResponseListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Implements the stepper completion callback so the finish button on the last page reaches
 * onCompleted.
 */
public class StepperActivity extends BaseActivity implements StepperCompletionListener {

    /**
     * Temporary file the camera writes into, created fresh by createImageFile on each launchCamera
     * call.
     */
    public File photoFile;

    /**
     * Application object that owns the photo lists, the Base64 photo map and the shared flags, so
     * that state outlives this activity instance.
     */
    public OsmandApplication app;
    /**
     * Created lazily by showProgressDialog and then reused by sendPhoto for its message and
     * progress updates.
     */
    public ProgressDialog progressDialog;

    /**
     * Sent as "idbort" with every photo upload.
     */
    public String boardId;
    /**
     * Absolute path of the last camera target file, kept in the instance state so
     * savePhotoAsBase64 can still find the shot after the activity is recreated.
     */
    public String photoFilePath;

    /**
     * Category list read from the response JSON. Each entry's "category" name is checked by
     * countMatchingCategory.
     */
    public JSONArray categoryList;
    public StepperLayout stepperLayout;
    public StepperActivity activity;
    public RequestManager requestManager;

    /**
     * The edit-text group. Views, values, keys, filter objects, categories and visibility flags
     * are kept index-aligned by addEditTextField and removeFieldsByName.
     */
    public final ArrayList<MaterialEditText> editTexts = new ArrayList<>();
    /**
     * Snapshot of each edit text's text, taken by validateStep and read by sendForm. It starts as
     * an empty string when the field is registered.
     */
    public final ArrayList<String> editTextValues = new ArrayList<>();
    public final ArrayList<String> editTextKeys = new ArrayList<>();
    /**
     * Per-field visibility filter. An empty object means the field is always shown; otherwise it
     * holds "name_key" and "allowed_values".
     */
    public final ArrayList<JSONObject> editTextObjects = new ArrayList<>();
    public final ArrayList<String> editTextCategories = new ArrayList<>();

    /**
     * Result of the last visibility check for each edit text, index-aligned with editTexts.
     */
    public final ArrayList<Boolean> editTextVisible = new ArrayList<>();

    /**
     * The autocomplete group, index-aligned like the edit-text group, with its TextInputLayout
     * wrappers and value snapshots in the lists below.
     */
    public final ArrayList<AutoCompleteTextView> autoCompleteViews = new ArrayList<>();
    public final ArrayList<String> autoCompleteKeys = new ArrayList<>();
    public final ArrayList<String> autoCompleteCategories = new ArrayList<>();
    /**
     * The spinner group. spinnerKeys holds the key that visibility filters and saved positions
     * use, while spinnerNames holds the separate key passed to addSpinnerField.
     */
    public final ArrayList<AppCompatSpinner> spinners = new ArrayList<>();
    public final ArrayList<String> spinnerKeys = new ArrayList<>();
    public final ArrayList<TextView> spinnerLabels = new ArrayList<>();
    public final ArrayList<Boolean> spinnerVisible = new ArrayList<>();
    public final ArrayList<Boolean> autoCompleteVisible = new ArrayList<>();
    public final ArrayList<JSONObject> autoCompleteObjects = new ArrayList<>();
    public final ArrayList<String> autoCompleteValues = new ArrayList<>();
    public final ArrayList<TextInputLayout> autoCompleteLayouts = new ArrayList<>();
    /**
     * Page fragments of the stepper.
     */
    public final ArrayList<Step1Fragment> pageList = new ArrayList<>();
    public final ArrayList<JSONObject> spinnerObjects = new ArrayList<>();
    public final ArrayList<String> spinnerNames = new ArrayList<>();
    public final ArrayList<String> spinnerCategories = new ArrayList<>();
    /**
     * Next insertion index for each group. The add*Field methods raise it by one, and
     * removeFieldsByName resets it to the group's size.
     */
    public int editTextCount = 0;
    public int spinnerCount = 0;
    public int autoCompleteCount = 0;
    /**
     * Message shown by showAlert once sendPhoto finds no photos left to send.
     */
    public String dialogMessage = "";

    /**
     * For each spinner, maps the text shown for an item to the value that filters compare against.
     */
    public final ArrayList<HashMap<String, String>> spinnerMaps = new ArrayList<>();
    /**
     * One flag per category in categoryList, set to true while that category has any field left to
     * show. updateCategoryVisibility replaces the whole list on every call.
     */
    public ArrayList<Boolean> categoryEnabled = new ArrayList<>();
    /**
     * Start index used by every loop and bounds check in this class.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Key and list index of the photo field being captured. Both are kept in the instance state so
     * a capture that outlives a recreation still maps to its field.
     */
    public String currentKey = "";
    public int currentId;

    // Переменные для сохранения значений между уничтожениями
    public final HashMap<String, String> editTextSavedValues = new HashMap<>();
    /**
     * Values saved from removed fields, keyed by field key. The add*Field methods take them out
     * when a field with the same key is registered again, so each saved value is restored once.
     */
    public final HashMap<String, String> autoCompleteSavedValues = new HashMap<>();
    public final HashMap<String, Integer> spinnerSavedPositions = new HashMap<>();
    public int pendingCount = 0;

    public StepperActivity() {
        new Handler();
        // An activity result launcher has to be registered before the activity starts, so it is
        // done here in the constructor. Camera results go to the listener built with code 8.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DispatchListener(8, this));
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Lets the application wrap the base context before any resources are resolved through it.
        OsmandApplication application = (OsmandApplication) context.getApplicationContext();
        super.attachBaseContext(application.wrapContext(context));
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // Сохраняем значения из всех полей ввода
        super.onSaveInstanceState(outState);

        // The photo path and current key and id are saved so a camera round trip that recreates
        // the activity can still finish in savePhotoAsBase64.
        outState.putString("fileName", photoFilePath);
        outState.putString("currentKey", currentKey);
        outState.putInt("currentId", currentId);

        // Сохраняем ВСЕ значения полей ввода
        Bundle editTextBundle = new Bundle();
        // Edit-text values are stored in their own bundle, keyed by field key. The loop stops at
        // the shorter of the two lists, so it never runs past either one.
        try {
            for (int i = INITIAL_INDEX; i < editTexts.size() && i < editTextKeys.size(); i++) {
                MaterialEditText et = editTexts.get(i);
                if (et != null && et.getText() != null && editTextKeys.get(i) != null) {
                    String value = et.getText().toString();
                    editTextBundle.putString(editTextKeys.get(i), value);
                }
            }

        } catch (Exception e) {
            // A failure here drops only the edit-text values; the path and key written above are
            // still kept.
            e.getMessage();
        }
        outState.putBundle("editTextValues", editTextBundle);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The stepper layout must be inflated before findViewById can return it.
        setContentView(R.layout.registration_main);

        app = (OsmandApplication) getApplication();

        activity = this;
        stepperLayout = findViewById(R.id.stepperLayout);
        final String response = getIntent().getStringExtra("response");

        requestManager = new RequestManager(app);

        // The adapter builds the pages from the response JSON, and those pages call back into the
        // add*Field methods of this activity.
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this,
                StepperActivity.this, response, activity);


        stepperLayout.setAdapter(adapter);
        stepperLayout.setListener(this);
        // The back, next and third stepper buttons share one listener class, told apart by the
        // codes 0, 1 and 2.
        stepperLayout.back.setOnClickListener(new StepperClickListener(0, stepperLayout));
        stepperLayout.next.setOnClickListener(new StepperClickListener(1, stepperLayout));
        stepperLayout.d.setOnClickListener(new StepperClickListener(2, stepperLayout));

        boolean saveInstant = false;
        if (savedInstanceState != null)
            saveInstant = true;

        // Photo field lists live on the application object, so they are cleared here before the
        // pages register their buttons again.
        app.photoVisibleFlags.clear();
        app.photoFilters.clear();
        app.photoCategories.clear();
        app.photoKeys.clear();
        app.photoTitles.clear();
        app.photoButtons.clear();
        app.photoPaths.clear();
        app.photoReadyFlags.clear();
        // The Base64 map is cleared only on a fresh start. After recreation it keeps the encoded
        // photos, so addPhotoField can mark those buttons as ready again.
        if (!saveInstant) app.photoBase64Map.clear();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy built with no checks set, replacing any VM policy set earlier in
        // the process.
        StrictMode.setVmPolicy(builder.build());

        if(savedInstanceState!=null){
            photoFilePath = savedInstanceState.getString("fileName");;
            currentKey = savedInstanceState.getString("currentKey", "");
            currentId  = savedInstanceState.getInt("currentId", -1);

            // Restored edit-text values go into editTextSavedValues, and addEditTextField puts
            // each one back into its field when the pages register it again.
            Bundle editTextBundle = savedInstanceState.getBundle("editTextValues");
            if (editTextBundle != null) {
                for (String key : editTextBundle.keySet()) {
                    String value = editTextBundle.getString(key);
                    editTextSavedValues.put(key, value);
                }
            }
            editTextSavedValues.size();

        }

    }

    @Override
    public void onCompleted(View completeButton) {
        // the last page's typed values are taken in (and the filters applied) as "next" does for the others
        if (validateStep(categoryEnabled.size())) sendForm();
    }

    /**
     * Applies every field's visibility filter against the current spinner choices, then counts the
     * categories from stepNumber onward that are disabled. Each group sits in its own try block,
     * so an exception ends only that group's loop and the later groups and the category count
     * still run.
     */
    public final boolean validateStep(int stepNumber) {

        // Проверка условий для кнопок фото
        try {
            app.photoFilters.size();
            for (int i = INITIAL_INDEX; i < app.photoFilters.size(); i++) {
                JSONObject jsonObject = app.photoFilters.get(i);
                int index;
                String value;
                if (jsonObject.length() > 0) {
                    // The filter names its controlling spinner by key. Its list index then gives
                    // both the spinner view and the map from displayed text to value.
                    index = spinnerKeys.indexOf(jsonObject.getString("name_key"));
                    if (spinners.get(index).getSelectedView() == null) {
                        app.photoButtons.get(i).setVisibility(View.VISIBLE);
                        app.photoVisibleFlags.set(i, Boolean.TRUE);
                        break;
                    }
                    // The shown text of the selected item is mapped through spinnerMaps to the
                    // value that allowed_values lists.
                    value = ((TextView) spinners.get(index).getSelectedView()).getText().toString().trim();
                    value = spinnerMaps.get(index).get(value);

                    String strArray = jsonObject.getString("allowed_values");
                    // allowed_values is used only when it parses as a JSON array. A non-empty
                    // array hides the button first, and any matching entry shows it again.
                    if (strArray.startsWith("[") && strArray.endsWith("]")) {
                        JSONArray jsonArray = new JSONArray(strArray);
                        if (jsonArray.length() > 0) {
                            app.photoButtons.get(i).setVisibility(View.GONE);
                            app.photoVisibleFlags.set(i, Boolean.FALSE);
                            for (int j = INITIAL_INDEX; j < jsonArray.length(); j++) {
                                if (value.equals(jsonArray.getString(j))) {
                                    app.photoButtons.get(i).setVisibility(View.VISIBLE);
                                    app.photoVisibleFlags.set(i, Boolean.TRUE);
                                }

                            }
                        }
                    }
                } else {
                    // A photo without a filter is always shown.
                    app.photoButtons.get(i).setVisibility(View.VISIBLE);
                    app.photoVisibleFlags.set(i, Boolean.TRUE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Проверка условий для EditText
        try {
            editTextObjects.size();
            for (int i = INITIAL_INDEX; i < editTextObjects.size(); i++) {
                if (editTexts.get(i) != null && editTexts.get(i).getText() != null) {
                    // Copies the typed text into editTextValues, which sendForm reads later. This
                    // copy is made before the filter is checked, so it happens even for hidden
                    // fields.
                    editTextValues.set(i, editTexts.get(i).getText().toString());
                }
                JSONObject jsonObject = editTextObjects.get(i);
                int index;
                String value;
                if (jsonObject.length() > 0) {
                    index = spinnerKeys.indexOf(jsonObject.getString("name_key"));
                    if (spinners.get(index).getSelectedView() == null) {
                        editTexts.get(i).setVisibility(View.VISIBLE);
                        editTextVisible.set(i, Boolean.TRUE);
                        // With no item selected on the controlling spinner the field stays
                        // visible, and the loop moves on to the next edit text.
                        continue;
                    }
                    value = ((TextView) spinners.get(index).getSelectedView()).getText().toString().trim();
                    value = spinnerMaps.get(index).get(value);

                    String strArray = jsonObject.getString("allowed_values");
                    if (strArray.startsWith("[") && strArray.endsWith("]")) {
                        JSONArray jsonArray = new JSONArray(strArray);
                        if (jsonArray.length() > 0) {
                            editTexts.get(i).setVisibility(View.GONE);
                            editTextVisible.set(i, Boolean.FALSE);
                            for (int j = INITIAL_INDEX; j < jsonArray.length(); j++) {
                                if (value.equals(jsonArray.getString(j))) {
                                    editTexts.get(i).setVisibility(View.VISIBLE);
                                    editTextVisible.set(i, Boolean.TRUE);
                                }

                            }
                        }
                    }
                } else {
                    editTexts.get(i).setVisibility(View.VISIBLE);
                    editTextVisible.set(i, Boolean.TRUE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Проверка условий для Spinner
        try {
            spinnerObjects.size();
            for (int i = INITIAL_INDEX; i < spinnerObjects.size(); i++) {
                JSONObject jsonObject = spinnerObjects.get(i);
                int index;
                String value;

                // Each selected spinner value rebuilds categoryEnabled through
                // updateCategoryVisibility. Every call replaces the list, so the last spinner with
                // a selection decides the category flags.
                if (spinners.get(i) != null && spinners.get(i).getSelectedItem() != null) {
                    String selectedCity = spinners.get(i).getSelectedItem().toString();
                    HashMap<String, String> currentMap = spinnerMaps.get(i);
                    if (currentMap != null) {
                        updateCategoryVisibility(currentMap.get(selectedCity), spinnerKeys.get(i));
                    }
                }

                if (jsonObject.length() > 0) {
                    index = spinnerKeys.indexOf(jsonObject.getString("name_key"));
                    if (spinners.get(index).getSelectedView() == null) {
                        spinners.get(i).setVisibility(View.VISIBLE);
                        spinnerVisible.set(i, Boolean.TRUE);
                        // The label is shown and hidden together with the spinner, so a hidden
                        // spinner leaves no caption behind.
                        spinnerLabels.get(i).setVisibility(View.VISIBLE);
                        break;
                    }
                    value = ((TextView) spinners.get(index).getSelectedView()).getText().toString().trim();
                    value = spinnerMaps.get(index).get(value);

                    String strArray = jsonObject.getString("allowed_values");
                    if (strArray.startsWith("[") && strArray.endsWith("]")) {
                        JSONArray jsonArray = new JSONArray(strArray);
                        if (jsonArray.length() > 0) {
                            spinners.get(i).setVisibility(View.GONE);
                            spinnerVisible.set(i, Boolean.FALSE);
                            spinnerLabels.get(i).setVisibility(View.GONE);
                            for (int j = INITIAL_INDEX; j < jsonArray.length(); j++) {
                                if (value.equals(jsonArray.getString(j))) {
                                    spinners.get(i).setVisibility(View.VISIBLE);
                                    spinnerVisible.set(i, Boolean.TRUE);
                                    spinnerLabels.get(i).setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }
                } else {
                    spinners.get(i).setVisibility(View.VISIBLE);
                    spinnerVisible.set(i, Boolean.TRUE);
                    spinnerLabels.get(i).setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Проверка условий для AutoCompleteTextView
        try {
            autoCompleteObjects.size();
            for (int i = INITIAL_INDEX; i < autoCompleteObjects.size(); i++) {
                JSONObject jsonObject = autoCompleteObjects.get(i);
                int index;
                String value;
                if (autoCompleteViews.get(i) != null && autoCompleteViews.get(i).getText() != null) {
                    // Takes the same snapshot as for edit texts; sendForm sends
                    // autoCompleteValues.
                    autoCompleteValues.set(i, autoCompleteViews.get(i).getText().toString());
                }
                if (jsonObject.length() > 0) {
                    index = spinnerKeys.indexOf(jsonObject.getString("name_key"));
                    if (spinners.get(index).getSelectedView() == null) {
                        autoCompleteViews.get(i).setVisibility(View.VISIBLE);
                        autoCompleteVisible.set(i, Boolean.TRUE);
                        // The TextInputLayout wrapper follows the view's visibility, so the input
                        // box disappears together with the text view.
                        autoCompleteLayouts.get(i).setVisibility(View.VISIBLE);
                        continue;
                    }
                    value = ((TextView) spinners.get(index).getSelectedView()).getText().toString().trim();
                    value = spinnerMaps.get(index).get(value);

                    String strArray = jsonObject.getString("allowed_values");
                    if (strArray.startsWith("[") && strArray.endsWith("]")) {
                        JSONArray jsonArray = new JSONArray(strArray);
                        if (jsonArray.length() > 0) {
                            autoCompleteViews.get(i).setVisibility(View.GONE);
                            autoCompleteVisible.set(i, Boolean.FALSE);
                            autoCompleteLayouts.get(i).setVisibility(View.GONE);
                            for (int j = INITIAL_INDEX; j < jsonArray.length(); j++) {
                                if (value.equals(jsonArray.getString(j))) {
                                    autoCompleteViews.get(i).setVisibility(View.VISIBLE);
                                    autoCompleteVisible.set(i, Boolean.TRUE);
                                    autoCompleteLayouts.get(i).setVisibility(View.VISIBLE);
                                }

                            }

                        }
                    }
                } else {
                    autoCompleteViews.get(i).setVisibility(View.VISIBLE);
                    autoCompleteVisible.set(i, Boolean.TRUE);
                    autoCompleteLayouts.get(i).setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        int count = INITIAL_INDEX;
        int size = categoryEnabled.size();
        categoryEnabled.toString();
        // Example: flags [true, false, false] with stepNumber 1 give count 2, which equals 3 - 1,
        // so the form is sent right away and false is returned. Any enabled category ahead gives
        // true.
        for (int i = stepNumber; i < size; i++) {
            if (!categoryEnabled.get(i)) count++;
        }

        if (count == (size - stepNumber)) {
            sendForm();
            return false;
        } else return true;
    }


    /**
     * Returns null when the pictures directory cannot be made or the file cannot be created;
     * launchCamera then shows its file error toast.
     */
    public final File createImageFile() {
        File storageDir;
        try {

            // The timestamp becomes the file name prefix, and createTempFile adds random
            // characters and the .jpg suffix.
            String timeStampfdfd = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()); //with locale
            String imageFileName = "JPEG_" + timeStampfdfd + "_";
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!storageDir.exists())
                if (!storageDir.mkdirs()) {
                    Toast.makeText(this, "failed to create directory", Toast.LENGTH_LONG).show();
                    return null;
                }
            return File.createTempFile(imageFileName, ".jpg", storageDir);

        } catch (IOException e) {
            String ki = e.getMessage();
            return null;
        }
    }

    /**
     * Ignores a null list or an index out of range, so parallel lists of different lengths do not
     * throw while fields are removed.
     */
    public static void removeAt(List<?> list, int i) {
        if (list == null) return;
        if (i < INITIAL_INDEX || i >= list.size()) return;
        list.remove(i);
    }

    /**
     * Adds detail only in debug mode, for example a line break then "JSONException: " and the
     * message; otherwise it returns an empty string.
     */
    public final String buildErrorDetails(Exception e) {
        if (!app.debugMode || e == null) return "";
        return "\n" + e.getClass().getSimpleName() + ": " + e.getMessage();
    }


    /**
     * Turns the last camera shot into a Base64 PNG stored under the photo field's key. The key
     * comes from currentKey, or from photoKeys at sel when currentKey is empty; the path comes
     * from photoFilePath, or else from photoPaths at that key's index.
     */
    public final void savePhotoAsBase64(int sel) {
        try {

            String key = currentKey;
            if ((key == null || key.isEmpty()) && sel >= 0 && sel < app.photoKeys.size()) key = app.photoKeys.get(sel);
            if (key == null || key.isEmpty()) {
                Toast.makeText(this, "Ошибка: Не определено, для какого поля сделано фото", Toast.LENGTH_LONG).show();
                return;
            }

            // Находим индекс по ключу
            int keyIndex = app.photoKeys.indexOf(key);

            // Field 1: базовый путь к фото (из поля Activity)
            String path = photoFilePath;
            // Field 2: путь из хранилища (по ключу), если Field 1 пустой
            if ((path == null || path.isEmpty()) && keyIndex >= 0 && keyIndex < app.photoPaths.size()) {
                // After recreation photoFilePath can be empty, so the path recorded by
                // launchCamera for this field is used instead.
                path = app.photoPaths.get(keyIndex);
            }
            if (path == null || path.isEmpty()) {
                Toast.makeText(this, "Ошибка: Путь к файлу пустой или null", Toast.LENGTH_LONG).show();
                return;
            }

            File imgFile = new File(path);
            if (!imgFile.exists()) {
                Toast.makeText(this, "Ошибка: " + "Файл не существует: " + path, Toast.LENGTH_LONG).show();
                return;
            }

            Bitmap myBitmap;
            if ((myBitmap = BitmapFactory.decodeFile(path)) != null) {
                int targetWidth = 1024;
                // Scales to a width of 1024 while keeping the aspect ratio; for example, a
                // 4000x3000 shot gives a height of 1024 / 4000 * 3000 = 768.
                int targetHeight = (int) ((float) targetWidth / (float) myBitmap.getWidth() * myBitmap.getHeight());

                Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                        myBitmap,
                        targetWidth,
                        targetHeight,
                        true
                );
                ByteArrayOutputStream byteArrayBit = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 has no effect on the output.
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayBit);
                byte[] byteArray = byteArrayBit.toByteArray();

                int i = byteArray.length;

                // The DEFAULT flag inserts line breaks into the Base64 text.
                String codeAvaStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                app.photoBase64Map.put(key, codeAvaStr);

                // Обновляем кнопку
                int buttonIndex = keyIndex;
                // The map entry is stored even when the key is missing from photoKeys, but in that
                // case no button or ready flag is updated.
                if (buttonIndex >= 0 && buttonIndex < app.photoButtons.size()) {
                    Button btn = app.photoButtons.get(buttonIndex);
                    btn.setBackgroundResource(R.drawable.button_background_foto_ready);
                    btn.invalidate();

                    if (buttonIndex < app.photoReadyFlags.size()) {
                        app.photoReadyFlags.set(buttonIndex, Boolean.TRUE);
                    }
                }

                if (imgFile.exists()) {
                    // The temporary file is no longer needed once its encoded form is in the map.
                    imgFile.delete();
                }

                // Clearing the path and key makes sure the next capture cannot reuse this shot or
                // this field.
                photoFilePath = null;
                currentKey = "";
            } else {
                Toast.makeText(this, "Ошибка: " + "Не удалось декодировать изображение: " + path, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Toast.makeText(this, "Ошибка обработки фото: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drops every field and photo button whose category equals part. Typed text and spinner
     * positions are kept first in the saved-value maps, so the add*Field methods can restore them
     * if that category's fields are registered again.
     */
    public final void removeFieldsByName(String part) {
        ArrayList<String> autoCompleteCategories = this.autoCompleteCategories;
        ArrayList<String> autoCompleteKeys = this.autoCompleteKeys;
        ArrayList<HashMap<String, String>> spinnerMaps = this.spinnerMaps;
        ArrayList<String> spinnerKeys = this.spinnerKeys;
        ArrayList<String> spinnerCategories = this.spinnerCategories;
        ArrayList<String> spinnerNames = this.spinnerNames;
        ArrayList<String> editTextCategories = this.editTextCategories;
        ArrayList<String> editTextKeys = this.editTextKeys;

        if (part == null || part.isEmpty()){
            return;
        }
        try {
            // The loop runs from the end, so removing index i leaves the indices still to be
            // visited unchanged in every parallel list.
            for (int i = editTextCategories.size() - 1; i >= INITIAL_INDEX; i--) {
                if (part.equals(editTextCategories.get(i))) {
                    // ===== СОХРАНЯЕМ ЗНАЧЕНИЕ EDITTEXT =====
                    MaterialEditText editText = (i < editTexts.size()) ? editTexts.get(i) : null;
                    String key = (i < editTextKeys.size()) ? editTextKeys.get(i) : null;

                    if (editText != null && editText.getText() != null && key != null) {
                        String value = editText.getText().toString();
                        // Empty text is not saved, so an earlier saved value for that key is kept.
                        if (!value.isEmpty()) {
                            editTextSavedValues.put(key, value);
                        }
                    }

                    removeAt(editTextValues, i);
                    removeAt(editTextObjects, i);
                    removeAt(editTextCategories, i);
                    removeAt(editTextKeys, i);
                    removeAt(editTexts, i);
                    removeAt(editTextVisible, i);
                }
            }

            // The insertion counter is reset to the real list size, so later addEditTextField
            // calls append after the remaining fields.
            editTextCount = editTexts.size();


            for (int i = autoCompleteCategories.size() - 1; i >= INITIAL_INDEX; i--) {
                if (part.equals(autoCompleteCategories.get(i))) {
                    // ===== СОХРАНЯЕМ ЗНАЧЕНИЕ AUTOCOMPLETE =====
                    AutoCompleteTextView autoText = (i < autoCompleteViews.size()) ? autoCompleteViews.get(i) : null;
                    String key = (i < autoCompleteKeys.size()) ? autoCompleteKeys.get(i) : null;

                    if (autoText != null && autoText.getText() != null && key != null) {
                        String value = autoText.getText().toString();
                        if (!value.isEmpty()) {
                            autoCompleteSavedValues.put(key, value);
                        }
                    }

                    removeAt(autoCompleteLayouts, i);
                    removeAt(autoCompleteCategories, i);
                    removeAt(autoCompleteViews, i);
                    removeAt(autoCompleteKeys, i);
                    removeAt(autoCompleteVisible, i);
                    removeAt(autoCompleteObjects, i);
                    removeAt(autoCompleteValues, i);

                }
            }

            autoCompleteCount = autoCompleteViews.size();

            for (int i = spinnerCategories.size() - 1; i >= INITIAL_INDEX; i--) {
                if (part.equals(spinnerCategories.get(i))) {
                    // ===== СОХРАНЯЕМ ПОЗИЦИЮ SPINNER =====
                    android.widget.Spinner spinner = (i < spinners.size()) ? spinners.get(i) : null;
                    String key = (i < spinnerKeys.size()) ? spinnerKeys.get(i) : null;

                    if (spinner != null && key != null) {
                        int position = spinner.getSelectedItemPosition();
                        // Only positions above 0 are kept, so a spinner left on its first item is
                        // not restored.
                        if (position > 0) {
                            spinnerSavedPositions.put(key, position);
                        }
                    }

                    removeAt(spinnerLabels, i);
                    removeAt(spinnerMaps, i);
                    removeAt(spinnerCategories, i);
                    removeAt(spinnerNames, i);
                    removeAt(spinnerKeys, i);
                    removeAt(spinners, i);
                    removeAt(spinnerObjects, i);
                    removeAt(spinnerVisible, i);
                }
            }

            spinnerCount = spinners.size();

            // Photo lists live on the application object and are kept aligned the same way as the
            // field groups.
            for (int i = app.photoCategories.size() - 1; i >= INITIAL_INDEX; i--) {
                if (part.equals(app.photoCategories.get(i))) {
                    removeAt(app.photoVisibleFlags, i);
                    removeAt(app.photoFilters, i);
                    removeAt(app.photoCategories, i);
                    removeAt(app.photoKeys, i);
                    removeAt(app.photoTitles, i);
                    removeAt(app.photoButtons, i);
                    removeAt(app.photoPaths, i);
                    removeAt(app.photoReadyFlags, i);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Maps the n-th visible photo to its list index. For example, flags [true, false, true] with n
     * 1 give index 2; when fewer than n + 1 are visible the result is -1.
     */
    public final int findSelectedPhotoIndex(int n) {
        int count = INITIAL_INDEX;
        for (int i = INITIAL_INDEX; i < app.photoVisibleFlags.size(); i++) {
            if (app.photoVisibleFlags.get(i)) {
                if (count == n) {
                    return i;
                }
                count++;
            }
        }
        return -1;
    }

    /**
     * The number of visible photo buttons, used as the progress maximum and as the stop condition
     * for sendPhoto.
     */
    public final int countSelectedPhotos() {
        int count = 0;
        for (int i = INITIAL_INDEX; i < app.photoVisibleFlags.size(); i++) {
            if (app.photoVisibleFlags.get(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the response body entries of the given category that would be shown for the value
     * strCity of the spinner spinnerName. An entry without a filter counts once; an entry filtered
     * on this spinner counts once per matching allowed value; an entry filtered on another spinner
     * counts zero.
     */
    public final int countMatchingCategory(String category, String strCity, String spinnerName) {
        int count = INITIAL_INDEX;

        try {
            final String response = getIntent().getStringExtra("response");
            JSONObject jsonAll = new JSONObject(response);
            JSONArray jsonArray = jsonAll.getJSONArray("body");
            for (int i = INITIAL_INDEX; i < jsonArray.length(); i++) {

                String strCat = jsonArray.getJSONObject(i).getString("category");
                String firstJson = jsonArray.getJSONObject(i).toString();

                if (jsonArray.getJSONObject(i).getString("category").equals(category)) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject jsonObjectFiltr;
                        try {
                            String strArray = jsonObject.getString("visibility_filtr");
                            // A visibility_filtr that does not look like a JSON object, or that
                            // fails to parse, is treated as no filter.
                            if (strArray.startsWith("{") && strArray.endsWith("}"))
                                jsonObjectFiltr = new JSONObject(strArray);
                            else jsonObjectFiltr = new JSONObject();
                        } catch (JSONException e) {
                            e.printStackTrace(System.out);
                            jsonObjectFiltr = new JSONObject();
                        }

                    if (jsonObjectFiltr.length() > 0) {
                        JSONArray jsonArrayFiltr = jsonObjectFiltr.getJSONArray("allowed_values");
                        String nameKey = jsonObjectFiltr.getString("name_key");
                        if (spinnerName.equals(nameKey)) {
                            if (jsonArrayFiltr != null) {
                                for (int j = INITIAL_INDEX; j < jsonArrayFiltr.length(); j++) {
                                    // The comparison uses Object.equals against a String, so only
                                    // string entries in allowed_values can match.
                                    if (jsonArrayFiltr.get(j).equals(strCity)) {
                                        count++;
                                        String secondJson = jsonArray.getJSONObject(i).toString();
                                    }
                                }
                            }
                        }
                    } else {
                        count++;
                        String secondJson = jsonArray.getJSONObject(i).toString();
                    }
                }

            }


        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
        return count;

    }

    /**
     * Rebuilds categoryEnabled from category_list, marking a category enabled when
     * countMatchingCategory finds at least one entry for it. A JSON error leaves the list new and
     * only partly filled.
     */
    public final void updateCategoryVisibility(String city, String spinnerName) {
        try {
            final String response = getIntent().getStringExtra("response");
            JSONObject jsonAll = new JSONObject(response);
            categoryList = jsonAll.getJSONArray("category_list");
            categoryEnabled = new ArrayList<>();

            for (int i = INITIAL_INDEX; i < categoryList.length(); i++) {

                int count = countMatchingCategory(categoryList.getJSONObject(i).getString("category"), city, spinnerName);
                String nameCat = categoryList.getJSONObject(i).getString("category");
                if (count == 0) categoryEnabled.add(i, Boolean.FALSE);
                else categoryEnabled.add(i, Boolean.TRUE);
            }


        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Shows a retry bar that stays until it is dismissed. `what` is passed to the retry listener,
     * and sendForm uses 0 while sendPhoto uses 1 to choose which step to repeat.
     */
    public final void showRetrySnackbar(final int what, String errorMessage) {
        try {
            // The progress dialog is closed first so it cannot cover the snackbar.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception ignored) {
            app.logException(ignored);
        }
        try {
            View rootView = findViewById(R.id.stepperLayout);

            // A duration of -2 is the Material Snackbar LENGTH_INDEFINITE, so the bar stays until
            // the user acts.
            Snackbar snackbar = Snackbar.make(rootView, errorMessage, -2);
            snackbar.setAction(app.getLocalizedString(R.string.retry), new RetryClickListener(this, what, 1));

            int color = getResources().getColor(android.R.color.holo_red_light);
            // Reaches the action button through the snackbar's content layout so it can be
            // coloured red.
            TextView actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
            actionView.setTextColor(color);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            if (textView != null) {
                // Long server error texts can show up to ten lines at a larger size.
                textView.setMaxLines(10);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            snackbar.show();
        } catch (Exception e) { app.logException(e); }
    }


    /**
     * Posts the whole form as one JSON string under "json" with method driver_form. Values come
     * from the snapshots taken in validateStep, so validateStep has to run first. Every registered
     * field is sent, whether it is visible or not.
     */
    public final void sendForm() {

        ArrayList<String> autoCompleteKeys = this.autoCompleteKeys;
        ArrayList<String> spinnerKeys = this.spinnerKeys;
        ArrayList<String> editTextKeys = this.editTextKeys;
        ArrayList<String> editTextValues = this.editTextValues;

        if (!app.isInternetAvailable()) {
            showRetrySnackbar(0, app.getLocalizedString(R.string.volley_error_no_connection));
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>();

            final String phone = getIntent().getStringExtra("phone");
            final String password = getIntent().getStringExtra("pass");

            params.put("method_name", "driver_form");
            params.put("phone", phone);

            JSONObject jsonObjectForm = new JSONObject();
            jsonObjectForm.put("pass", password);
            jsonObjectForm.put("phone", phone);

            // The parent phone is added only when it is set and differs from the applicant's own
            // phone.
            if (!app.parentPhone.equals("") && !app.parentPhone.equals(phone)) {
                jsonObjectForm.put("phone_predka", app.parentPhone);
            }



            for (int i = INITIAL_INDEX; i < editTextKeys.size(); i++) {
                if (editTextKeys.get(i).equals("phone2")) {
                    // phone2 loses spaces and dashes, so "900 12-34" is sent as "9001234"; all
                    // other values are only trimmed.
                    jsonObjectForm.put(editTextKeys.get(i), editTextValues.get(i).replaceAll(" ", "").replaceAll("-", ""));
                } else {
                    jsonObjectForm.put(editTextKeys.get(i), editTextValues.get(i).trim());
                }
            }
            for (int i = INITIAL_INDEX; i < spinnerKeys.size(); i++) {
                AppCompatSpinner spinner = spinners.get(i);
                if (spinner != null && spinner.getSelectedItem() != null) {
                    String strItem = spinner.getSelectedItem().toString();
                    // Spinners send the shown item text, not the value mapped through spinnerMaps.
                    jsonObjectForm.put(spinnerKeys.get(i), strItem);

                }
            }
            for (int i = INITIAL_INDEX; i < autoCompleteKeys.size(); i++) {
                jsonObjectForm.put(autoCompleteKeys.get(i), autoCompleteValues.get(i).trim());
            }
            params.put("json", jsonObjectForm.toString());

            // The dialog's maximum is the number of visible photos, and each first-time photo send
            // advances it by one.
            showProgressDialog(countSelectedPhotos());

            // Mode 0 sends both the success and the error response back to this activity for the
            // form step.
            ResponseListener responseListenerFirst = new ResponseListener(this, 0);
            ResponseListener errorListenerFirst = new ResponseListener(this, 0);

            requestManager.send(params, responseListenerFirst, errorListenerFirst);
        } catch (Exception e) {
            showRetrySnackbar(0, app.getLocalizedString(R.string.volley_error_generic) + buildErrorDetails(e));
        }
    }

    /**
     * Uploads the n-th visible photo, where n counts only visible buttons. Once n reaches the
     * visible count the sequence ends with the dialogMessage alert. The method relies on the
     * progressDialog created when sendForm called showProgressDialog.
     */
    public final void sendPhoto(final int n, final boolean repite) {
        int selectedCount = countSelectedPhotos();

        if (!(countSelectedPhotos() > n)){
            progressDialog.dismiss();
            showAlert("ok", dialogMessage);
            return;
        }

        if (!app.isInternetAvailable()) {
            showRetrySnackbar(1, app.getLocalizedString(R.string.volley_error_no_connection));
            return;
            }
            HashMap<String, String> params = new HashMap<>();

            // A first attempt updates the message and advances the progress bar; a retry only
            // changes the message and sends "repite" so the server can tell the two apart.
            if (!repite) {
                // The word order of the message depends on a firm id and package name check.
                if (app.firmId.equals("1165") || app.getPackageName().contains("millid")) {
                    progressDialog.setMessage(app.photoTitles.get(findSelectedPhotoIndex(n)) + " " + app.getLocalizedString(R.string.sending));

                } else {
                    progressDialog.setMessage(app.getLocalizedString(R.string.sending) + " " + app.photoTitles.get(findSelectedPhotoIndex(n)));

                }
                progressDialog.incrementProgressBy(1);

            } else {
                progressDialog.setMessage(app.getLocalizedString(R.string.resending) + " " + app.photoTitles.get(findSelectedPhotoIndex(n)));
                params.put("repite", "true");
            }

        // A field without an encoded photo is sent with an empty base64photo rather than skipped.
        String base64photo = app.photoBase64Map.get(app.photoKeys.get(findSelectedPhotoIndex(n)));

        if (base64photo == null) base64photo = "";

        params.put("method_name", "driver_form_photo");
        params.put("base64photo", base64photo);
        // "key" carries the ordinal among visible photos, while "name_fild" carries the field key.
        params.put("key", String.valueOf(n));
        params.put("name_fild", app.photoKeys.get(findSelectedPhotoIndex(n)));
        params.put("idbort", boardId);

            showProgressDialog(countSelectedPhotos());

            // Mode 1 sends both outcomes back to this activity for the photo step.
            ResponseListener responseListener = new ResponseListener(this, 1);
            ResponseListener errorListener = new ResponseListener(this, 1);
            requestManager.send(params, responseListener, errorListener);
    }

    public final void checkCameraPermissionAndCapture() {
        // Below Android 10 both storage permissions must be granted before capture; later versions
        // go straight to the camera.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // 0 is PackageManager.PERMISSION_GRANTED, so a request is made if either permission is
            // missing.
            if (writePermission != 0 || readPermission != 0) {
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                requestPermissions(permissions, 101);
            } else {
                launchCamera(currentId);
            }
        } else {
            launchCamera(currentId);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 101 is the storage request made in checkCameraPermissionAndCapture; when it is
        // granted, capture continues for the field in currentId.
        if (requestCode == 101) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                launchCamera(currentId);
            } else
                Toast.makeText(this, "Разрешение на доступ к файлам отклонено", Toast.LENGTH_SHORT).show();
        }
        // Request 2341 re-runs the permission check, which leads on to the camera once it passes.
        if (requestCode == 2341) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkCameraPermissionAndCapture();
            }
         else
            Toast.makeText(this, "Разрешение на камеру отклонено", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registered in the constructor. The camera result is delivered to DispatchListener.
     */
    public final ActivityResultLauncher<Intent> cameraLauncher;

    /**
     * Starts a capture into a new file exposed through the FileProvider. The path is recorded both
     * in photoFilePath and in photoPaths at currentId, so savePhotoAsBase64 can find the shot
     * through either one.
     */
    public final void launchCamera(int currentId) {
        try {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            photoFile = createImageFile();
            if (photoFile != null && photoFile.exists()) {
                Uri photoURI = FileProvider.getUriForFile(StepperActivity.this, "telsanix.driver.FileProvider", photoFile);

                // Grants the camera app permission to write through the content URI it receives.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                photoFilePath = photoFile.getAbsolutePath();

                // Сохраняем путь к фото
                if (currentId >= 0 && currentId < app.photoPaths.size()) {
                    // Stored per field so the path survives even when photoFilePath is cleared or
                    // lost.
                    app.photoPaths.set(currentId, photoFilePath);
                }

                Objects.toString(photoURI);
                photoFile.exists();

                cameraLauncher.launch(takePictureIntent);

            } else
                Toast.makeText(this, "Ошибка создания файла", Toast.LENGTH_LONG).show();

        } catch (ActivityNotFoundException e) {
            // Thrown when no app on the device can handle the capture intent.
            Toast.makeText(this, getResources().getString(R.string.your_device_does_not_support_shooting), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(this, "Ошибка запуска камеры: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog is created once, and its maximum is set only at creation; later calls only show
     * it again if it is hidden.
     */
    public final void showProgressDialog(int methodVar) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMax(methodVar);
            progressDialog.setMessage(app.getLocalizedString(R.string.sending_questionnaire_data));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    /**
     * Inserts a photo field at index id into each parallel photo list on the application object,
     * so id must not be larger than the lists' current size. A field that is not displayed counts
     * as ready from the start.
     */
    public final void addPhotoField(final int id, Button buttonPhoto, boolean display, String type,
                       String key, String categoryName, JSONObject jsonObjectFotoLimits) {

        app.photoFilters.add(id, jsonObjectFotoLimits);
        app.photoCategories.add(id, categoryName);
        app.photoKeys.add(id, key);
        app.photoTitles.add(id, type);
        app.photoButtons.add(id, buttonPhoto);
        app.photoPaths.add(id, null);

        // Проверяем, есть ли уже фото для этого ключа
        String existingPhoto = app.photoBase64Map.get(key);
        boolean photoReady = (existingPhoto != null && !existingPhoto.isEmpty());

        // Ready when a photo was already encoded for this key, for example one kept through
        // recreation, or when the button is hidden.
        app.photoReadyFlags.add(id, photoReady || !display);

        if (!photoReady) {
            // The key is entered with a null value, so the map shows the field exists before any
            // photo has been taken for it.
            app.photoBase64Map.put(key, null);
        } else {
            // A photo encoded earlier gets its ready background back when the button is built
            // again.
            buttonPhoto.setBackgroundResource(R.drawable.button_background_foto_ready);
        }

        app.photoVisibleFlags.add(id, display);
    }

    /**
     * Registers an edit text at editTextCount in every list of its group. A saved value for its
     * key is taken out of the map and put into the view, so it is restored only once.
     */
    public final void addEditTextField(MaterialEditText editText, String editString, String category, boolean visibility, JSONObject jsonFiltr) {
        String savedValue = editTextSavedValues.remove(editString);
        if (savedValue != null && !savedValue.isEmpty()) {
            editText.setText(savedValue);
        }
        // The value starts empty; validateStep later copies in the typed text.
        editTextValues.add(editTextCount, "");
        editTextObjects.add(editTextCount, jsonFiltr);
        editTextCategories.add(editTextCount, category);
        editTextKeys.add(editTextCount, editString);
        editTexts.add(editTextCount, editText);
        editTextVisible.add(editTextCount, visibility);
        editTextCount++;
    }

    /**
     * Restores a saved position only when it is within the adapter's item count, so a shorter list
     * of options cannot select a missing item.
     */
    public final void addSpinnerField(AppCompatSpinner spinner, String key, String mapKey, String category, HashMap<String, String> map, boolean visible, JSONObject jsonFiltr, TextView labelView) {
        Integer savedPosition = (mapKey == null) ? null : spinnerSavedPositions.remove(mapKey);
        if (savedPosition != null && spinner.getAdapter() != null && savedPosition < spinner.getAdapter().getCount()) {
            spinner.setSelection(savedPosition);
        }
        spinnerLabels.add(spinnerCount, labelView);
        spinnerMaps.add(spinnerCount, map);
        spinnerNames.add(spinnerCount, key);
        spinnerCategories.add(spinnerCount, category);
        // mapKey, not key, goes into spinnerKeys, and that is the key that visibility filters and
        // saved positions look up.
        spinnerKeys.add(spinnerCount, mapKey);
        spinners.add(spinnerCount, spinner);
        spinnerVisible.add(spinnerCount, visible);
        spinnerObjects.add(spinnerCount, jsonFiltr);
        spinnerCount++;
    }

    /**
     * Registers an autocomplete field at autoCompleteCount, restoring a saved value first.
     */
    public final void addAutoCompleteField(AutoCompleteTextView autoCompleteTextView, String mapKey, String category, boolean visible, JSONObject jsonFiltr, TextInputLayout mapLayout) {
        String savedValue = (mapKey == null) ? null : autoCompleteSavedValues.remove(mapKey);
        if (savedValue != null && !savedValue.isEmpty()) {
            // Passing false sets the text without opening the suggestion dropdown.
            autoCompleteTextView.setText(savedValue, false);
        }
        autoCompleteLayouts.add(autoCompleteCount, mapLayout);
        autoCompleteCategories.add(autoCompleteCount, category);
        autoCompleteViews.add(autoCompleteCount, autoCompleteTextView);
        autoCompleteKeys.add(autoCompleteCount, mapKey);
        autoCompleteVisible.add(autoCompleteCount, visible);
        autoCompleteObjects.add(autoCompleteCount, jsonFiltr);
        autoCompleteValues.add(autoCompleteCount, "");
        autoCompleteCount++;
    }

    /**
     * "ok" attaches the handler built with code 6 to the positive button; any other value leaves a
     * button that only closes the dialog.
     */
    public final void showAlert(String toFinish, String msg) {

        DialogInterface.OnClickListener p;
        if (toFinish.equals("ok")) {
            p = new DialogClickHandler(this, 6, msg);
        } else {
            p = null;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);

        builder.setMessage(msg); // message
        builder.setPositiveButton("ОК", p);

        // The dialog's buttons exist only after show, so the colours are applied afterwards.
        AlertDialog alertDialog = builder.show();
        Button button = alertDialog.getButton(-2);
        int c = activity.getResources().getColor(R.color.telsanix_logo_color);
        button.setTextColor(c);
        Button button2 = alertDialog.getButton(-1); // (DialogInterface.BUTTON_POSITIVE)
        int c2 = activity.getResources().getColor(R.color.telsanix_logo_color);
        button2.setTextColor(c2);
    }


}
