/*
 * Runs the driver sign-in screen, where the user picks a service (firm), enters a phone and, once
 * the driver is known, a password, and the code sends the matching form request through
 * RequestSender. The loading button's label works as the mode switch: it decides which method_name
 * goes to the server and which password-recovery request the option handlers send. The static
 * handlers take the activity as an argument and apply a server reply to its fields, to the shared
 * OsmandApplication state and to preferences. The launch intent can carry a firm number, which
 * triggers a settings request, a message to show, or a deep link whose encrypted token fills the
 * form and starts a registration. onCreate must run first, because every handler relies on the
 * views, app and requestSender it assigns.
 */
package telsanix.stepper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppAlertDialog;
import unnamed.AppCompatBaseActivity;
import unnamed.DialogClickListener;
import unnamed.FormRequest;
import unnamed.HttpRequestQueue;
import unnamed.JsonSettings;
import unnamed.LoginFormClickListener;
import unnamed.LoginFormLayoutListener;
import unnamed.LoginFormResponseListener;
import unnamed.LoginFormTask;
import unnamed.LoginFormTextWatcher;
import unnamed.PasswordOptionsDialog;
import unnamed.PreferenceStore;
import unnamed.RequestQueueProvider;
import unnamed.RequestSender;
import unnamed.TimeoutRetryPolicy;

