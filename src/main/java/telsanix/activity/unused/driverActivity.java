/*
 * Runs a driver sign-up screen: the user confirms a phone number with a one-time code, fills in
 * personal and car details, takes the photos the server asks for and submits everything to the
 * company server. A code request (requestPassCode, then sendPassRequest) stores the server's
 * "phone:code" reply in the app settings, and verifyCode compares that pair with the typed phone
 * and code before it reveals the form. Reference lists for cities, colours, models and photo
 * buttons come from the settings cache or from the server, and reach the widgets through runnables
 * posted on handler. Camera Uris, Base64 photo data and taken-flags live in arrays on the
 * application object, indexed by the activity request code. onPause saves the form to settings and
 * onResume restores it, and the same pair unregisters and registers the upload status receiver.
 */
package telsanix.activity.unused;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.listviewfilter.ui.FirmsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.ActivityRunnable;
import unnamed.ActionRunnable;
import unnamed.ButtonListener;
import unnamed.ContextHolder;
import unnamed.CrashLogger;
import unnamed.DateSetListener;
import unnamed.DialogClickListener2;
import unnamed.DialogKeyListener;
import unnamed.DriverListTask;
import unnamed.EdgeToEdgeActivity;
import unnamed.EventLogger;
import unnamed.ExceptionUtil;
import unnamed.FieldClickListener;
import unnamed.MathUtils;
import unnamed.MessageRunnable;
import unnamed.ShowMessageTask;
import unnamed.StorageCheckTask;
import unnamed.TaskRunnable;
import unnamed.ToastRunnable;
import unnamed.UploadStatusReceiver;

import telsanix.activity.leftmenu.registration.OfertaActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Widgets are looked up once in onCreate and then read by the click handlers, and the activity
 * passes itself to the helper runnables, listeners and tasks it builds throughout.
 */
public class driverActivity extends EdgeToEdgeActivity {
    /**
     * Created when the activity is constructed, so it binds to that thread's Looper, which is the
     * main thread for an activity; background work posts its messages and list updates through it.
     */
    public final Handler handler = new Handler();
    private static final int ID_DIALOG_DATE_BIRTH = 0;
    private static final int ID_DIALOG_DATE_VU = 1;
    /**
     * Used as the request code for the camera permission request, and matched again in
     * onRequestPermissionsResult and onActivityResult.
     */
    private static final int APP_INSTALL_PERMISSIONS_REQUEST_UNKNOWN_APP_SOURCES = 1341345;
    /**
     * Set in onCreate; settings, photo arrays, server data and logging are all reached through it,
     * so no handler that uses it may run before onCreate.
     */
    public OsmandApplication app;
    /**
     * Filled by hasFreeSpace with the first external media directory; capturePhoto creates the
     * photo file inside it, so the value is only current right after a hasFreeSpace call.
     */
    public String photoDir = "";
    public EditText familyField;
    public EditText lastNameField;
    public EditText nameField;
    public EditText phoneField;
    public EditText phone2Field;
    public EditText modelField;
    public EditText yearField;
    public EditText plateField;
    public EditText firmNumberField;
    public Button cityButton;
    public Spinner colorsSpinner;
    public Spinner citySpinner;
    /**
     * Today's date, captured in onCreate; both date pickers open on it.
     */
    public int year;
    public int month;
    public int day;

    /**
     * Address of the last server that answered a city, colour or model request, or null until one
     * does; later list loads and the offer screen reuse it.
     */
    public String serverAddress;

    public UploadStatusReceiver statusReceiver;
    /**
     * Most recently created instance, set in onCreate; some error messages and the company
     * selection intent use it as their context.
     */
    public static driverActivity current;
    public int pendingCount = 0;
    public EditText drField;
    public EditText vuField;
    public EditText sorField;
    public Calendar c;
    public EditText vusnField;
    public final int resendTimeout = 60;
    public EditText codeField;
    /**
     * Thirteen inputs in the order that buttonSendMessageOnClick checks them for emptiness; its
     * loop leaves out the last slot, the second phone.
     */
    public EditText[] fieldArray;
    public ImageButton drButton;
    public ImageButton vuButton;
    public LinearLayout photoButtonLayout;
    /**
     * Taken from the id_bort value of the registration reply, or empty when that value is missing,
     * and sent as idbort with each photo upload.
     */
    public String boardId;
    public ContextHolder countdownTask;
    /**
     * At most one timer is live: KodOnClick cancels the old one before it schedules a new one, and
     * onDestroy cancels and drops it.
     */
    public Timer countdownTimer;

    /**
     * Created on first use by showProgress and then reused, so later calls only change its
     * message.
     */
    public ProgressDialog progressDialog;

    /**
     * Static, so it can be called with any instance. It blanks the widgets, overwrites the
     * settings keys that onResume reads back, and drops all photo state. The first exception stops
     * the remaining steps and is only logged.
     */
    public static void clearForm(driverActivity da) {
        try {
            // очистить поля формы
            da.familyField.setText("");
            da.nameField.setText("");
            da.lastNameField.setText("");
            da.phoneField.setText("");
            da.phone2Field.setText("");
            da.modelField.setText("");
            da.yearField.setText("");
            da.codeField.setText("");
            da.plateField.setText("");
            da.drField.setText("");
            da.sorField.setText("");
            da.vuField.setText("");
            da.vusnField.setText("");
            da.colorsSpinner.setSelection(0);

            // очистить кэш формы
            da.app.putSetting("EditTextF", "");
            da.app.putSetting("EditTextI", "");
            da.app.putSetting("EditTextO", "");
            da.app.putSetting("EditTextTel", "");
            da.app.putSetting("editTextModel", "");
            da.app.putSetting("editTextYear", "");
            da.app.putSetting("editTextNomer", "");
            da.app.putSetting("editTextDR", "");
            da.app.putSetting("editTextVU", "");
            da.app.putSetting("editTextSOR", "");
            da.app.putSetting("editTextVUSN", "");
            da.app.putSetting("EditTextKod", "");
            da.app.putSetting("spinnerColors", "0");

            // Resetting photoTaken to null makes buttonSendMessageOnClick treat every slot as
            // missing, so the user must take each photo again.
            for (int i = 0; i < da.app.photoUris.length; i++) {
                da.app.photoUris[i] = null;
                da.app.photoData[i] = null;
                da.app.photoButtons.clear();
                da.app.photoTaken[i] = null;
            }
            // pass_new holds the phone:code pair that verifyCode compares against, so blanking it
            // means a new code has to be requested before the form opens again.
            if (da.app.settings() != null) {
                da.app.putSetting("pass_new", "");
                da.app.getSetting("pass_new");
            }
        } catch (Exception ex) {
            da.app.logException(ex);
        }
    }

    public driverActivity() {
        new ActivityHelper(8, this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The application is taken from base because this runs before onCreate has set app. The
        // wrapped context must exist before super binds it. The cast assumes the application class
        // is OsmandApplication and throws otherwise.
        final OsmandApplication appCast = ((OsmandApplication) base.getApplicationContext());
        super.attachBaseContext(appCast.wrapContext(base));
    }

    /**
     * Reads the whole file into a heap buffer through a FileChannel and decodes it at full size
     * (sample size 1), so memory use is the file size plus the decoded pixels. Opening in rws mode
     * needs write access, which capturePhoto grants when it creates the file. BitmapFactory
     * returns null for bytes it cannot decode, and resizePhoto's getWidth call then throws into
     * its catch.
     */
    public static Bitmap loadBitmap(String path) throws IOException {
        File file = new File(path);
        RandomAccessFile raf = new RandomAccessFile(file, "rws");
        FileChannel channel = raf.getChannel();
        int fileLength = (int) channel.size();

        byte[] buf = new byte[fileLength];
        ByteBuffer bb = ByteBuffer.allocate(fileLength);
        buf = bb.array();

        bb.arrayOffset();
        channel.position(0);
        channel.read(bb);
        // flip moves the position back to the start so that get copies the bytes just read into
        // buf.
        bb.flip();
        bb.get(buf);
        raf.close();

        long startTime = System.currentTimeMillis();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;                     //Disable Dithering mode
        options.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        options.inInputShareable = true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
        options.inTempStorage = new byte[32 * 1024];
        options.inSampleSize = 1;

        Bitmap bmp;

        bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
        long endTime = System.currentTimeMillis();

        System.out.println("Time taken to load: " + (endTime - startTime) + "ms");
        return bmp;

    }

    /**
     * The name has "foto", then a timestamp to the second, then ".jpg". Two captures within the
     * same second get the same name, createNewFile then returns false, and capturePhoto shows the
     * write-failure toast.
     */
    public static String newPhotoName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return ExceptionUtil.concat("foto", timeStamp, ".jpg");
    }

    /**
     * encode phone string to UTF8
     *
     * @param field EditText field with phone number
     * @return string phone number
     */
    public final String encodePhone(EditText field) {
        String str = "";

        try {
            // Spaces and hyphens are removed before encoding, so "+7 701-123" becomes "+7701123"
            // and is sent as "%2B7701123". The one-argument URLEncoder.encode uses the platform
            // default charset. A null field or any other failure is logged and gives an empty
            // string.
            String phone = field.getText().toString().replace(" ", "").replace("-", "");
            str = URLEncoder.encode(phone);
        } catch (Exception ex) {
            app.logException(ex);
            str = "";
        }
        return ((str == null) ? "" : str);
    }

    /**
     * Removes only spaces, so "12-3 4" goes out as "12-34"; URLEncoder leaves hyphens unchanged.
     */
    public final String encodeWithoutSpaces(EditText field) {
        String str = "";

        try {
            String phone = field.getText().toString().replace(" ", "");
            str = URLEncoder.encode(phone);
        } catch (Exception ex) {
            app.logException(ex);
            str = "";
        }
        return ((str == null) ? "" : str);
    }

    /**
     * Encodes the full text with its spaces, which URLEncoder turns into "+", so "A 1" is sent as
     * "A+1".
     */
    public final String encodeText(EditText field) {
        String str = "";

        try {
            String phone = field.getText().toString();
            str = URLEncoder.encode(phone);
        } catch (Exception ex) {
            app.logException(ex);
            str = "";
        }
        return ((str == null) ? "" : str);
    }

    /**
     * Applies the same encoding to a plain string. A null argument throws inside encode, is
     * logged, and gives an empty string.
     */
    public final String encodeString(String phone) {
        String str = "";
        try {
            str = URLEncoder.encode(phone);
        } catch (Exception ex) {
            app.logException(ex);
            str = "";
        }
        return ((str == null) ? "" : str);
    }

    /**
     * Each setting hides one of the two code buttons. The shared label disappears as soon as
     * either setting equals 1. Nothing here makes a view visible again, so a hidden view stays
     * hidden until the layout is rebuilt.
     */
    public final void updateButtonVisibility() {
        int hideSMSButton = app.getIntSetting("hide_sms_button");
        int dial_and_say_pass = app.getIntSetting("prevent_listen_password");

        TextView kodLabel = findViewById(R.id.TextViewKod);
        Button kodButton = findViewById(R.id.buttonKod);
        Button kodButton2 = findViewById(R.id.buttonKod2);

        if (dial_and_say_pass == 1) {
            kodLabel.setVisibility(View.GONE);
            kodButton2.setVisibility(View.GONE);
        }

        if (hideSMSButton == 1) {
            kodLabel.setVisibility(View.GONE);
            kodButton.setVisibility(View.GONE);
        }
    }