import telsanix.activity.OfertaActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class LoginFormActivity extends AppCompatBaseActivity {
  /**
   * Static handle on the live screen. onCreate sets it, and onDestroy clears it only while it
   * still points at this object, so an older instance being torn down cannot wipe a newer one.
   */
  public static LoginFormActivity instance;
  public MaterialEditText phoneField;
  public MaterialEditText passField;
  public Animation fadeInAnimation;
  public Animation fadeOutAnimation;
  public RequestSender requestSender;
  public TextView textEnterAccount;
  public PasswordOptionsDialog dialog;
  public ProgressBar progressBar;
  /**
   * Taken from the "numf" intent extra and may be null. onCreate passes it to setFirm as the
   * display text.
   */
  public String firmNumber;
  public ProgressBar progressBar2;
  public LinearLayout logoLayout;
  public RelativeLayout rootLayout;
  public OsmandApplication app;
  public LoadingButton loadingButton;
  public MaterialEditText firmField;
  /**
   * Built when the activity is constructed. It posts the delayed LoginFormTask runnables used by
   * the logo fades and after a driver lookup.
   */
  public final Handler handler = new Handler();
  /**
   * Both durations are overwritten in onCreate with the platform's long animation time, so these
   * literals matter only before onCreate runs.
   */
  public int showDuration = 500;
  public int hideDuration = 400;
  /**
   * Acts as a lock in setLogoVisible. This class only sets it to true.
   */
  public boolean animating = false;

  // метод возвращающий номер телефона, очищенный от пробелов и дефисов
  public final String getPhone() {
    // Strips only spaces and hyphens, so "+7 912-345-67-89" becomes "+79123456789" while
    // parentheses and dots stay. Every request in this class sends this form of the number.
    return phoneField.getText().toString().replaceAll(" ", "").replaceAll("-", "");
  }



  /**
   * The name is shown only when it is non-null, but app.firmId is always replaced, null included.
   * Changing the text also fires the LoginFormTextWatcher attached to this view in onCreate.
   */
  public final void setFirm(String fname, String fid) {

    // Uses the same view id as firmField, so this is the firm input itself.
    TextView tvFirm = (TextView) findViewById(R.id.firmaField);
    if (null != fname) {
      tvFirm.setText(fname);
    }
    app.firmId = fid;
  }

  /**
   * Checks run in a fixed order and stop at the first failure: firm chosen, phone not empty,
   * country-code prefix, then phone pattern. Only after all of them pass is a request built and
   * sent.
   */
  public void buttonLoginOnClick(View v) {

    // проверка на пустоту поля Firma и Phone
    if (TextUtils.isEmpty(firmField.getText().toString())) {
      firmField.setError(app.getLocalizedString(R.string.select_serivce));
      return;
    }


    if (TextUtils.isEmpty(phoneField.getText().toString())) {
      phoneField.setError(app.getLocalizedString(R.string.set_a_phone));
      return;
    }

    // проверка на то, что номер начинается с кода страны phoneField.


    String phoneWithoutFirm =
        getPhone();
    // The prefix is tested on the raw field text, before getPhone strips anything. With a
    // kod_strani of "+7", the text "+7 912 345 67 89" passes this check.
    String kod_strani = app.getSetting("kod_strani") ;
    if (!phoneField.getText().toString().startsWith(kod_strani)) {
      phoneField.setError(app.getLocalizedString(R.string.set_a_kod_strani) + " "
          + kod_strani);
      return;
    }


    MaterialEditText mMobile = phoneField;
    boolean b;

    // Trace of "+7 912 345 67 89": "+7 " fills the optional country group, then "912", "345", "67"
    // and "89" fill the digit groups, each separated by one optional space, dash or dot.
    String regexStr = "^(\\+\\d{1,3}( )?)?((\\(\\d{3}\\))|\\d{2,3})[- .]?\\d{2,3}[- .]?\\d{2,3}[- .]?\\d{2,3}$";
    b = Pattern.compile(regexStr).matcher(mMobile.getText()).matches();

    // On a mismatch only the field error is set. The request block below is skipped because b is
    // false.
    if (!b) {
      mMobile.setError("Не верный фомат номера!");
    }
    mMobile.postInvalidate();

    if (b) {
      HashMap<String, String> params = new HashMap<>();
      String method_name = "";

      // The label was upper-cased in onCreate, so the comparisons ignore case. Login and
      // registration both require a password. Any other label, such as the one
      // showRegistrationMode sets, sends a plain "get_driver" lookup without a password.
      if(loadingButton.getText().equalsIgnoreCase( app.getLocalizedString(R.string.vhod))) {
        // check passp
        if (passField.getText().toString().trim().length() == 0) {
          passField.setError(app.getLocalizedString(R.string.empty_password));
          return;
        }
         // Only the hash from OsmandApplication.hashPassword goes into the params, never the typed
         // text.
         params.put("pass", OsmandApplication.hashPassword( passField.getText().toString() ));
        method_name = "get_driver_pass";
      } else if(loadingButton.getText().equalsIgnoreCase( app.getLocalizedString(R.string.registration))) {
        // check passp
        if (passField.getText().toString().trim().length() == 0) {
          passField.setError(app.getLocalizedString(R.string.empty_password));
          return;
        }
        params.put("pass", OsmandApplication.hashPassword( passField.getText().toString() ));
        method_name = "get_driver_registration";
      } else {
         method_name = "get_driver";
      }
      params.put("method_name", method_name);
      loadingButton.f();
      params.put("phone", getPhone());
      requestSender.send(params, new LoginFormResponseListener(this, 3), new LoginFormResponseListener(this, 1) );
    }
  }

  // confirmpass_one
  public void listenPassTextViewOnClick(View v) {
    HashMap<String, String> params = new HashMap<>();
    params.put("phone", getPhone());
    if (loadingButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.registration))) {
      params.put("method_name", "request_pass_call");

    } else if (loadingButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.vhod))) {
      params.put("method_name", "forgot_pass_call");

    }
    requestSender.send(params, new LoginFormResponseListener(this, 3), new LoginFormResponseListener(this, 1));
    dialog.dismiss();
  }
  /**
   * Same flow as the call option, but with the SMS method names.
   */
  public void poSmsTextViewOnClick(View v) {
    HashMap<String, String> params = new HashMap<>();
    params.put("phone", getPhone());
    if (loadingButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.registration))) {
      params.put("method_name", "request_pass_sms");

    } else if (loadingButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.vhod))) {
      params.put("method_name", "forgot_pass_sms");

    }
    requestSender.send(params, new LoginFormResponseListener(this, 3), new LoginFormResponseListener(this, 1));
    dialog.dismiss();
  }

  public void getTgPassTextViewOnClick(View v) {
    HashMap<String, String> params = new HashMap<>();
    params.put("phone", getPhone());
    if(loadingButton.getText().equalsIgnoreCase( app.getLocalizedString(R.string.registration))) {
      params.put("method_name", "request_pass_call");

    } else if(loadingButton.getText().equalsIgnoreCase( app.getLocalizedString(R.string.vhod)) ){
      params.put("method_name", "forgot_pass_call");

    }

    try {
      // getPackageInfo throws NameNotFoundException when the messenger package is absent, which
      // sends control to the store-page branch below.
      app.getPackageManager().getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES);
      String url = "";
      try {
        Intent i = new Intent(Intent.ACTION_VIEW);

        String msg = "";
        // The start payload holds firm id, service id, package name and the constant 1 under
        // one-letter keys, serialized as JSON.
        JSONObject param = new JSONObject();
        param.put("f", app.firmId);
        param.put("s", app.getConfigString("slugba_id") );
        param.put("p", app.getPackageName());
        param.put("d", 1);

        msg = param.toString();
        msg = param.toString();
        // The UTF-8 bytes of the JSON are Base64-encoded and then appended as the start parameter
        // of the configured bot URL.
        msg = Base64.encodeToString((msg).getBytes( StandardCharsets.UTF_8), Base64.DEFAULT);

        url = (app.getConfigString("telegram_authorization_bot_base_url")).trim()+ "?start=" + msg;

        i.setData(Uri.parse(url));
        try {
          startActivity(i);
        } catch (Exception e) {
          // If no installed app can open the URL, the toast shows it so the configured base URL
          // can be checked.
          Toast.makeText(app, "check url:" + url, Toast.LENGTH_SHORT).show();
          app.logError(e);
        }
      } catch (JSONException e) {
        app.logError(e);
      }

    } catch ( PackageManager.NameNotFoundException e) {
      // The store page for the messenger package opens when the package is missing.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getStoreUrl("org.telegram.messenger"))));
      Toast.makeText(this, "telegram app not installed in your phone", Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
    // Reached on every path that does not throw, so the options dialog closes whatever the
    // outcome.
    dialog.dismiss();
  }

  public void buttonCancelOnClick(View v) {
    dialog.dismiss();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Screen density is handed to the layout listener, which then reacts to every change of the
    // root layout, such as the keyboard resizing the window.
    final float scale = getResources().getDisplayMetrics().density;
    // отслеживаем изменения разметки корневого view
    rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LoginFormLayoutListener(this, scale));

  }

  /**
   * From API 23 up the logo fades. While a fade runs, a hide request collapses the logo at once
   * and a show request is ignored. On older versions visibility simply toggles with no animation.
   */
  public final void setLogoVisible(final boolean show) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (animating)
      {  if (!show)
          logoLayout.setVisibility(View.GONE);
        return;
      }
      // start fadein animator
      if (show)
      { logoLayout.setVisibility(View.VISIBLE);
        animating = true;
        logoLayout.startAnimation(fadeInAnimation);
        handler.postDelayed(new LoginFormTask(this, 2), showDuration);
      } else {
        // Hiding a logo that is already not visible does nothing, so no fade starts and the lock
        // stays untouched.
        if (logoLayout.getVisibility() != View.VISIBLE)
          return;
        animating = true;
        logoLayout.startAnimation(fadeOutAnimation);
        // The end task is posted 100 ms before the fade-out length, so with a 500 ms duration it
        // runs at 400 ms.
        handler.postDelayed(new LoginFormTask(this, 3), hideDuration - 100);
      }
    } else {
      // no animation
      if (show)
        logoLayout.setVisibility(View.VISIBLE);
      else
        logoLayout.setVisibility(View.GONE);

    }
  }


  @Override
  public final void attachBaseContext( Context newBase )
  {
    // The field app is not assigned yet, so a local is used. The base context is wrapped by
    // updateBaseContext before super receives it, and the cast requires the application object to
    // be an OsmandApplication.
    OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
    super.attachBaseContext( app.updateBaseContext( newBase ) );
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_form);
    rootLayout = findViewById(R.id.root_layout);
    logoLayout = findViewById(R.id.logoLinearLayout);
    // Published before any request can be sent, so code reaching the screen through the static
    // field finds it set.
    instance = this;
    loadingButton = (LoadingButton) findViewById(R.id.loading_btn);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);

    dialog = new PasswordOptionsDialog();

    loadingButton.setText(loadingButton.getText().toUpperCase(Locale.getDefault())); // верхний регистр в кнопке

    // Both fades use the platform's long animation time, replacing the field defaults.
    showDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
    hideDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
    // Must be assigned before setFirm, restoreSavedLogin, RequestSender and the handlers, all of
    // which read it.
    app = (OsmandApplication) getApplication();

    phoneField = (MaterialEditText) findViewById(R.id.phoneField);
    phoneField.setIconLeft(getResources().getDrawable(R.drawable.mobile_phone));
    // The platform formatter inserts separators as the user types, which is why getPhone strips
    // spaces and hyphens.
    phoneField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

    passField = (MaterialEditText) findViewById(R.id.passField);
    passField.setIconLeft(getResources().getDrawable(R.drawable.padlock_gray));

    firmField = (MaterialEditText) findViewById(R.id.firmaField);
    firmField.setIconLeft(getResources().getDrawable(R.drawable.call_center));

    requestSender = new RequestSender(app);

    fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

    phoneField.addTextChangedListener(new LoginFormTextWatcher(this, 0));

    firmField.addTextChangedListener(new LoginFormTextWatcher(this, 1));

    firmField.setOnClickListener(new LoginFormClickListener(this, 2));

    textEnterAccount = (TextView) findViewById(R.id.textEnterAccount);
    textEnterAccount.setOnClickListener(new LoginFormClickListener(this, 3));

    Intent intent = getIntent();
    firmNumber = intent.getStringExtra("numf");

    // The nested ifs mean the firm-data request goes out only when no service server is stored yet
    // and a non-empty firm number arrived in the intent.
    if(app.getServerAddress() .equals("") )  // если сервер службы ещё не задан
    if(firmNumber !=null && !firmNumber.equals("")) {
      // получим по нему данные фирмы
      progressBar2.setVisibility(View.VISIBLE);

      HashMap<String, String> params = new HashMap<>() ;

      params.put("firmId", firmNumber);

      RequestSender mRequestSender = requestSender;

      LoginFormResponseListener updateSettingsSuccessListener =
              new LoginFormResponseListener(this, 0);

      LoginFormResponseListener updateSettingsErrorListener = new LoginFormResponseListener(this, 2);

      params.put("locale", Locale.getDefault().getLanguage());
      // No phone has been put into params yet, so this always falls back to app.login. The firmId
      // put above is kept.
      String phone = params.get("phone");
      String firmId = params.get("firmId");
      if (phone == null || phone.equals("")) {
        params.put("phone", mRequestSender.app.login);
      }
      if (firmId == null || firmId.equals("")) {
        params.put("firmId", mRequestSender.app.firmId);
      }
      params.put("id_bort", mRequestSender.app.driverId);
      params.put("fbtoken", mRequestSender.app.getPushToken());
      params.put("imei", mRequestSender.app.getImei());
      params.put("sign", mRequestSender.app.getSignature());
      params.put("ver", String.valueOf(mRequestSender.app.getVersionCode()));
      // Unlike the other requests, this one goes straight onto a fresh queue with a fixed URL and
      // a TimeoutRetryPolicy built from 40000 and 0, not through requestSender.send.
      HttpRequestQueue queue = RequestQueueProvider.newQueue(mRequestSender.app);
      FormRequest request = new FormRequest("http://api.driver-service.example/driverService2/getFirmsOneId4.php",
              params, updateSettingsSuccessListener, updateSettingsErrorListener);
      request.retryPolicy = new TimeoutRetryPolicy(40000, 0);
      queue.add(request);

    }

    // Shows the intent's firm number as the firm text. When it is null the text stays as is and
    // app.firmId is assigned its own value.
    setFirm( firmNumber, app.firmId);

    // Runs after the firm is set, so the phone field gets either the saved login or the
    // country-code prefix from settings.
    restoreSavedLogin( app.getSetting("kod_strani") ) ;

    try {

      String sss = intent.getStringExtra("message");
      if (sss != null && sss.length() > 0){
        showMessageDialog(sss);
      }
    } catch(Exception er) {
      app.logError(er);
    }

    // Keeps the keyboard open and resizes the window, which the layout listener then reacts to.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    // авторизация через бота: данные приходят в ссылке, токен зашифрован AES
    Uri data = intent.getData();
    if (data != null) {
      // The greedy pattern runs to the end of the URI, so the loop keeps at most one match:
      // everything from "data=" onward.
      Matcher matcher = Pattern.compile("(data=.*)").matcher(data.toString());
      String dataParam = "";
      while (matcher.find()) {
        dataParam = matcher.group(1);
      }
      if (dataParam != null && !dataParam.equals("")) {
        // Removing "data=" and then the scheme-and-path prefix leaves only the Base64 payload.
        // That payload is JSON holding "token" and "phone".
        String encoded = data.toString().replace("data=", "");
        String decrypted = "";
        try {
          byte[] key = "AES_KEY_PLACEHOLDER_32_BYTES____".getBytes("UTF-8");
          byte[] iv = "AES_IV_PLACEHLDR".getBytes("UTF-8");
          byte[] payload = Base64.decode(encoded.replace("driverapp://auth/clientBotAuth?", "").getBytes("UTF-8"), Base64.DEFAULT);
          JSONObject payloadJson = new JSONObject(new String(payload, StandardCharsets.UTF_8));
          String token = payloadJson.getString("token");
          // A phone that differs from the stored login is only logged, and processing continues.
          if (!payloadJson.getString("phone").equals(app.login)) {
            app.logMessage("decryptData !phone.equals(strLogin)");
          }
          byte[] tokenBytes = Base64.decode(token.getBytes("UTF-8"), Base64.DEFAULT);
          SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
          Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
          // The IV is the first block-size bytes of the IV string, which is 16 for AES. The token
          // is decrypted as AES/CBC/PKCS5Padding with the fixed key.
          cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv, 0, cipher.getBlockSize()));
          decrypted = new String(cipher.doFinal(tokenBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
          app.logError(e);
        }
        try {
          JSONObject authJson = new JSONObject(decrypted);
          String login = authJson.getString("login");
          app.login = login;
          phoneField.setText(login);
          // nextInt(9999) yields 0 to 9998. That number becomes the stored and displayed password
          // before the registration request is sent.
          int nextInt = new SecureRandom().nextInt(9999);
          app.password = String.valueOf(nextInt);
          passField.setText(app.password);
          String idFirm = authJson.getString("id_firm");
          // id_firm is used as both the shown name and the firm id.
          setFirm(idFirm, idFirm);
          HashMap<String, String> params = new HashMap<>();
          params.put("method_name", "get_driver_registration_telegram");
          params.put("phone", login);
          loadingButton.f();
          requestSender.send(params, new LoginFormResponseListener(this, 3), new LoginFormResponseListener(this, 1));
        } catch (JSONException e) {
          app.logError(e);
        }
      }
    }
  }
  // метод, загружающий ранее сохраненный логин-номер телефона
  public final void restoreSavedLogin(String strKodStrani) {
    try {
      if (!app.login.equals("")) {
        phoneField.setText(app.login);
        phoneField.setSelection(phoneField.getText().toString().length());
        phoneField.setSelected(true);
        if(!app.password.equals(""))
          passField.setText(app.password);
      } else {
        phoneField.setText(strKodStrani);
        phoneField.setSelection(strKodStrani.length());
        phoneField.setSelected(true);
      }
    } catch (Exception er) {
      app.logError(er);
    }
  }

  @Override
  public final void onActivityResult(int reqCode, int resultCode, Intent data) {
    super.onActivityResult(reqCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      // Only an OK result with request code 2034 and non-null data is handled. It reads name_firm
      // and id_firm, shows the firm and asks the server to initialise the service.
      if (reqCode == 2034 && data != null) {
        try {
          String name_firm = data.getStringExtra("name_firm");
          String id_firm = data.getStringExtra("id_firm");

          setFirm(name_firm, id_firm);
          initService(id_firm);
        } catch (Exception e) {
          try {
            app.logError(e);
          } catch ( Exception ers) {
            app.logError(ers);
          }
        }
      }
    }
  }

  /**
   * An empty firm id sends nothing. A null id throws here, and onActivityResult catches and logs
   * it. The phone comes from getPhone, so the request carries the currently typed number.
   */
  public final void initService(String firmId) {
    if(!firmId.equals("")) {
      progressBar.setVisibility(View.VISIBLE);
      HashMap<String, String> params = new HashMap<>();
      params.put("method_name", "init_service");
      params.put("phone", getPhone());
      requestSender.send(params, new LoginFormResponseListener(this, 3), new LoginFormResponseListener(this, 1));
    }
  }


  @Override
  public final void onBackPressed()
  {
    try {
      // app.canGoBack decides whether back works normally or the exit confirmation appears.
      if(app.canGoBack()) {
        super.onBackPressed();
      } else {

        showExitDialog();
      }
    }catch (Exception er) {
      app.logError(er);
    }
  }



  public final void showExitDialog()
  {
    // The OK button gets a DialogClickListener built with 12. Cancel has a null listener, so it
    // only closes the dialog.
    DialogClickListener minus = new DialogClickListener( this, 12);
    String message_0 = app.getLocalizedString(R.string.exit_from_the_program);
    String message_1 = app.getLocalizedString(R.string.cancel);
    AppAlertDialog alert =
        new MaterialAlertDialogBuilder(this,
            R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog )

            .setMessage(message_0)
            .setPositiveButton("OK", minus)
            .setNegativeButton(message_1, null)
            .show();

    // The buttons are recoloured after show(), because an AlertDialog creates its buttons only
    // once it is shown.
    alert.getButton( DialogInterface.BUTTON_NEGATIVE )
        .setTextColor( getResources().getColor( R.color.telsanix_logo_color));
    alert.getButton( DialogInterface.BUTTON_POSITIVE )
        .setTextColor( getResources().getColor( R.color.telsanix_logo_color));
  }


  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onDestroy() {
    if (instance == this) instance = null;
    super.onDestroy();
  }

  public final void showMessageDialog(String message) {
    AppAlertDialog alert =
        new MaterialAlertDialogBuilder(this,
            R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog )

            .setMessage(message)
            .setPositiveButton("OK", null)
            .show();

    alert.getButton( DialogInterface.BUTTON_NEGATIVE )
        .setTextColor( getResources().getColor( R.color.telsanix_logo_color));
    alert.getButton( DialogInterface.BUTTON_POSITIVE )
        .setTextColor( getResources().getColor( R.color.telsanix_logo_color));
  }

  /**
   * Ответ сервера на проверку пароля.
   * Если сервер вернул номер телефона, сохраняем логин и переходим дальше,
   * иначе сообщаем о неверном пароле.
   */
  public static void handlePasswordResponse(LoginFormActivity uptaxiaApp, JSONObject response) {
      try{
        String phone = uptaxiaApp.getPhone();

        String body = response.getString("body");

      if (!body.equals("fail") && body.equals(phone)) {
          String pass = uptaxiaApp.passField.getText().toString() ;
          // Saves the login with the typed password. The firm id is then written under two
          // preference keys and through savePreference as "numfirm".
          uptaxiaApp.app.saveLogin(phone, pass,true);
          String numfirm =uptaxiaApp.app.firmId;
          // set city
          SharedPreferences shared = PreferenceStore.getDefault(uptaxiaApp.app.getApplicationContext());
          SharedPreferences.Editor editor = shared.edit();
          editor.putString(
              uptaxiaApp.app.getString(R.string.pref_city), numfirm);
          editor.putString(
              uptaxiaApp.app.getString(R.string.pr_numfirm), numfirm);
          // commit writes synchronously, so the preferences are on disk before the next screen
          // starts.
          editor.commit();

          uptaxiaApp.app.savePreference( "numfirm", numfirm);

          uptaxiaApp.loadingButton.c();
          // With no side-menu screen, the flow restarts at CheckStoragePermissionsActivity.
          // Otherwise, when back is not possible, the main screen is refreshed if a refresh is
          // pending and section 3 is shown. Both branches finish this screen.
          if( uptaxiaApp.app.sideMenuActivity == null )
          {
            // поехали на начало
            Intent i = new Intent(uptaxiaApp, CheckStoragePermissionsActivity.class);
            uptaxiaApp.startActivity(i);

          } else { // если sidemenu пока жив, лучше выйти вначале на него
            if (!uptaxiaApp.app.canGoBack() ) {
              if(uptaxiaApp.app.sideMenuActivity.refreshPending)
                uptaxiaApp.app.refreshMainScreen() ;
              uptaxiaApp.app.sideMenuActivity.showSection(3) ;
            }
          }
          uptaxiaApp.finish();
      } else {
          uptaxiaApp.passField.setError(uptaxiaApp.app.getLocalizedString(R.string.invalid_password));
          uptaxiaApp.loadingButton.b();
      }
      } catch (Exception e){
        uptaxiaApp.app.logError(e);
        uptaxiaApp.loadingButton.b();
        Snackbar.make(uptaxiaApp.rootLayout,
            uptaxiaApp.app.getLocalizedString(R.string.server_response_error),
            Snackbar.LENGTH_LONG).show();
      }
    }


  /**
   * Copies service settings from the response into app fields, persists them with
   * saveServerSettings, mirrors selected keys into preferences, and calls applySettings last so it
   * sees every value. The server field is passed as it already stands, since this response does
   * not set it.
   */
  public static void applyServerSettings(LoginFormActivity uptaxiaApp, JSONObject response) {

    String json =  response.toString();
    String s0,s;
    s = "serverjar";
    s0 = OsmandApplication.getJsonString(s, response);
    uptaxiaApp.app.putSetting(s, s0);
    if (!uptaxiaApp.app.serverJar.equals(s0)) uptaxiaApp.app.serverJar = s0;

    s = "voiceserver";  s0 = OsmandApplication.getJsonString(s,response);   uptaxiaApp.app.voiceServer = s0;
    s = "phone_disp";  uptaxiaApp.app.dispatcherPhone = OsmandApplication.getJsonString(s,response);
    uptaxiaApp.app.putSetting("phoneNumberCallBase", uptaxiaApp.app.dispatcherPhone);
    s = "dbname";          uptaxiaApp.app.dbName = OsmandApplication.getJsonString(s,response);
    s = "web_server";
    s0 = OsmandApplication.getJsonString(s,response); if (!uptaxiaApp.app.webServer.equals(s0)) uptaxiaApp.app.webServer = s0;
    int i0= 0;
    s = "port";
    try {
      // A missing or non-integer "port" is logged and the port becomes 0.
      i0 = response.getInt(s);
    } catch (JSONException e) {
      uptaxiaApp.app.logMissingKey(s,response);
    } catch (Exception eq) {
      uptaxiaApp.app.logError(eq);
    }
    uptaxiaApp.app.port = i0;
    s = "ip_vpn";
    uptaxiaApp.app.vpnIp = OsmandApplication.getJsonString(s,response);
    s = "name";      uptaxiaApp.app.firmName = OsmandApplication.getJsonString(s,response);
    s = "id";
    uptaxiaApp.app.firmId = OsmandApplication.getJsonString(s,response);
    // Updates the shown firm name, which fires the firm field's watcher, and makes the firm id
    // current.
    uptaxiaApp.setFirm(uptaxiaApp.app.firmName, uptaxiaApp.app.firmId);
    uptaxiaApp.app.currentFirmId = uptaxiaApp.app.firmId;

    uptaxiaApp.app.saveServerSettings(uptaxiaApp.app.dbName, uptaxiaApp.app.firmId , uptaxiaApp.app.serverJar ,
        uptaxiaApp.app.server, uptaxiaApp.app.webServer, uptaxiaApp.app.port, uptaxiaApp.app.vpnIp,
        uptaxiaApp.app.firmName);
    s = "map_mobile";
    String slice = OsmandApplication.getJsonString(s,response);

    // копируем настройки из ответа сервера в настройки приложения
    JsonSettings.copyToPreference(uptaxiaApp.app, "map_mobile", response, "mapType");
    JsonSettings.copyToPreference(uptaxiaApp.app, "locale", response, "locale");
    JsonSettings.copyToPreference(uptaxiaApp.app, "region2", response, "region");
    JsonSettings.copyToPreference(uptaxiaApp.app, "ip_asterisk", response, "ip_asterisk");
    JsonSettings.copyToPreference(uptaxiaApp.app, "ver_map", response, "ver_map");
    JsonSettings.copyToPreference(uptaxiaApp.app, "prevent_listen_password", response, "prevent_listen_password");
    JsonSettings.copyToPreference(uptaxiaApp.app, "hide_sms_button", response, "hide_sms_button");
    JsonSettings.copyToPreference(uptaxiaApp.app, "dial_and_say_pass", response, "dial_and_say_pass");
    JsonSettings.copyToPreference(uptaxiaApp.app, "kod_strani", response, "kod_strani");
    JsonSettings.copyToPreference(uptaxiaApp.app, "zakaz_na_karte", response, "zakaz_na_karte");
    JsonSettings.copyToPreference(uptaxiaApp.app, "default_navi", response, "default_navi");
    JsonSettings.copyToPreference(uptaxiaApp.app, "employment_phone", response, "employment_phone");

    uptaxiaApp.app.applySettings();

  }

  /**
   * Hands the raw response, cleaned phone and typed password to StepperActivity, then finishes
   * this screen, so back navigation cannot return to it.
   */
  public static void openStepper(LoginFormActivity uptaxiaApp, JSONObject response){

    Intent intent = new Intent(uptaxiaApp, StepperActivity.class);
    intent.putExtra("response", response.toString());
    intent.putExtra( "phone", uptaxiaApp.getPhone());
    intent.putExtra("pass", uptaxiaApp.passField.getText().toString());
    uptaxiaApp.startActivity(intent);
    uptaxiaApp.loadingButton.c();
    uptaxiaApp.finish();
  }

  /**
   * Ответ сервера на поиск водителя.
   * Если водитель найден, показываем поле пароля и кнопку восстановления пароля,
   * если сервер вернул body = 'driver_not_found', предлагаем получить пароль.
   */
  public static void handleDriverLookup(final LoginFormActivity uptaxiaApp, JSONObject response) {
    try {
      String body = response.getString("body");

      if (body.startsWith("{")) {
        JSONObject idDriverJSONObject = new JSONObject(body);

        String phone = idDriverJSONObject.getString("phone_number");
        String vhodNumber;
        try {
          vhodNumber =  idDriverJSONObject.getString("phone2");
        } catch (Exception e) { vhodNumber = phone ;
          uptaxiaApp.app.logError(e);
        }
        String id = idDriverJSONObject.getString("id");
        uptaxiaApp.app.driverId = id;

        uptaxiaApp.passField.setVisibility(View.VISIBLE);
        uptaxiaApp.passField.setSelected(true);
        // Compared with the cleaned input, so "+79123456789" from the server matches a typed "+7
        // 912 345 67 89".
        if (phone.equals(uptaxiaApp.getPhone()) || vhodNumber.equals(uptaxiaApp.getPhone()) ) {

          uptaxiaApp.textEnterAccount.setText(uptaxiaApp.app.getLocalizedString(R.string.forgot_password)); // сменить текст,
          uptaxiaApp.textEnterAccount.setOnClickListener(                        // и что тогда при нажатии
              new LoginFormClickListener(uptaxiaApp, 0));
        } else {

          Snackbar
              .make(uptaxiaApp.rootLayout,
                  uptaxiaApp.app.getLocalizedString(R.string.unexpected_response_from_the_server) + " " + phone,
                  Snackbar.LENGTH_LONG)
              .show();
        }
        // This task runs 800 ms later whether or not the numbers matched.
        uptaxiaApp.handler.postDelayed(new LoginFormTask(uptaxiaApp, 0), 800);
      } else {
        if (body.equals("driver_not_found")) {
          uptaxiaApp.passField.setVisibility(View.VISIBLE);
          uptaxiaApp.passField.setSelected(true);
          uptaxiaApp.textEnterAccount.setText(uptaxiaApp.app.getLocalizedString(R.string.get_a_password));
          uptaxiaApp.textEnterAccount.setOnClickListener(
              new LoginFormClickListener(uptaxiaApp, 1));

          uptaxiaApp.handler.postDelayed(new LoginFormTask(uptaxiaApp, 1), 800);
        } else {

          Snackbar
              .make(uptaxiaApp.rootLayout,
                  uptaxiaApp.app.getLocalizedString(R.string.server_response_error),
                  Snackbar.LENGTH_LONG)
              .show();

        }
      }
    } catch (Exception e) {
      uptaxiaApp.app.logError(e);
      uptaxiaApp.loadingButton.b();
      Snackbar.make(uptaxiaApp.rootLayout,
          uptaxiaApp.app.getLocalizedString(R.string.server_response_error),
          Snackbar.LENGTH_LONG).show();
    }
  }

  // открывает оферту выбранной службы
  public final void openOferta() {
    // The offer page needs a known service server. Without one the user is told to choose a
    // service, and no activity starts.
    String serverTelsaNix = app.getServerAddress();
    if (TextUtils.isEmpty(serverTelsaNix)) {
      Snackbar.make(rootLayout, app.getLocalizedString(R.string.select_serivce)
          , Snackbar.LENGTH_LONG)
          .show();
      return;
    }
    Intent i = new Intent(this, OfertaActivity.class);
    i.putExtra("webServerAdress", serverTelsaNix);
    startActivity(i);
  }

  // скрытие поля пароля и возврат к режиму входа/регистрации
  public final void showRegistrationMode () {
    try {
      if( passField != null
          && passField.getVisibility() == View.VISIBLE )
      {
        passField.setVisibility(View.GONE) ;
        if( loadingButton != null )
          loadingButton.setText(app.getLocalizedString(R.string.vhod_or_registration));
        if (textEnterAccount != null) {
          textEnterAccount.setText(app.getLocalizedString(R.string.user_license)); // сменить текст,
          textEnterAccount.setOnClickListener(    // и что тогда при нажатии
              new LoginFormClickListener(this, 4));
        }

      }
    } catch (Exception er) {
      app.logError(er);
    }
  }
}