    /**
     * Points photoDir at the first external media directory and requires more than 10 MiB free
     * there. When space is short it posts StorageCheckTask with the two storage flags and the
     * missing amount in whole MiB, then returns false. With 4 MiB free that amount is 6; with 9.5
     * MiB free the integer division gives 0.
     */
    public final boolean hasFreeSpace() {
        try {
            boolean mExternalStorageAvailable = false;
            boolean mExternalStorageWriteable = false;
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }
            // Both branches measure the same directory in the same way; the mount state only
            // changes the flags handed to StorageCheckTask.
            if (mExternalStorageAvailable && mExternalStorageWriteable) {
                photoDir = app.getApplicationContext().getExternalMediaDirs()[0].getPath();
                StatFs fs = new StatFs(photoDir);
                // The cast to long applies before the multiplication, so block size times
                // available blocks cannot overflow int on large volumes.
                long spaceLeft = (long) fs.getBlockSize() * fs.getAvailableBlocks();

                long minimumSpaceNeeded = 10 * 1024L * 1024L;

                // Exactly 10 MiB free also counts as too little, because the test is
                // less-or-equal.
                if (spaceLeft <= minimumSpaceNeeded) {
                    long spaceNeeded = (minimumSpaceNeeded - spaceLeft) / 1024 / 1024;
                    handler.post(new StorageCheckTask(this, mExternalStorageAvailable, mExternalStorageWriteable, spaceNeeded, 1));
                    return false;
                } else {
                    return true;
                }
            } else {
                photoDir = app.getApplicationContext().getExternalMediaDirs()[0].getPath();
                StatFs fs = new StatFs(photoDir);
                long spaceLeft = (long) fs.getBlockSize() * fs.getAvailableBlocks();

                long minimumSpaceNeeded = 10 * 1024L * 1024L;

                if (spaceLeft <= minimumSpaceNeeded) {
                    long spaceNeeded = (minimumSpaceNeeded - spaceLeft) / 1024 / 1024;
                    handler.post(new StorageCheckTask(this, mExternalStorageAvailable, mExternalStorageWriteable, spaceNeeded, 1));
                    return false;
                } else {
                    return true;
                }
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.your_device_does_not_support_shooting), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * The argument serves both as the index into the app's photo arrays and as the activity
     * request code, which is how onActivityResult finds the right slot again; it must be a valid
     * index into photoUris. When hasFreeSpace fails nothing more happens here, because that method
     * has already posted its notice.
     */
    public final void capturePhoto(int resultCode) {
        try {
            String photoName = newPhotoName();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (hasFreeSpace()) {
                File folder = new File(photoDir, photoName);
                // createNewFile returns false when a file with that name already exists.
                // setWritable(true, false) grants write access to every user, not just the owner,
                // before the file is handed to another app through EXTRA_OUTPUT.
                boolean writable = folder.createNewFile() && folder.setWritable(true, false);
                if (!writable) {
                    Toast.makeText(this, getResources().getString(R.string.write_file_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                Uri destination = Uri.fromFile(folder);
                // The Uri is stored before launch because onActivityResult receives only the
                // request code, and resizePhoto reads the file back through this Uri.
                app.photoUris[resultCode] = destination;
                Objects.toString(destination);
                folder.exists();
                folder.canWrite();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(intent, resultCode);
                return;
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.your_device_does_not_support_shooting), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * A blank or whitespace-only code shows an error. Anything else goes to verifyCode, which
     * compares the text without trimming it.
     */
    public void EnterKodOnClick(View caller) {
        if (codeField.getText().toString().trim().length() == 0) {
            String title = this.getResources().getString(R.string.error);
            String message = this.getResources().getString(R.string.enter_a_code);
            app.showMessage(this, title, message);
        } else
            verifyCode();
    }

    /**
     * Sends one file as a multipart upload under the field uploadedfile, together with identity
     * fields. idx is reused as the upload id and sent one-based as index, so photo 0 goes out as
     * index 1. Only some values pass through encodeString; the app ids, tokens and signature are
     * sent as they are. Any failure is shown as a toast.
     */
    public final void uploadPhoto(Uri path, String serverAddress, int idx) {
        try {
            ArrayList<NameValuePair> values = new ArrayList<>();

            values.add(new BasicNameValuePair("index", String.valueOf(idx+1)));
            values.add(new BasicNameValuePair("idbort", encodeString(boardId)));
            values.add(new BasicNameValuePair("REMOTE_ADDR", encodeString(app.remoteAddr)));
            values.add(new BasicNameValuePair("DB_PORT", encodeString(String.valueOf(app.dbPort))));
            values.add(new BasicNameValuePair("DBNAME", encodeString(app.dbName)));
            values.add(new BasicNameValuePair("firmId", app.firmId));
            values.add(new BasicNameValuePair("id_bort", app.boardId));
            values.add(new BasicNameValuePair("fbtoken", app.getFbToken()));
            values.add(new BasicNameValuePair("imei", app.getImei()));
            values.add(new BasicNameValuePair("sign", app.getSign()));
            values.add(new BasicNameValuePair("ver", String.valueOf(app.getVersionCode())));

            String uploadId = String.valueOf(idx);
            // getPath gives a usable file path for file-scheme Uris, which is the kind
            // capturePhoto stores.
            String path1 = path.getPath();

            MultipartUploadRequest request = new MultipartUploadRequest(this, uploadId, serverAddress).addFileToUpload(path1, "uploadedfile");
            for (NameValuePair value : values) request.addParameter(value.getName(), value.getValue());
            request.startUpload();

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests a code for the typed phone. It needs the offer accepted and, in the "v" profile, a
     * company number, either typed or already on app. The phone must match a plus sign followed by
     * 11 to 13 digits after spaces and hyphens are removed: "+7 701 123-45-67" becomes
     * "+77011234567", which has 11 digits and passes. The request then runs on a new thread while
     * a one-second countdown starts and the button is disabled.
     */
    public void KodOnClick(View v) {
        if (!isOfferAccepted())
            return;

        String intentProfile = getIntent().getStringExtra("numf");
        String et_numf = this.firmNumberField.getText().toString().trim();

        // Only the "v" profile from the launching intent asks for a company number; every other
        // profile skips this block.
        if (intentProfile != null && intentProfile.equals("v")) {
            if (!et_numf.equals("")) {
                app.firmId = et_numf;

                // сохраняем кэш
                app.numFirm = app.firmId;
                app.putSetting("numfirm", app.firmId);
            } else {
                // With an empty field, a company id set earlier is kept; the request stops only
                // when no id exists at all.
                if (app.firmId == null) {
                    String title = this.getResources().getString(R.string.error);
                    String message = this.getResources().getString(R.string.specify_the_number_of_the_company);
                    app.showMessage(current, title, message);
                    return;
                } else {
                    app.numFirm = app.firmId;
                    app.putSetting("numfirm", app.firmId);
                }
            }
        }

        String phone1 = phoneField.getText().toString().replace(" ", "").replace("-", "");

        Pattern pattern;
        Matcher matcher;
        final String PHONE_PATTERN = "^\\+[0-9]{11,13}$";
        pattern = Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(phone1);
        boolean phoneMatched = matcher.matches();
        String title = this.getResources().getString(R.string.error);

        if (!phoneMatched) {
            String message = this.getResources().getString(R.string.you_enter_a_number_in_the_wrong_format);
            app.showMessage(current, title, message);
            return;
        }

        // The request runs on its own thread, so the countdown and button state below are set at
        // once instead of after the server replies.
        Thread t = new Thread(new ActionRunnable(this, 2, intentProfile));
        t.start();

        //начать обратный отчет
        if (countdownTimer != null)
            countdownTimer.cancel();

        // The previous timer is cancelled just before this, so repeated taps still leave a single
        // countdown running.
        countdownTimer = new Timer();

        countdownTask = new ContextHolder(11, this);
        // The first tick runs immediately, and the rest follow every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);

        Button bt = this.findViewById(R.id.buttonKod);
        // Only this button is disabled here; KodOnClick2 uses a different button and starts no
        // countdown.
        bt.setEnabled(false);
    }

    /**
     * Second code request path. It runs the same offer, company and phone checks as KodOnClick,
     * then throttles repeat requests from a driver without a board id, using count_slushat and
     * date_slushat, which sendPassRequest updates after an "ok" reply. When the throttle allows
     * it, ShowMessageTask in mode 1 runs on a new thread with the profile string.
     */
    public void KodOnClick2(View v) {
        if (!isOfferAccepted())
            return;

        String intentProfile = getIntent().getStringExtra("numf");
        String et_numf = this.firmNumberField.getText().toString().trim();

        if (intentProfile != null && intentProfile.equals("v")) {
            if (!et_numf.equals("")) {
                app.firmId = et_numf;

                // сохраняем кэш
                app.numFirm = app.firmId;
                app.putSetting("numfirm", app.firmId);
            } else {
                if (app.firmId == null) {
                    String title = this.getResources().getString(R.string.error);
                    String message = this.getResources().getString(R.string.specify_the_number_of_the_company);
                    app.showMessage(current, title, message);
                    return;
                } else {
                    app.numFirm = app.firmId;
                    app.putSetting("numfirm", app.firmId);
                }
            }
        }

        String phone1 = phoneField.getText().toString().replace(" ", "").replace("-", "");

        Pattern pattern;
        Matcher matcher;
        final String PHONE_PATTERN = "^\\+[0-9]{11,13}$";
        pattern = Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(phone1);
        boolean phoneMatched = matcher.matches();
        String title = this.getResources().getString(R.string.error);

        if (!phoneMatched) {
            String message = this.getResources().getString(R.string.you_enter_a_number_in_the_wrong_format);
            app.showMessage(current, title, message);
            return;
        }

        String errorMessage = "";
        // One earlier request blocks for five minutes and two or more block for a day, and the
        // remaining wait is shown in whole minutes or hours after integer division. Count 1 with
        // 120 s elapsed gives (300 - 120) / 60 = 3. Count 2 with 3600 s elapsed gives 82800 / 3600
        // = 23. After more than a day the counter resets to zero; exactly 86400 s neither blocks
        // nor resets. app.boardId must not be null here.
        if (app.boardId.equals("")) {
            int count = app.getIntSetting("count_slushat");
            long timeSlushat = app.getLongSetting("date_slushat");
            long timeNow = System.currentTimeMillis();

            int diff = app.secondsBetween(timeSlushat, timeNow);
            if (count == 1 && diff < 60 * 5) {
                errorMessage = String.format(app.getLocalizedString(R.string.otkaz_mes1), String.valueOf(Math.round((60 * 5 - diff) / 60)));
            } else if (count >= 2 && diff < 60 * 60 * 24) {
                errorMessage = String.format(app.getLocalizedString(R.string.otkaz_mes2), String.valueOf(Math.round((60 * 60 * 24 - diff) / 3600)));
            } else if (diff > 60 * 60 * 24)
                app.putSetting("count_slushat", "0");
        }

        if (errorMessage.equals("")) {
            Thread slushat = new Thread(new ShowMessageTask(this, intentProfile, 1));
            slushat.start();
        } else
            app.showMessage(current, title, errorMessage);
    }

    /**
     * super.onBackPressed runs first. The code is then cleared, and because onPause runs after
     * finish, it saves an empty code, so the next onResume does not reopen the form by itself.
     */
    public void backOnClick(View v) {
        super.onBackPressed();
        try {
            codeField.setText("");
            finish();
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Validates the form before asking for confirmation. Every field except the second phone must
     * be non-empty, the second phone must be blank or match the same plus-and-digits pattern, and
     * every photo slot must be marked taken. The first failure shows a message naming the field by
     * its hint, or the photo by its button name, and stops.
     */
    public void buttonSendMessageOnClick(View v) {
        // проверить заполнены ли все поля

        try {
            // length - 1 skips index 12, phone2Field, which may stay empty and is checked
            // separately below.
            for (int i = 0; i < fieldArray.length - 1; i++) {
                if (fieldArray[i].getText().toString().equals("")) {
                    String title = this.getResources().getString(R.string.error);
                    String message = this.getResources().getString(R.string.field_is_not_filled);
                    app.showMessage(this, title, message + " " + fieldArray[i].getHint().toString());
                    return;
                }
            }

            String phone2 = phone2Field.getText().toString().replace(" ", "").replace("-", "");
            Pattern pattern;
            Matcher matcher;
            final String PHONE_PATTERN = "^\\+[0-9]{11,13}$";
            pattern = Pattern.compile(PHONE_PATTERN);
            matcher = pattern.matcher(phone2);
            boolean goodPhone2 = matcher.matches();

            if (!phone2.equals("") && !goodPhone2) {
                String title = this.getResources().getString(R.string.error);
                String message = this.getResources().getString(R.string.you_enter_a_number_in_the_wrong_format2);
                app.showMessage(current, title, message);
                return;
            }

            String json = app.getSetting("fotoButton");
            // These are the cached photo button names in sorted order, so a missing photo i is
            // named by the i-th name after sorting.
            ArrayList<String> list = parseSortedNames(json);

            // проверить заполненны ли все изображения-------------------------------------------
            for (int i = 0; i < app.photoUris.length; i++) {
                if (app.photoTaken[i] == null || !app.photoTaken[i]) {
                    try {
                        String title = this.getResources().getString(R.string.error);
                        String message = this.getResources().getString(R.string.not_enough);
                        // If there are fewer names than photo slots, get throws, the error is
                        // logged, and the return below still stops the submit.
                        app.showMessage(this, title, message + " " + list.get(i));
                        return;
                    }
                    catch (Exception e) {
                        app.logException(e);
                    }
                    return;
                }
            }

            // The submission continues only from this dialog's positive button.
            showConfirmDialog(getResources().getString(R.string.attention), getResources().getString(R.string.blocking2));

        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Keeps one dialog per activity and only swaps its message, so later calls reuse the first
     * dialog even when a different activity is passed. The dialog cannot be cancelled, and its key
     * events go to DialogKeyListener in mode 2. Failures are only logged.
     */
    public final void showProgress(String message, driverActivity da) {
        try {
        if (progressDialog == null) progressDialog= new ProgressDialog(da);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);

        progressDialog.onBackPressed();

        progressDialog.setOnKeyListener(new DialogKeyListener(this, 2));
        progressDialog.show();
        }
        catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Posts to the main thread, so background work can call it. It passes message before title to
     * MessageRunnable with mode 1, while postMessage passes title before message with mode 2.
     */
    public final void postAlert(String title, String message) {
        MessageRunnable runnable = new MessageRunnable(this, message, title,1);
        handler.post(runnable);
    }

    /**
     * Shows a non-cancellable OK/Cancel dialog. OK is handled by DialogClickListener2 with code 13
     * and Cancel by ButtonListener with code 27.
     */
    public final void showConfirmDialog(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String bok = this.getResources().getString(R.string.ok);
            String bcancel = this.getResources().getString(R.string.cancel);

            builder.setTitle(title).setMessage(message).setCancelable(false)
                    //positive btn
                    .setPositiveButton(bok, new DialogClickListener2(13, this))
                    //negative btn
                    .setNegativeButton(bcancel, new ButtonListener(27));

            //creating alert dialog and starting
            builder.setInverseBackgroundForced(true); // color background
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Posts every form field, URL-encoded, to sendAnketaJSON.php and reads the reply. A reply
     * starting with "[{" is treated as a one-element array: its brackets are removed and the rest
     * is parsed as one object with status, result and an optional id_bort. Other replies are
     * matched by substring. Every message goes out through postAlert or the handler, and
     * exceptions are only logged.
     */
    public final void sendRegistration() {
        try {
            if (app.getServerUrl().equals("")) {
                String m1 = this.getResources().getString(R.string.error);
                String m2 = this.getResources().getString(R.string.select_a_company_in_the_settings);
                postAlert(m1, m2);
                return;
            }

            String url = app.getServerUrl() + "/driverService2/sendAnketaJSON.php";

            String phone1 = encodePhone(phoneField);
            String phone2 = encodePhone(phone2Field);
            String autoznak = encodeText(plateField);
            String pass = encodeText(codeField);

            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();

            values.add(new BasicNameValuePair("REMOTE_ADDR", encodeString(app.remoteAddr)));
            values.add(new BasicNameValuePair("DB_PORT", encodeString(String.valueOf(app.dbPort))));
            values.add(new BasicNameValuePair("DBNAME", encodeString(app.dbName)));
            // phone carries the stored login, while tel carries the number typed into the form.
            values.add(new BasicNameValuePair("phone", encodeString(app.login)));
            values.add(new BasicNameValuePair("family", encodeText(familyField)));
            values.add(new BasicNameValuePair("name", encodeText(nameField)));
            values.add(new BasicNameValuePair("lastname", encodeText(lastNameField)));
            values.add(new BasicNameValuePair("dr", encodeWithoutSpaces(drField)));
            values.add(new BasicNameValuePair("carcolors", encodeString(colorsSpinner.getSelectedItem().toString())));
            values.add(new BasicNameValuePair("autoznak", autoznak));
            values.add(new BasicNameValuePair("autowend", encodeText(modelField)));
            values.add(new BasicNameValuePair("autoyear", encodeText(yearField)));
            values.add(new BasicNameValuePair("tel", phone1));
            values.add(new BasicNameValuePair("tel2", phone2));
            values.add(new BasicNameValuePair("pass", pass));
            values.add(new BasicNameValuePair("dvy", encodeWithoutSpaces(vuField)));
            values.add(new BasicNameValuePair("slugba_id", app.getSetting("slugba_id")));
            values.add(new BasicNameValuePair("sor", encodeText(sorField)));
            values.add(new BasicNameValuePair("n_vu", encodeText(vusnField)));
            values.add(new BasicNameValuePair("city", ""));

            String response = app.postRequest(url, values);
            if (response.startsWith("[{")) {
                // For example, [{"status":"ok","result":"done","id_bort":"15"}] becomes
                // {"status":"ok","result":"done","id_bort":"15"} before parsing.
                response = response.replace("[", "").replace("]", "");
                JSONObject json = new JSONObject(response);
                String status = json.getString("status");
                String message = json.getString("result");

                try {
                    boardId = json.getString("id_bort");
                }
                catch (Exception e) {
                    boardId = "";
                }

                // The server's already-registered message is treated like success: the credentials
                // are saved and the photo upload still starts, and a toast is added below.
                if (status.equals("ok") || message.equals("Водитель с таким номером уже зарегистрирован")) {
                    SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String pr_login = sPref.getString(getString(R.string.pr_login), ""); // телефон
                    String pr_gnomer = sPref.getString(getString(R.string.pr_gnomer), ""); // гос номер
                    String pr_password = sPref.getString(getString(R.string.pr_password), ""); // пароль

                    // Each credential is written only while its stored value is empty, so this
                    // form never replaces a login, plate or password saved earlier.
                    if (pr_login.equals("")) {
                        SharedPreferences.Editor ed = sPref.edit();
                        String phoneNumber = phoneField.getText().toString().replace(" ", "").replace("-", "");
                        ed.putString(getString(R.string.pr_login), phoneNumber);
                        ed.commit();
                        app.login = phoneNumber;
                    }

                    if (pr_gnomer.equals("")) {
                        SharedPreferences.Editor ed = sPref.edit();
                        ed.putString(getString(R.string.pr_gnomer), plateField.getText().toString());
                        ed.commit();
                        app.carNumber = plateField.getText().toString();
                    }

                    if (pr_password.equals("")) {
                        SharedPreferences.Editor ed = sPref.edit();
                        ed.putString(getString(R.string.pr_password), codeField.getText().toString());
                        ed.commit();
                        app.password = codeField.getText().toString();
                    }

                    if (message.equals("Водитель с таким номером уже зарегистрирован")) {
                        String m1 = this.getResources().getString(R.string.this_driver_is_already_in_the_database);
                        handler.post(new ToastRunnable(m1, Toast.LENGTH_SHORT));
                    }

                    String path = app.getServerUrl()+"/driverService2/sendAnketa3.php";
                    String send_photo = this.getResources().getString(R.string.sending_photos);

                    String message_progress = send_photo + " " + 1;

                    handler.post(new ShowMessageTask(this, message_progress, 0));

                    // Only the first photo is uploaded from here, to sendAnketa3.php with index 0,
                    // after the progress text has been posted.
                    uploadPhoto(app.photoUris[0], path, 0);
                } else if (status.equals("error")) {
                    String m1 = this.getResources().getString(R.string.error);
                    postAlert(m1, message);
                }
            } else if ((response.contains("error") && !response.contains("connectionerror")) || response.contains("norecord")) {
                String m1 = this.getResources().getString(R.string.error);
                String m2 = this.getResources().getString(R.string.error_adding_profiles);
                postAlert(m1, m2);
            } else if (response.contains("connectionerror")) {
                String m1 = this.getResources().getString(R.string.error);
                String m2 = this.getResources().getString(R.string.connection_error_check_the_internet);
                postAlert(m1, m2);
            } else {
                String m1 = this.getResources().getString(R.string.error);
                String m2 = this.getResources().getString(R.string.error);
                postAlert(m1, m2 + " " + response);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Guards both code request paths: with the offer checkbox unticked it shows a notice and
     * returns false.
     */
    public final boolean isOfferAccepted() {
        CheckBox cb_offerta = findViewById(R.id.checkBoxOfferte);
        if (!cb_offerta.isChecked()) {
            String m1 = app.getLocalizedString(R.string.attention);
            String m2 = app.getLocalizedString(R.string.accept_offer);
            app.showMessage(this, m1, m2);
            return false;
        }

        return true;
    }

    public void gorodButtonOnClick(View caller) {
        startFirmSelection();
    }


    /**
     * With the camera permission already granted it captures straight away. Otherwise it asks for
     * it, and onRequestPermissionsResult later captures into slot 0 whatever id was passed here.
     */
    public final void capturePhotoWithPermission(int id) {

        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            capturePhoto(id);

        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, APP_INSTALL_PERMISSIONS_REQUEST_UNKNOWN_APP_SOURCES);
        }
    }

    /**
     * Shows the help text followed by the employment_phone setting; onCreate hides the help icon
     * when that setting is empty.
     */
    public void helpOnClick(View v) {
        String m = app.getLocalizedString(R.string.help_registration_text) + " " + app.getSetting("employment_phone");
        String m1 = app.getLocalizedString(R.string.attention);
        app.showMessage(this, m1, m);
    }

    /**
     * The expected value is the pass_new setting, which sendPassRequest writes from the server's
     * "phone:code" reply. A typed phone "+7 701 123-45-67" with code "4821" must therefore equal
     * "+77011234567:4821". On a match the code section is hidden and the form and its buttons are
     * shown. On a mismatch an error appears only if a code was typed, so the call at the end of
     * onResume stays silent when the field is empty.
     */
    public final void verifyCode() {
        try {
            String codeInput = codeField.getText().toString();
            String phoneInput = phoneField.getText().toString().replace(" ", "").replace("-", "");
            app.getSetting("pass_new");

            if (app.getSetting("pass_new").equals(phoneInput + ":" + codeInput)) {
                // удачная авторизация по коду продолжить регистрацию
                LinearLayout kodLayout = findViewById(R.id.LinearLayoutKod);
                kodLayout.setVisibility(View.GONE);

                LinearLayout bodyLayout = findViewById(R.id.bodyLinearLayout);

                LinearLayout buttonLayout = findViewById(R.id.buttonLayout2);
                bodyLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);

                // Only builds whose package name contains this text log the completed-registration
                // event; any failure in the logging is caught and logged, so it does not stop the
                // form from opening.
                if (getPackageName().contains("tulpard")) {
                    try {
                        EventLogger logger = new EventLogger(this, (String) null);
                        if (!CrashLogger.isCrashing(logger)) {
                            try {
                                logger.logEvent(null, "fb_mobile_complete_registration");
                            } catch (Throwable throwable) {
                                try {
                                    CrashLogger.handleThrowable(logger, throwable);
                                } catch (Exception ex) {
                                    app.logException(ex);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        app.logException(ex);
                    }
                }
            } else if (codeInput.length() > 0) {
                String m1 = this.getResources().getString(R.string.error);
                String m2 = this.getResources().getString(R.string.incorrect_code);
                app.showMessage(this, m1, m2);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Posts to the main thread in title-then-message order with mode 2; postAlert passes the two
     * the other way round.
     */
    public final void postMessage(String title, String message) {
        MessageRunnable runnable = new MessageRunnable(this, title, message, 2);
        handler.post(runnable);
    }

    /**
     * Without read permission this does nothing, and the slot's photoData stays as it was.
     * Otherwise it loads the captured file, scales it so the longer side is at most 1024 px while
     * keeping the aspect ratio, re-encodes it as PNG and stores Base64 text in photoData at the
     * same index. Smaller images keep scale 1 and are never enlarged. Failures show a toast.
     */
    public final void resizePhoto(int requestCode) {
        if (app.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Получение исходного изображения
            Uri selectedFile = app.photoUris[requestCode];

            int availableMaxImageSize = 1024;
            try {
                String filePath = selectedFile.getPath();
                Bitmap bmp = loadBitmap(filePath);

                int inWidth = bmp.getWidth();
                int inHeight = bmp.getHeight();

                float scale = 1;
                // 4000x3000 gives scale 3.90625 and ends at 1024x768; 3000x4000 gives 768x1024. A
                // 2048 square meets the first test, so the scale is 2 and the result is 1024x1024.
                if (inWidth >= inHeight && inWidth > availableMaxImageSize) scale =  (float)(inWidth / (double)availableMaxImageSize);
                if (inHeight > inWidth && inHeight > availableMaxImageSize) scale = (float)(inHeight / (double)availableMaxImageSize);

                // The compound assignment divides in float and truncates the result back to int.
                inWidth /= scale;
                inHeight /= scale;

                Bitmap roughBitmap = Bitmap.createScaledBitmap(bmp, inWidth, inHeight, false);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality argument of 0.
                roughBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                byte[] byte_arr = stream.toByteArray();

                app.photoData[requestCode] = Base64.encodeToString(byte_arr, Base64.DEFAULT);
            } catch (Exception e) {
                Toast.makeText(this, MathUtils.startBuilder(getResources().getString(R.string.error_loading), " ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                e.toString();
            }
        }
    }

    /**
     * Uses the cached list when there is one; only an empty or "[]" cache leads to a server
     * request, and that request needs a chosen company. The server is the configured URL if set,
     * else the last server that answered, else every listed server in turn. Each listed server
     * that answers overwrites serverAddress and posts its own list, so the last one to succeed
     * wins.
     */
    public final void loadCities() {
        try {
            Handler hand = handler;

            String temp_json = app.getSetting("listCity");

            if (!temp_json.equals("") && !temp_json.equals("[]")) {
                ArrayList<String> listColor = parseSortedNames(temp_json);
                hand.post(new TaskRunnable(this, 1, listColor));
                return;
            }

            if (app.firmName.equals("")) {
                postMessage(getResources().getString(R.string.error), getResources().getString(R.string.select_a_company_in_the_settings));
                return;
            }

            if (app.getServerUrl().equals("")) {
                if (serverAddress == null) {
                    ArrayList<String> servers = app.getServerList();
                    for (int i = 0; i < servers.size(); i++)
                        loadCitiesFrom("http://" + servers.get(i));
                } else
                    loadCitiesFrom("http://" + serverAddress);
            } else
                loadCitiesFrom(app.getServerUrl());
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Sorts the reply by exact text first and then by substring: "connectionerror", then any
     * "error" or "not connected", then the word "nothing", and otherwise a JSON array of objects
     * with a name. A fresh list keeps the server's order, while the cached path sorts through
     * parseSortedNames, so the order can change after the first load. The raw array is cached for
     * later loads.
     */
    public final void loadCitiesFrom(String serverAddress) {
        try {
            ArrayList<NameValuePair> values = new ArrayList<>();
            String response = app.postRequest(serverAddress + "/driverService2/getCity.php", values);
            if (response.equals("connectionerror")) {
                String m1 = this.getResources().getString(R.string.connection_error);
                String m2 = this.getResources().getString(R.string.failed_to_load_city);
                postMessage(m1, m2 + " " + this.getResources().getString(R.string.check_the_internet_connection));
            } else if (response.contains("error") || response.contains("not connected")) {
                String m1 = this.getResources().getString(R.string.request_failed);
                String m2 = this.getResources().getString(R.string.failed_to_load_city);
                postMessage(m1, m2);
            } else if (response.equals("nothing")) {
                String m1 = this.getResources().getString(R.string.error);
                String m2 = this.getResources().getString(R.string.city_do_not_exist_in_the_database);
                postMessage(m1, m2);
            } else {
                JSONArray cities = new JSONArray(response);

                ArrayList<String> listCity = new ArrayList<>();
                for (int i = 0; i < cities.length(); i++)
                    listCity.add(((JSONObject) cities.get(i)).get("name").toString());
                // Recorded only after parsing has succeeded, so a server whose reply fails to
                // parse is not remembered.
                this.serverAddress = serverAddress;
                app.putSetting("listCity", cities.toString()); //сохраняем json в настройки

                handler.post(new TaskRunnable(this, 1, listCity));
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Passes the cached model JSON, which loadModels fills, to the model screen; an empty setting
     * is passed unchanged.
     */
    public void modelOnClick(View caller){
        Intent i = new Intent();
        i.setClass(this, modelActivity.class);
        i.putExtra("model", app.getSetting("model"));
        startActivity(i);
    }

    /**
     * Follows the same cache-then-server flow as loadCities, but delivers the list through
     * DriverListTask in mode 1.
     */
    public final void loadColors() {
        try {
            Handler hand = handler;

            String temp_json = app.getSetting("listColor");

            if (!temp_json.equals("") && !temp_json.equals("[]")) {
                ArrayList<String> listColor = parseSortedNames(temp_json);
                hand.post(new DriverListTask(this, listColor, 1));
                return;
            }

            if (app.firmName.equals("")) {
                postMessage(getResources().getString(R.string.error), getResources().getString(R.string.select_a_company_in_the_settings));
                return;
            }

            if (app.getServerUrl().equals("")) {
                if (serverAddress == null) {
                    ArrayList<String> servers = app.getServerList();
                    for (int i = 0; i < servers.size(); i++)
                        loadColorsFrom("http://" + servers.get(i));
                } else
                    loadColorsFrom("http://" + serverAddress);
            } else
                loadColorsFrom(app.getServerUrl());
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * An empty reply means no colours exist. The fresh list is sorted just like the cached one, so
     * both paths give the same order.
     */
    public final void loadColorsFrom(String _serverAddress) {
        try {
            ArrayList<NameValuePair> values = new ArrayList<>();
            String response = app.postRequest(_serverAddress + "/driverService2/getColors.php", values);
            if (response.equals("connectionerror")) {
                String m1 = this.getResources().getString(R.string.connection_error);
                String m2 = this.getResources().getString(R.string.failed_to_load_color);
                postMessage(m1, m2 + " " + this.getResources().getString(R.string.check_the_internet_connection));
            } else if (response.contains("error") || response.contains("not connected")) {
                String m1 = this.getResources().getString(R.string.request_failed);
                String m2 = this.getResources().getString(R.string.failed_to_load_color);
                postMessage(m1, m2);
            } else if (response.equals("")) {
                String m1 = this.getResources().getString(R.string.error);
                String m2 = this.getResources().getString(R.string.colors_do_not_exist_in_the_database);
                postMessage(m1, m2);
            } else {
                JSONArray colors = new JSONArray(response);

                ArrayList<String> listColor = new ArrayList<>();
                for (int i = 0; i < colors.length(); i++)
                    listColor.add(colors.getJSONObject(i).getString("name"));
                Collections.sort(listColor);

                for (int i = 0; i < listColor.size(); i++)
                    Objects.toString(listColor.get(i));

                // This sets the field, because the parameter carries a leading underscore.
                serverAddress = _serverAddress;
                app.putSetting("listColor", colors.toString());
                handler.post(new DriverListTask(this, listColor, 1));
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Listeners for the two date pickers; onCreateDialog chooses between them by dialog id.
     */
    public final DateSetListener birthDateListener = new DateSetListener(this, 0);

    public final DateSetListener vuDateListener = new DateSetListener(this, 1);

    /**
     * For camera results the request code is the photo slot, so a successful shot is resized, its
     * button turned orange and the slot marked taken. Two other request codes continue the camera
     * flow: the permission constant when the app may request package installs, and 251312, the
     * code used when opening the app settings screen, which checks the permission again for slot
     * 0. Failures are only logged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {

                // resizePhoto reads the file through the Uri that capturePhoto stored under this
                // same index.
                resizePhoto(requestCode);  // получить изображение и заносить 64 разметку
                // photoButtons must already hold a button at this index; if it does not, get
                // throws, the catch logs it, and the slot stays unmarked.
                app.photoButtons.get(requestCode).setBackgroundColor(getResources().getColor(R.color.color_orange));
                app.photoButtons.get(requestCode).invalidate();
                app.photoTaken[requestCode] = true;
            }

            if (requestCode == APP_INSTALL_PERMISSIONS_REQUEST_UNKNOWN_APP_SOURCES && getPackageManager().canRequestPackageInstalls())
                capturePhoto(0);
            // Every other request code stops here.
            if (requestCode != 251312)
                return;
            capturePhotoWithPermission(0);
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    @Override
    public final void onBackPressed() {
        // Same steps as backOnClick: the code is cleared after super so that the onPause that
        // follows finish saves an empty code.
        super.onBackPressed();
        try {
            codeField.setText("");
            finish();
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_activity);

        // Created here, but registered in onResume and unregistered in onPause, so the two stay
        // balanced across pause cycles.
        statusReceiver = new UploadStatusReceiver();
        new WeakReference<>(this);

        current = this;

        app = ((OsmandApplication) getApplication());

        //---------- кастомные настройки ---------------
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        firmNumberField = findViewById(R.id.EditTextNFirm);
        // The company number field and the city spinner start hidden, and the city button is shown
        // in place of the spinner.
        firmNumberField.setVisibility(View.GONE);

        cityButton = findViewById(R.id.gorodButton);
        cityButton.setVisibility(View.VISIBLE);

        // The slot order decides the order of the empty-field check in buttonSendMessageOnClick.
        fieldArray = new EditText[13];

        familyField = findViewById(R.id.EditTextF);
        fieldArray[0] = familyField;

        nameField = findViewById(R.id.EditTextI);
        fieldArray[1] = nameField;
        lastNameField = findViewById(R.id.EditTextO);
        fieldArray[2] = lastNameField;
        phoneField = findViewById(R.id.EditTextTel);
        fieldArray[3] = phoneField;

        String kod_strani = app.getSetting("kod_strani");
        String formattedPhone = phoneField.getText().toString().replace(" ", "").replace("-", "");
        formattedPhone = PhoneNumberUtils.formatNumber(formattedPhone);

        // A stored country prefix is filled in with the cursor after its second character, so the
        // prefix must be at least two characters long. In both cases the watcher formats what the
        // user types as a phone number.
        if (kod_strani.equals("")) {
            phoneField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        } else {

            phoneField.setText(kod_strani);
            phoneField.setSelection(2);
            phoneField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }

        modelField = findViewById(R.id.editTextModel);
        fieldArray[4] = modelField;
        yearField = findViewById(R.id.editTextYear);
        fieldArray[5] = yearField;
        plateField = findViewById(R.id.editTextNomer);
        fieldArray[6] = plateField;
        
        colorsSpinner = findViewById(R.id.spinnerColors);
        citySpinner = findViewById(R.id.spinnerCity);
        citySpinner.setVisibility(View.GONE);
        
        drField = findViewById(R.id.editTextDR);
        fieldArray[7] = drField;
        sorField = findViewById(R.id.editTextSOR);
        fieldArray[8] = sorField;
        vuField = findViewById(R.id.editTextVU);
        fieldArray[9] = vuField;
        codeField = findViewById(R.id.EditTextKod);
        fieldArray[10] = codeField;
        vusnField = findViewById(R.id.editTextVUSN);
        fieldArray[11] = vusnField;
        phone2Field = findViewById(R.id.EditTextTel2);
        fieldArray[12] = phone2Field;

        // This package hides the second phone, which the submit check treats as optional.
        if (app.getPackageName().equals("telsanix.taxond"))
            phone2Field.setVisibility(View.GONE);

        drButton = (ImageButton)findViewById(R.id.imageButtonDR);
        vuButton = (ImageButton)findViewById(R.id.imageButtonVU);

        // The date pickers open on this date.
        c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);

        TextView offerte = findViewById(R.id.textViewOfferte);

        // FieldClickListener modes 0 to 4 cover the offer text and the two date fields together
        // with their buttons.
        offerte.setOnClickListener(new FieldClickListener(this, 0));

        drField.setOnClickListener(new FieldClickListener(this, 1));
        drButton.setOnClickListener(new FieldClickListener(this, 2));

        vuField.setOnClickListener(new FieldClickListener(this, 3));
        vuButton.setOnClickListener(new FieldClickListener(this, 4));

        photoButtonLayout = (LinearLayout)findViewById(R.id.LinearLayoutFotoButton);

        ImageView help = findViewById(R.id.helpImageView);

        String helpPhone = app.getSetting("employment_phone");

        // The help icon is hidden when no employment phone is configured, since helpOnClick shows
        // that number.
        if (helpPhone.equals("")) help.setVisibility(View.GONE);

    }

    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id) {
            case ID_DIALOG_DATE_BIRTH:

                // Id 0 opens the birth date picker; id 1 and any other id fall through to the vu
                // date picker.
                return new DatePickerDialog(this, birthDateListener, year, month, day);

            case ID_DIALOG_DATE_VU:
            default:
                return new DatePickerDialog(this, vuDateListener, year, month, day);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the timer task does not keep running after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Saves every input under fixed keys that onResume reads back; phones are saved without spaces
     * or hyphens, and the colour as its spinner position. Then it removes the receiver registered
     * in onResume. unregisterReceiver throws for a receiver that is not registered, so the pairing
     * with onResume must hold.
     */
    @Override
    public final void onPause() {
        super.onPause();

        try {
            app.putSetting("EditTextF", familyField.getText().toString());
            app.putSetting("EditTextI", nameField.getText().toString());
            app.putSetting("EditTextO", lastNameField.getText().toString());
            app.putSetting("EditTextTel", phoneField.getText().toString().replace(" ", "").replace("-", ""));
            app.putSetting("EditTextTel2", phone2Field.getText().toString().replace(" ", "").replace("-", ""));
            app.putSetting("editTextModel", modelField.getText().toString());
            app.putSetting("editTextYear", yearField.getText().toString());
            app.putSetting("editTextNomer", plateField.getText().toString());
            app.putSetting("editTextDR", drField.getText().toString());
            app.putSetting("editTextSOR", sorField.getText().toString());
            app.putSetting("editTextVU", vuField.getText().toString());
            app.putSetting("editTextVUSN", vusnField.getText().toString());
            app.putSetting("EditTextKod", codeField.getText().toString());
            app.putSetting("spinnerColors", String.valueOf(colorsSpinner.getSelectedItemPosition()));
        } catch (Exception ex) {
            app.logException(ex);
        }

        unregisterReceiver(statusReceiver);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When granted, capture goes straight into slot 0. When denied, this app's system settings
        // page opens with request code 251312, and onActivityResult uses that code to ask again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == APP_INSTALL_PERMISSIONS_REQUEST_UNKNOWN_APP_SOURCES) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                capturePhoto(0);
            } else {

                // перенаправить пользователя в настройки...
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName())), 251312);
            }
        }
    }

    @Override
    public final void onResume() {
        // Registers the upload status receiver, then either opens company selection when no
        // company id is set, or hides the city button and starts ActivityRunnable in mode 1 on a
        // new thread. Form fields are refilled from settings, and verifyCode runs last, so a saved
        // matching code reopens the form without any user action.
        super.onResume();

        ImageView help = findViewById(R.id.helpImageView);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.enlarge);

        if (help != null && animation != null) help.startAnimation(animation);

        UploadStatusReceiver _statusReceiver = statusReceiver;

        IntentFilter _filter = new IntentFilter();
        int id = UploadService.UPLOAD_POOL_SIZE;
        // The filter listens for the upload service's status broadcast action, which is built from
        // its namespace.
        _filter.addAction(UploadService.NAMESPACE + ".uploadservice" +".broadcast" + ".status");
        registerReceiver(_statusReceiver, _filter);

    // firmId must not be null here, since equals is called on it.
    String companyId = app.firmId;


        if (companyId.equals("")) startFirmSelection(); // Показать экран с выбором фирмы
        else {
            cityButton.setVisibility(View.GONE);
            Thread t2 = new Thread(new ActivityRunnable(this, 1));
            t2.start();
        }

        updateButtonVisibility();

        try {
            familyField.setText(app.getSetting("EditTextF"));
            nameField.setText(app.getSetting("EditTextI"));
            lastNameField.setText(app.getSetting("EditTextO"));

            // An empty saved phone leaves the country prefix that onCreate filled in untouched.
            if (!app.getSetting("EditTextTel").equals(""))
                phoneField.setText(app.getSetting("EditTextTel"));

            phone2Field.setText(app.getSetting("EditTextTel2"));
            modelField.setText(app.getSetting("editTextModel"));
            yearField.setText(app.getSetting("editTextYear"));
            plateField.setText(app.getSetting("editTextNomer"));
            drField.setText(app.getSetting("editTextDR"));
            sorField.setText(app.getSetting("editTextSOR"));
            vuField.setText(app.getSetting("editTextVU"));
            vusnField.setText(app.getSetting("editTextVUSN"));
            codeField.setText(app.getSetting("EditTextKod"));

            try {
                // A missing or non-numeric saved position throws here and is only logged, leaving
                // the selection as it was.
                colorsSpinner.setSelection(Integer.parseInt(app.getSetting("spinnerColors")));
            } catch (Exception ex) {
                app.logException(ex);
            }

            handler.post(new ActivityRunnable(this, 0));
        } catch (Exception ex) {
            app.logException(ex);
        }
        verifyCode();
    }

    /**
     * Uses the cached button list when there is one. Otherwise it asks only the configured server,
     * with no fallback to the server list. An empty reply stops without a message; a JSON array is
     * cached and its names are posted through DriverListTask in mode 0, in server order.
     */
    public final void loadPhotoButtons() {
        try {
            Handler hand = handler;
            String json = app.getSetting("fotoButton");
            if (!json.equals("") && !json.equals("[]")) {
                ArrayList<String> list = parseSortedNames(json);
                hand.post(new DriverListTask(this, list, 0));
                return;
            }

            ArrayList<NameValuePair> values = new ArrayList<>();
            String response = app.postRequest((new StringBuilder()).append(app.getServerUrl()).append("/driverService2/getFotoButton.php").toString(), values);
            if (response.equals("connectionerror")) {
                String m1 = this.getResources().getString(R.string.connection_error);
                String m2 = this.getResources().getString(R.string.error);
                this.postMessage(m1, "Не удалось загрузить кнопки. Проверьте соединение с интернет");
                return;
            }

            if (response.contains("error") || response.contains("not connected")) {
                String m1 = this.getResources().getString(R.string.request_failed);
                String m2 = this.getResources().getString(R.string.failed_to_load_the_buttons);
                this.postMessage(m1, m2);
                return;
            }

            if (response.equals("")) return;

            JSONArray fotoButton = new JSONArray(response);
            ArrayList<String> listFotoButton = new ArrayList<>();

            for (int i = 0; i < fotoButton.length(); i++)
                listFotoButton.add(fotoButton.getJSONObject(i).get("name").toString());

            app.putSetting("fotoButton", fotoButton.toString());
            handler.post(new DriverListTask(this, listFotoButton, 0));
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    public final void startFirmSelection() { // Показать экран с выбором фирмы
        // Opens company selection only when the internet is available; otherwise it explains that
        // a connection is required.
        if (app.isInternetAvailable()) {
            try {
                startActivity(new Intent(current, FirmsActivity.class));
            } catch (Exception ex) {
                app.logException(ex);
            }
        } else {
            String title = getResources().getString(R.string.internet_connection_is_disabled);
            String message = getResources().getString(R.string.for_the_program_to_work_you_must_enable_internet_connection);
            app.showMessage(this, title, message);
        }
    }

    /**
     * Reads the name from each object of a JSON array and sorts the result. If parsing fails
     * partway, the names read so far are still returned, and invalid input gives an empty list.
     * Sorting uses plain String order, so [{"name":"White"},{"name":"Black"}] becomes [Black,
     * White], and uppercase names sort before lowercase ones.
     */
    public final ArrayList<String> parseSortedNames(String json) {
        ArrayList<String> names = new ArrayList<>();

        try {
            JSONArray city = new JSONArray(json);
            for (int i = 0; i < city.length(); i++)
                names.add(city.getJSONObject(i).getString("name"));
        }
        catch (Exception ex) {
            app.logException(ex);
        }
        Collections.sort(names);

        for (int i = 0; i < names.size(); i++)
            Objects.toString(names.get(i));
        return names;
    }

    /**
     * Подгрузить список моделей с сервера.
     * Проверяет нужно ли подгрузить с сервера.
     */
     public final void loadModels() {
         try {
             // Unlike cities and colours, a filled cache or a missing company just returns without
             // a message, and nothing is posted to the UI; the list is only stored, for
             // modelOnClick to pass on.
             String temp_json = app.getSetting("model");
             if (!temp_json.equals("") && !temp_json.equals("[]")) return;

             if (app.firmName.equals("")) return;    // Не выбрана фирма

             if (app.getServerUrl().equals("")) {
                 if (serverAddress == null) {
                     ArrayList<String> servers = app.getServerList();
                     for (int i = 0; i < servers.size(); i++)
                         loadModelsFrom("http://" + servers.get(i));
                 } else
                     loadModelsFrom("http://" + serverAddress);
             } else
                 loadModelsFrom(app.getServerUrl());
         } catch (Exception ex) {
             app.logException(ex);
         }
     }

     /**
      * serverAddress stays null until a list request has succeeded, so the offer screen may
      * receive no address.
      */
     public void userOfferteOnClick(View caller) {
         Intent i = new Intent(this, OfertaActivity.class);
         i.putExtra("webServerAdress", serverAddress);
         startActivity(i);
     }

    /**
     * Has no try block of its own, so a postRequest failure propagates to loadModels, which logs
     * it. serverAddress is set before the reply is parsed, so a server that sends invalid JSON is
     * still remembered, while only a valid array is cached.
     */
    public final void loadModelsFrom(String _serverAddress) {
        ArrayList<NameValuePair> values = new ArrayList<>();
        String response = app.postRequest(_serverAddress+"/driverService2/getModel.php", values);
        if (response.equals("connectionerror")) {
            String m1 = this.getResources().getString(R.string.connection_error);
            String m2 = this.getResources().getString(R.string.failed_to_load_color);
            postMessage(m1, m2 + " " + this.getResources().getString(R.string.check_the_internet_connection));
            return;
        }

        if (response.contains("error")) {
            String m1 = this.getResources().getString(R.string.request_failed);
            String m2 = this.getResources().getString(R.string.failed_to_load_color);
            postMessage(m1, m2);
            return;
        }

        if (response.equals("")) {
            String m1 = this.getResources().getString(R.string.error);
            String m2 = this.getResources().getString(R.string.colors_do_not_exist_in_the_database);
            postMessage(m1, m2);
            return;
        }

        serverAddress = _serverAddress;
        try {
            JSONArray colors = new JSONArray(response);
            app.putSetting("model", colors.toString());
        }
        catch (JSONException e) {
            app.logException(e);
            postMessage(getResources().getString(R.string.error), getResources().getString(R.string.invalid_response_from_server));
        }
    }

    /**
     * For type "slushat" it first tells the user what to expect: with dial_and_say_pass 0, an
     * instruction that names the typed phone and the app's service number; otherwise a notice to
     * wait for a call. When the intent carries a numf extra, all four reference lists are loaded
     * before the request. It then sends step 1 with an empty password.
     */
    public final void requestPassCode(String type) {
        String errorMessage = "";
        try {
            int dial_and_say_pass;
            String phone1 = phoneField.getText().toString().replace(" ", "").replace("-", "");

            if (type.equals("slushat")) {
                dial_and_say_pass = this.app.getIntSetting("dial_and_say_pass");
                if (dial_and_say_pass == 0) {
                    errorMessage = this.getResources().getString(R.string.to_listen_to_the_code_you_need_to_call_a_number_within_two_minutes) + " " + phone1 + " " + this.getResources().getString(R.string.to_number) + " " + this.app.smsNumber;
                    String m = this.getResources().getString(R.string.attention);

                    try {
                        handler.post(new MessageRunnable(this, errorMessage, m, 0));
                    } catch (Exception ex) {
                        this.app.logException(ex);
                    }
                } else if (dial_and_say_pass != 0) {
                    errorMessage = this.getResources().getString(R.string.expect_incoming_call);
                    String m = this.getResources().getString(R.string.attention);
                    this.postMessage(m, errorMessage);
                }
            }

            if (getIntent().getStringExtra("numf") != null) {
                loadCities();
                loadColors();
                loadModels();
                loadPhotoButtons();
            }

            sendPassRequest(type, phone1, "1", "");
        } catch (Exception ex) {
            this.app.logException(ex);
        }
    }

    /**
     * Needs a configured server URL. The step, and either the FCM token for step 1 or the password
     * for step 2, are added only when dial_and_say_pass is 2. Replies are tested in order, and
     * "connectionerror" has to come before the generic "error" test because it also contains
     * "error".
     */
    public final void sendPassRequest(String type, String phone, String step, String pass) {
        ArrayList<NameValuePair> values;
        String m1;
        String m2;
        String response;
        int dial_and_say_pass;

        if (!this.app.getServerUrl().equals("")) {
            values = new ArrayList<>();
            values.add(new BasicNameValuePair("phone_new", phone));
            values.add(new BasicNameValuePair("slushat", type));
            dial_and_say_pass = this.app.getIntSetting("dial_and_say_pass");

            if (dial_and_say_pass == 2) {
                values.add(new BasicNameValuePair("step", step));
                if (step.equals("1")) values.add(new BasicNameValuePair("fbtoken", this.app.fcmToken));
                else if (step.equals("2")) values.add(new BasicNameValuePair("pass", pass));
            }

            response = this.app.postRequest(this.app.getServerUrl() + "/driverService2/getPass.php", values);

            if (response.equals("connectionerror")) {
                m1 = this.getResources().getString(R.string.connection_error);
                m2 = this.getResources().getString(R.string.check_the_internet_connection);
                this.postMessage(m1, m2);
            }
            else if (response.contains("error")) {
                m1 = this.getResources().getString(R.string.could_not_ask_for_a_password);
                m2 = this.getResources().getString(R.string.request_failed);
                this.postMessage(m2, m1);
            }
            else if (response.equals("")) {
                m1 = this.getResources().getString(R.string.error);
                m2 = this.getResources().getString(R.string.no_password);
                this.postMessage(m1, m2);
            }
            else if (response.equals("0")) {
                m1 = this.getResources().getString(R.string.this_driver_is_already_registered);
                m2 = this.getResources().getString(R.string.error);
                this.postMessage(m2, m1);
            }
            else if (response.equals("03")) {
                m1 = this.getResources().getString(R.string.exceeded_number_requests);
                m2 = this.getResources().getString(R.string.error);
                this.postMessage(m2, m1);
            }
            else if (response.equals("ok")) {
                // An "ok" reply records the time and increments count_slushat, the two values
                // KodOnClick2 uses for its throttle.
                long timeInMillis = System.currentTimeMillis();
                int count = this.app.getIntSetting("count_slushat");
                this.app.putSetting("date_slushat", String.valueOf(timeInMillis));
                this.app.putSetting("count_slushat", String.valueOf(count + 1));
            }
            else if (response.split(":").length == 2) {
                if (this.app.settings() != null) {
                    this.app.putSetting("pass_new", response);
                    this.app.getSetting("pass_new");
                }
                // A "slushat" request gets no text confirmation here, because requestPassCode has
                // already shown its notice.
                if (!type.equals("slushat")) {
                    String profile = getIntent().getStringExtra("numf");
                    if (profile != null && profile.equals("v")) {
                        m1 = this.getResources().getString(R.string.code_has_been_sent_to_the_number);
                        m2 = this.getResources().getString(R.string.message);
                        this.postAlert(m2, m1 + " " + phone);
                    }
                    else {
                        m1 = this.getResources().getString(R.string.code_and_a_link_to_download_the_program_sent_to_the_number);
                        m2 = this.getResources().getString(R.string.message);
                        this.postAlert(m2, m1 + " " + phone);
                    }
                }
            }
            else {
                m1 = this.getResources().getString(R.string.invalid_response_from_server);
                m2 = this.getResources().getString(R.string.error);
                this.postAlert(m2, m1);
            }
        }
        else {
            // Without a server URL nothing is sent, and only this message is posted.
            m1 = this.getResources().getString(R.string.first_establish_a_connection_with_the_server);
            m2 = this.getResources().getString(R.string.error);
            this.postMessage(m2, m1);
        }
    }
}
