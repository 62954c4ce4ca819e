/*
 * Runs the driver login screen: the user picks a firm, types a phone number and, once the server
 * has looked the number up, a password, and the activity sends lookup, password, SMS, call and bot
 * requests through RequestManager. Choosing a firm fetches its server configuration through
 * fetchFirmInfo, and applyServerConfig stores that configuration in the application. Server-bound
 * requests first pass checkServerAvailable, and a driver lookup refused there waits in
 * driverRequestPending until applyServerConfig sends it again. Static handlers take the activity
 * and a response JSON, update the form, and end in finishLogin or startStepperActivity. The slugba
 * id and name are cached in app settings together with the firm id they belong to.
 */
package telsanix.activity.leftmenu.registration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.example.listviewfilter.ui.FirmsActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ContentHolder;
import unnamed.CopyDetailsListener;
import unnamed.DialogClickListener2;
import unnamed.DispatchRunnable3;
import unnamed.LoadingDialog;
import unnamed.LoginClickListener;
import unnamed.LoginLinkLauncher;
import unnamed.LoginTask;
import unnamed.MathUtils;
import unnamed.MultiAdapterCallback;
import unnamed.NotificationPayload;
import unnamed.PhoneNumberWatcher;
import unnamed.PreferenceStore;
import unnamed.Publisher;
import unnamed.RequestManager;
import unnamed.ResponseListener;
import unnamed.ViewClickHandler;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.stepper.SplashActivity;

/**
 * Screen state sits in public fields that the static handlers and the helper objects built with
 * this read and write. The static instance points at the most recently created activity, and
 * finishLogin and startStepperActivity finish that object.
 */
public class LoginFormActivity extends BaseActivity {

    public OsmandApplication app;
    public RequestManager requestManager;
    /**
     * Firm id of the last ensureSlugbaForFirm search that got a non-empty list. Being static, it
     * is shared by every activity instance, so a repeat search for the same firm without an
     * explicit list is skipped.
     */
    public static String lastFirmId = "";

    public RelativeLayout rootLayout;
    public MaterialEditText phoneField;
    public MaterialEditText passField;
    public LoadingButton loginButton;
    public TextView enterAccountText;
    public LinearLayout logoLayout;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public MaterialEditText firmField;
    public ProgressBar progressBar;
    public ProgressBar firmProgressBar;
    public GoogleSignInClient googleSignInClient;

    public LoadingDialog dialogController;

    /**
     * Taken from the launching intent's "numf" extra and replaced by initFirm. Methods fall back
     * to it whenever app.firmId is empty.
     */
    public String initialFirmId;

    /**
     * Created with the constructing thread's looper, so the LoginLinkLauncher runs posted after a
     * lookup response and around the logo fade execute on that thread.
     */
    public final Handler handler = new Handler();

    /**
     * These defaults are overwritten in onCreate with the platform long animation time.
     */
    public int fadeInDuration = 500;
    public int fadeOutDuration = 400;

    /**
     * Records whether the logo was last shown, so animateLogo can ignore repeated layout passes
     * that ask for the state it is already in.
     */
    public boolean logoVisible = false;
    public static LoginFormActivity instance;

    /**
     * Kept so onResume can remove the previous listener before it adds a new one. Without that,
     * each resume would stack one more listener on the root layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public final void onResume() {
        super.onResume();

        //Вычисляем коэфициент плотности экрана
        float k = getResources().getDisplayMetrics().density;
        ViewTreeObserver vto = rootLayout.getViewTreeObserver();
        if (layoutListener != null) vto.removeOnGlobalLayoutListener(layoutListener);
        //Проверяем изменения интерфейса клавиатуры
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                Rect r = new Rect() ;
                rootLayout.getWindowVisibleDisplayFrame(r);
                // The root view height minus the visible window frame is roughly the keyboard
                // height when the keyboard is open. Example: a root of 1920 px with a visible
                // frame from 0 to 1100 gives 820 px, which at density 2.75 is about 298 dp.
                int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);
                float heightDp = heightDiff / k;
                // A difference of 100 dp or less counts as no keyboard, so the logo is shown.
                // Anything larger, such as the 298 dp above, hides the logo and leaves room for
                // the fields.
                animateLogo(heightDp <= 100);
            }
        };
        vto.addOnGlobalLayoutListener(layoutListener);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_form);

        // Параметры входа через Google: серверный client id и доступ к YouTube (только чтение)
        String clientId = getString(R.string.default_web_client_id);
        Scope youtubeScope = new Scope("https://www.googleapis.com/auth/youtube.readonly");
        // Sign-in asks for a server auth code for the default_web_client_id client, the email
        // address and the read-only YouTube scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(clientId).requestEmail().requestScopes(youtubeScope).build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        findViewById(R.id.sign_in_button).setOnClickListener(new ViewClickHandler(4, this));

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        logoLayout = (LinearLayout) findViewById(R.id.logoLinearLayout);

        // Set before any request is started, because finishLogin and startStepperActivity finish
        // through this static reference.
        instance = this;
        ((OsmandApplication) getApplication()).checkInstallReferrer();

        loginButton = (LoadingButton) findViewById(R.id.loading_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        firmProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
        dialogController = new LoadingDialog() ;

        // The button label is upper-cased in the default locale. buttonLoginOnClick compares it to
        // localized strings with equalsIgnoreCase, so the change of case does not break that
        // check.
        loginButton.setText(loginButton.getText().toUpperCase(Locale.getDefault()));

        Resources resources = getResources();
        // Both durations use the same platform value. animateLogo later schedules its fade-out
        // follow-up 100 ms before fadeOutDuration ends.
        fadeInDuration = resources.getInteger(android.R.integer.config_longAnimTime);
        fadeOutDuration = resources.getInteger(android.R.integer.config_longAnimTime);

        app = (OsmandApplication) getApplication();


        phoneField = (MaterialEditText) findViewById(R.id.phoneField);
        phoneField.setIconLeft(getResources().getDrawable(R.drawable.mobile_phone));
        // Installs the country-aware formatting watcher before fillPhoneField writes the stored
        // login or the country prefix into the field.
        applyPhoneRegion(app.getSetting("kod_strani"));

        passField = (MaterialEditText) findViewById(R.id.passField);
        passField.setIconLeft(getResources().getDrawable(R.drawable.padlock_gray));

        firmField = (MaterialEditText) findViewById(R.id.firmaField);
        firmField.setIconLeft(getResources().getDrawable(R.drawable.call_center));

        requestManager = new RequestManager(app);

        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        // Any edit of the phone number calls resetForm. If the password field was showing, the
        // form goes back to the lookup step, so a password is not sent for a number the server has
        // not checked.
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetForm();

            }
        });

        firmField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The firm list opens with request code 2034. onActivityResult reads the chosen name_firm
        // and id_firm from it.
        firmField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginFormActivity.this, FirmsActivity.class);
                startActivityForResult(intent, 2034);
            }
        });

        enterAccountText = (TextView) findViewById(R.id.textEnterAccount);


        enterAccountText.setOnClickListener(new LoginClickListener(this, 3));

        Intent intent = getIntent();
        initialFirmId = intent.getStringExtra("numf");
        app.logEvent("LoginFormActivity numf:" + initialFirmId + " firmId:" + app.firmId);

        // An empty web server address means no firm configuration is loaded yet. fetchFirmInfo
        // itself does nothing for a null or empty id.
        if (app.getWebServerAddress().equals("")) {
            fetchFirmInfo(initialFirmId);

        }

        // The intent's firm id is passed as the display name and app.firmId as the id.
        // showFirmName shows a cached slugba name when one exists for that id and otherwise shows
        // the raw intent value.
        showFirmName(initialFirmId, app.firmId);
        // Prefers the saved firm id and falls back to the intent's id. loadFirmSlugba ignores an
        // empty id.
        loadFirmSlugba(!TextUtils.isEmpty(app.firmId) ? app.firmId : initialFirmId);
        // если фирма не передана из интента и не сохранена — запускаем фоновую инициализацию
        if ("telsanix.poputd".equals(app.getNumFirm()) || (TextUtils.isEmpty(initialFirmId) && TextUtils.isEmpty(app.firmId))) {
            Thread thr = new Thread(new LoginLinkLauncher(this, 2));
            thr.start();
        }
        fillPhoneField(app.getSetting("kod_strani"));

        try {
            // An optional "message" extra from the launching intent is shown in a dialog. Any
            // failure while showing it is only logged.
            String msg = intent.getStringExtra("message");
            if (msg != null && msg.length() > 0) {
                showMessageDialog(msg);
            }

        } catch (Exception e) {
            app.logException(e);
        }

        // если в интент пришла ссылка авторизации клиентской части, сразу заполняем форму и запускаем
        handleIntentData();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Обновляем интент, чтобы getIntent() возвращал последнюю ссылку
        setIntent(intent);
        // при повторном запуске активити с новой ссылкой клиента инициируем запрос
        handleIntentData();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the context with the application's localized context. If the system font scale is
        // not 1.0, it also builds a configuration context with fontScale 1.0, so the form's text
        // is measured at the default size. If the configuration step fails, the localized context
        // is kept.
        OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
        Context localized = app.wrapContext(newBase);
        try {
            Configuration cfg = localized.getResources().getConfiguration();
            if (cfg != null && cfg.fontScale != 1.0f) {
                Configuration newCfg = new Configuration(cfg);
                newCfg.fontScale = 1.0f;
                localized = localized.createConfigurationContext(newCfg);
            }
        } catch (Exception ignore) { }
        super.attachBaseContext(localized);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sign-in results come back with request code 9001. The status is turned into a Task, so a
        // failed status surfaces as an ApiException that carries its status code, and any other
        // exception is logged.
        if (requestCode == 9001) {

            try {
                GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (signInResult.getStatus().isSuccess()) {
                    GoogleSignInAccount signedInAccount = signInResult.getSignInAccount();
                }
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                GoogleSignInAccount resultAccount = result.getSignInAccount();
                Status status = result.getStatus();
                Task<GoogleSignInAccount> task = status.isSuccess() && resultAccount != null ? Tasks.forResult(resultAccount) : Tasks.forException(ApiExceptionUtil.fromStatus(status));
                try {
                    GoogleSignInAccount account = (GoogleSignInAccount) task.getResult(ApiException.class);
                } catch (ApiException e) {
                    int statusCode = e.getStatusCode();
                    e.getMessage();
                }
            } catch (Exception e) {
                app.logException(e);
                return;
            }

        }


        // Handles the firm picker. Only RESULT_OK with non-null data is used, and any exception
        // while reading the extras or starting work is logged rather than thrown.
        if (resultCode == RESULT_OK && requestCode == 2034) {
            try {
                if (data != null) {
                    String name_firm = "", id_firm = "";
                    try {
                        name_firm = data.getStringExtra("name_firm");
                        id_firm = data.getStringExtra("id_firm");
                        new Thread(new LoginTask(this, id_firm, 2)).start(); // the firm's config: its country code
                        // Sends init_service for the typed phone. It needs a non-null id_firm,
                        // because requestInitService calls equals on it.
                        requestInitService(id_firm);
                    } catch (Exception e) {
                        app.logException(e);
                    }
                }
            } catch (Exception e) {
                app.logException(e);
            }
        }
    }

    /**
     * Sends a POST to getFirmsOneId4.php on primaryServerHost. The request carries firmId, locale,
     * the stored login as phone, id_bort, fbtoken, imei, sign and the version code. Responses go
     * to NotificationPayload mode 9 and errors to MultiAdapterCallback mode 5. A null or empty id
     * sends nothing and leaves the progress bar hidden.
     */
    public final void fetchFirmInfo(String firmId) {

        if (firmId != null && !firmId.equals("")) {
            //резолвим название сервиса по коду
            firmProgressBar.setVisibility(View.VISIBLE);
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("firmId", firmId);

            RequestManager requestManagerInstance = requestManager;
            NotificationPayload response = new NotificationPayload(9, this);
            MultiAdapterCallback errorListener = new MultiAdapterCallback(5, this);

            paramsMap.put("locale", Locale.getDefault().getLanguage());
            // Получение параметров с проверкой на null
            String phoneParam = paramsMap.get("phone");
            String firmIdParam = paramsMap.get("firmId");

            // Заполнение стандартными значениями, если параметры отсутствуют
            if (phoneParam == null || phoneParam.equals("")) {
                paramsMap.put("phone", requestManagerInstance.app.login);
            }
            if (firmIdParam == null || firmIdParam.equals("")) {
                paramsMap.put("firmId", requestManagerInstance.app.firmId);
            }

            // Дополнительные параметры
            paramsMap.put("id_bort", requestManagerInstance.app.idBort);
            paramsMap.put("fbtoken", requestManagerInstance.app.getFbToken());
            paramsMap.put("imei", requestManagerInstance.app.getImei());
            paramsMap.put("sign", requestManagerInstance.app.getSign());
            paramsMap.put("ver", String.valueOf(requestManagerInstance.app.getVersionCode()));

            // Формирование URL
            String url = "http://" + requestManagerInstance.app.primaryServerHost + "/driverService2/getFirmsOneId4.php";

            // Создание запроса
            Publisher postRequest = new Publisher(url, paramsMap, response, errorListener);
            // таймаут 40 секунд
            postRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Добавление запроса в очередь
            requestManagerInstance.requestQueue.add(postRequest);
        }
    }


    /**
     * Stores the new id both on the screen and in the application. It fetches the firm
     * configuration only while no web server address is known, so an already configured firm is
     * not re-fetched.
     */
    public final void initFirm(String firmId) {
        app.logEvent("initFirm firmId:" + firmId);
        initialFirmId = firmId;
        app.firmId = firmId;
        if (app.getWebServerAddress().equals("")) {
            fetchFirmInfo(firmId);
        }
    }

    /**
     * Sends init_service with the normalized phone. The firm id is only checked for emptiness and
     * is not sent. lastMethodName and lastPhone are recorded so a failure dialog can name this
     * call.
     */
    public final void requestInitService(String firmID) {

        if (!firmID.equals("")) {
            progressBar.setVisibility(View.VISIBLE);
            HashMap<String, String> params = new HashMap<>();
            params.put("method_name", "init_service");
            params.put("phone", getPhone());
            lastMethodName = "init_service";
            lastPhone = params.get("phone");
            requestManager.send(params, new ResponseListener(2, this), new ContentHolder(29, this));
        }
    }

    /**
     * Acts only while the password field is visible. It hides the field, turns the button back
     * into the combined login or registration label, and makes the link under it open the user
     * license through openOferta.
     */
    public final void resetForm() {

        try {
            if (passField != null && passField.getVisibility() == View.VISIBLE) {
                passField.setVisibility(View.GONE);
                if (loginButton != null) {
                    loginButton.setText(app.getLocalizedString(R.string.vhod_or_registration));
                }
                if (enterAccountText != null) {
                    enterAccountText.setText(app.getLocalizedString(R.string.user_license));
                    enterAccountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOferta();
                        }
                    });
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }

    }

    /**
     * Strips only spaces and hyphens, so "+7 912 345-67-89" becomes "+79123456789". Parentheses
     * and dots stay in the result.
     */
    public final String getPhone() {
        return phoneField.getText().toString().replaceAll(" ", "").replaceAll("-", "");
    }

    /**
     * Removes the clientBotAuth scheme prefix and cuts at the first '&' if that is not the first
     * character, so "<b64>&<ts>" becomes "<b64>". It then Base64-decodes the rest as UTF-8 JSON
     * and returns its "token" field. Any failure is logged, and the result is an empty string.
     */
    public final String decodeToken(String token) {
        String res = "";
        try {

            //uptaxidriver://auth/clientBotAuth?<base64>&<timestamp>
            String token64 = token.replace("uptaxidriver://auth/clientBotAuth?", "");
            int ind_ = token64.indexOf('&');
            if (ind_ > 0) token64 = token64.substring(0, ind_);
            // Decode the base64 string to a byte array.
            byte[] decodedBytes = Base64.decode(token64.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            // Convert the byte array to a string.
            String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(decodedString);
            res = jsonObject.getString("token");
        } catch (Exception ex) {
            app.logException(ex);
        }
        return res;

    }

    /**
     * Handles a deep link whose URI contains "data=". It decodes the link through
     * app.decodeLinkData, reads login and id_firm, fills the form, stores pendingPhone and
     * botToken, and starts a driver lookup for that login.
     */
    public final void handleIntentData() {
        try {
            Intent intent = getIntent();

            Uri uri = intent.getData();

            if (uri != null) {
                String strNew = "";
                Pattern pointNumberPagePattern = Pattern.compile("(data=.*)");
                Matcher matcher = pointNumberPagePattern.matcher(uri.toString());

                // The greedy group runs to the end of the URI string, so the loop ends with
                // everything from the first "data=" onward.
                while (matcher.find()) {
                    strNew = matcher.group(1);
                }
                if (strNew != null && !strNew.equals("")) {

                    String token = uri.toString().replace("data=", "");
                    JSONObject jo;
                    try {
                        jo = new JSONObject(app.decodeLinkData(token));
                        String login = jo.getString("login");
                        app.login = login;
                        phoneField.setText(login);

                        String id_firm = jo.getString("id_firm");
                        showFirmName(id_firm, id_firm);
                        loadFirmSlugba(id_firm);
                        pendingPhone = login;
                        botToken = decodeToken(token);
                        // после обработки — сбрасываем, чтобы не срабатывать повторно
                        intent.setData(null);
                        // сразу запрашиваем водителя по номеру из клиентской ссылки
                        requestDriverAuth(login);
                        String savedPassword = app.password;
                    } catch (JSONException e) {
                        // The RuntimeException is caught by the outer catch and logged, so a
                        // malformed link leaves the form as it was after the failing step.
                        throw new RuntimeException(e);
                    }
                }
                uri.toString();
            }

        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Set from a client deep link. handleBotAuthResponse sends botToken and pendingPhone in the
     * bot password request, and applyServerConfig uses pendingPhone to resend a deferred lookup.
     */
    public String botToken = "";
    public String pendingPhone = "";

    /**
     * Validates in this order: firm chosen, phone present, country-code prefix, then the regex.
     * The button label then picks the call: the vhod label sends get_driver_pass, the registration
     * label sends get_driver_registration, and any other label sends the plain get_driver lookup.
     * Both password calls need a non-blank password, which is sent encoded.
     */
    public void buttonLoginOnClick(View v) {

        if (TextUtils.isEmpty(firmField.getText().toString())) {
            firmField.setError(app.getLocalizedString(R.string.select_serivce));
        } else if (TextUtils.isEmpty(phoneField.getText().toString())) {
            phoneField.setError(app.getLocalizedString(R.string.set_a_phone));
        } else {
            String phone = getPhone();


            String kod_strani = app.getSetting("kod_strani");
            // '+' is dropped on both sides before the comparison. For example, kod_strani "+7" and
            // text "+7 912…" compare as "7 912…" starting with "7", which passes.
            if (!phoneField.getText().toString().replace("+", "").startsWith(kod_strani.replace("+", ""))) {
                phoneField.setError(app.getLocalizedString(R.string.set_a_kod_strani) + " " + kod_strani);
            } else {

                MaterialEditText texbox = phoneField;
                // Accepts an optional +code of 1 to 3 digits with an optional space, then either
                // three digits in parentheses or 2 to 3 digits, then three groups of 2 to 3
                // digits, each optionally preceded by '-', space or '.'. "+7 912 345-67-89"
                // matches.
                Pattern PATTERN_PHONE =
                        Pattern.compile("^(\\+\\d{1,3}( )?)?((\\(\\d{3}\\))|\\d{2,3})[- .]?\\d{2,3}[- .]?\\d{2,3}[- .]?\\d{2,3}$");
                boolean isValid = PATTERN_PHONE.matcher(texbox.getText()).matches();
                if (!isValid) texbox.setError("Не верный фомат номера!");
                texbox.postInvalidate(); //show the error

                if (isValid) {

                    HashMap<String, String> params = new HashMap<String, String>();//мы в это сохраним параметры в виде пар("ключ" - "значение")
                    String methodName = "get_driver";
                    if (loginButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.vhod))) {
                        methodName = "get_driver_pass";

                        if (passField.getText().toString().trim().length() == 0) {

                            passField.setError(app.getLocalizedString(R.string.empty_password));
                            return;
                        }

                        params.put("pass", OsmandApplication.encodePassword(passField.getText().toString()));
                    } else if (loginButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.registration))) {
                        methodName = "get_driver_registration";

                        if (passField.getText().toString().trim().length() == 0) {

                            passField.setError(app.getLocalizedString(R.string.empty_password));
                            return;
                        }

                        params.put("pass", OsmandApplication.encodePassword(passField.getText().toString()));
                    }
                    params.put("method_name", methodName);
                    loginButton.f();
                    params.put("phone", getPhone());
                    // Recorded before the availability check, so the error dialog names the
                    // attempted call even when the send happens on a later tap.
                    lastMethodName = methodName;
                    lastPhone = params.get("phone");

                    // When the server is not ready, nothing is sent here. checkServerAvailable has
                    // already started a configuration fetch and shown a message, so the user has
                    // to tap again.
                    if (checkServerAvailable()) {
                        requestManager.send(params, new ResponseListener(2, this), new ContentHolder(29, this));
                    }

                }
            }

        }
    }

    public final void hideLoading() {
        dialogController.dismissDialog();
    }

    /**
     * If the body is JSON, the driver exists: its id is stored and get_driver_pass_bot is sent
     * with pendingPhone, botToken and the package name. If the body is "driver_not_found", a
     * random password from 0 to 9998 goes into app.password and the field before Telegram
     * registration is requested. Any other body shows a server error.
     */
    public static void handleBotAuthResponse(LoginFormActivity activity, final JSONObject response) {
        try {
            String answer = response.getString("body");
            if (answer.startsWith("{")) {
                JSONObject bodyResp = new JSONObject(answer);
                String id_bort = bodyResp.getString("id");
                activity.app.idBort = id_bort;
                // получаем пароль через бот-авторизованный endpoint
                HashMap<String, String> paramsBot = new HashMap<>();
                paramsBot.put("method_name", "get_driver_pass_bot");
                paramsBot.put("phone", activity.pendingPhone);
                paramsBot.put("token", activity.botToken);
                paramsBot.put("package_name", activity.app.getPackageName());
                activity.lastMethodName = "get_driver_pass_bot";
                activity.lastPhone = activity.pendingPhone;
                activity.loginButton.f();
                activity.requestManager.send(paramsBot, new ResponseListener(2, activity), new ContentHolder(29, activity));
            } else if (answer.equals("driver_not_found")) {
                // новый водитель — регистрируемся через бот-авторизованный endpoint
                int val = new SecureRandom().nextInt(9999);
                activity.app.password = String.valueOf(val);
                activity.passField.setText(activity.app.password);

                activity.requestTelegramRegistration(activity.pendingPhone);
            } else {
                Snackbar.make(activity.rootLayout, activity.app.getLocalizedString(R.string.server_response_error), 0).show();
            }
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }

    /**
     * Saves the credentials, writes the firm id to the pref_city and pr_numfirm preferences and to
     * the numfirm setting, then moves on. Without a side menu activity it opens SplashActivity.
     * Otherwise, if the application is not logged in, it restores the session when that activity
     * is paused and calls startConnection(3).
     */
    public final void finishLogin(String phone, String pass) {

        app.saveCredentials(phone, pass, true);
        OsmandApplication app_ = app ;
        String numFirm = app_.firmId;
        SharedPreferences preferences =  PreferenceStore.openPreferences(app_.getApplicationContext());
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putString(app_.getString(R.string.pref_city), numFirm);
        prefEditor.putString(app_.getString(R.string.pr_numfirm), numFirm);
        // commit writes synchronously, so the firm id is stored before the next screen starts.
        prefEditor.commit();
        app_.putSetting("numfirm", numFirm);
        loginButton.c();
        if (app.sidemenuActivity == null) {
            Intent mainActivityIn = new Intent(this, SplashActivity.class);
            startActivity(mainActivityIn);
        } else if (!app.isLoggedIn()) {
            if (app.sidemenuActivity.paused) {
                app.restoreSession();
            }
            app.sidemenuActivity.startConnection(3);
        }
        instance.finish();
    }


    /**
     * Copies a firm configuration JSON into the application. serverjar_multi wins over serverjar
     * unless it is empty or "null". A missing or non-integer port becomes 0. The name and id
     * refresh the firm field, and after saving and applying the settings, a deferred driver lookup
     * is sent.
     */
    public static void applyServerConfig(LoginFormActivity activity, JSONObject ans) {
        OsmandApplication app = activity.app;
        ans.toString();

        String server1 = OsmandApplication.getJsonString("serverjar", ans);
        app.serverJarMulti = OsmandApplication.getJsonString("serverjar_multi", ans);
        if (app.serverJarMulti != null && !app.serverJarMulti.equals("") && !app.serverJarMulti.equals("null"))
            app.serverJar = app.serverJarMulti;
        else
            app.serverJar = server1;
        app.putSetting("serverjar", app.serverJar);

        server1 = OsmandApplication.getJsonString("voiceserver", ans);

        server1 = OsmandApplication.getJsonString("phone_disp", ans);
        app.dispatcherPhone = server1;
        app.putSetting("phoneNumberCallBase", app.dispatcherPhone);
        server1 = OsmandApplication.getJsonString("dbname", ans);
        app.dbName = server1;


        server1 = OsmandApplication.getJsonString("web_server", ans);
        // Assigns only when the value differs. The end state is the same, so webServer always ends
        // up equal to web_server.
        if (!app.webServer.equals(server1)) {
            app.webServer = server1;
        }

        server1 = OsmandApplication.getJsonString("web_server_multi", ans);
        app.webServerMulti = server1;
        app.putSetting("webServerMulti", app.webServerMulti);

        try {
            app.port = ans.getInt("port");
        } catch (JSONException e) {
            app.logJsonError("port", ans);
            app.port = 0;
        } catch (Exception e) {
            app.logException(e);
            app.port = 0;
        }


        server1 = OsmandApplication.getJsonString("ip_vpn", ans);
        app.ipVpn = server1;

        server1 = OsmandApplication.getJsonString("name", ans);
        app.firmName = server1;

        server1 = OsmandApplication.getJsonString("id", ans);
        app.firmId = server1;

        activity.showFirmName(app.firmName, app.firmId);

        app.numFirm = app.firmId;


        // serverUser is not read from this JSON, so whatever the application already holds is
        // saved with the new values.
        app.saveServerConfig(app.dbName, app.firmId, app.serverJar, app.serverUser, app.webServer, app.port, app.ipVpn, app.firmName);
        OsmandApplication.getJsonString("map_mobile", ans);
        // Each saveJsonSetting call names a JSON key and then a setting key. For example,
        // map_mobile is stored as mapType and region2 as region, and the others keep their own
        // names.
        MathUtils.saveJsonSetting(app, ans, "map_mobile", "mapType");

        MathUtils.saveJsonSetting(app, ans, "locale", "locale");

        MathUtils.saveJsonSetting(app, ans, "region2", "region");

        MathUtils.saveJsonSetting(app, ans, "ip_asterisk", "ip_asterisk");

        MathUtils.saveJsonSetting(app, ans, "ver_map", "ver_map");

        MathUtils.saveJsonSetting(app, ans, "auth_via_max_enabled", "auth_via_max_enabled");
        MathUtils.saveJsonSetting(app, ans, "auth_via_telegram_enabled", "auth_via_telegram_enabled");
        MathUtils.saveJsonSetting(app, ans, "auth_via_viber_enabled", "auth_via_viber_enabled");
        MathUtils.saveJsonSetting(app, ans, "telegram_authorization_bot_base_url", "telegram_authorization_bot_base_url");
        MathUtils.saveJsonSetting(app, ans, "max_authorization_bot_base_url", "max_authorization_bot_base_url");

        MathUtils.saveJsonSetting(app, ans, "prevent_listen_password", "prevent_listen_password");
        MathUtils.saveJsonSetting(app, ans, "hide_sms_button", "hide_sms_button");
        MathUtils.saveJsonSetting(app, ans, "dial_and_say_pass", "dial_and_say_pass");
        MathUtils.saveJsonSetting(app, ans, "kod_strani", "kod_strani");
        MathUtils.saveJsonSetting(app, ans, "zakaz_na_karte", "zakaz_na_karte");
        MathUtils.saveJsonSetting(app, ans, "default_navi", "default_navi");
        MathUtils.saveJsonSetting(app, ans, "employment_phone", "employment_phone");

        app.applyServerSettings();

        // если есть отложенный запрос водителя — отправляем его сейчас
        if (activity.driverRequestPending) {
            activity.driverRequestPending = false;
            activity.requestDriverAuth(activity.pendingPhone);
        }
    }

    /**
     * Normalizes kod_strani to '+' followed by digits, so "7" becomes "+7" and null becomes "+".
     * The typed number is reduced to '+' and digits, and it must start with that prefix and be '+'
     * followed by 11 to 13 digits. "+7 912 345-67-89" gives "+79123456789", which has 11 digits
     * and passes.
     */
    public final boolean validatePhoneField() {
        if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
            phoneField.setError(app.getLocalizedString(R.string.set_a_phone));
            return false;
        }
        String kod_strani = app.getSetting("kod_strani");
        String prefCode = kod_strani == null ? "" : kod_strani.trim().replaceAll("[^+0-9]", "");
        if (!prefCode.startsWith("+")) {
            prefCode = "+" + prefCode;
        }

        String intelig = getPhone().replaceAll("[^+0-9]", "");
        // номер должен начинаться с кода страны и быть в формате +XXXXXXXXXXX (11–13 цифр)
        if (intelig.startsWith(prefCode) && intelig.matches("^\\+[0-9]{11,13}$")) {
            return true;
        }

        phoneField.setError(app.getLocalizedString(R.string.set_a_kod_strani) + " " + prefCode);
        phoneField.requestFocus();
        return false;
    }



    /**
     * Asks for a password by SMS: request_pass_sms in registration mode and forgot_pass_sms in
     * login mode. For any other label no method_name is set and lastMethodName becomes null.
     * hideLoading is skipped only when the server check fails.
     */
    public void poSmsTextViewOnClick(View v) {
        if (validatePhoneField()) {
            HashMap<String, String> params = new HashMap<String, String>();//мы в это сохраним параметры в виде пар("ключ" - "значение")

            params.put("phone", getPhone());
            if (loginButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.registration))) {
                params.put("method_name", "request_pass_sms");
            } else if (loginButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.vhod))) {
                params.put("method_name", "forgot_pass_sms");
            }
            lastMethodName = params.get("method_name");
            lastPhone = params.get("phone");
            if (!checkServerAvailable()) return;
            requestManager.send(params, new ResponseListener(2, this), new ContentHolder(29, this));
            hideLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * The voice-call variant of the SMS flow, using request_pass_call or forgot_pass_call for the
     * same two button modes.
     */
    public void listenPassTextViewOnClick(View v) {
        if (validatePhoneField()) {
            HashMap<String, String> params = new HashMap<String, String>();//мы в это сохраним параметры в виде пар("ключ" - "значение")

            params.put("phone", getPhone());
            if (loginButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.registration))) {
                params.put("method_name", "request_pass_call");
            } else if (loginButton.getText().equalsIgnoreCase(app.getLocalizedString(R.string.vhod))) {
                params.put("method_name", "forgot_pass_call");
            }
            lastMethodName = params.get("method_name");
            lastPhone = params.get("phone");
            if (!checkServerAvailable()) return;
            requestManager.send(params, new ResponseListener(2, this), new ContentHolder(29, this));

            hideLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Parses the digits of kodStrani as a country calling code and asks libphonenumber for its
     * main region, for example 7 gives "RU". A missing or non-numeric code, or an empty region,
     * leaves the field unchanged. The watcher is added once and later calls only change its
     * country.
     */
    public final void applyPhoneRegion(String kodStrani) {
        try {
            int ccInt = -1;
            if (!TextUtils.isEmpty(kodStrani)) {
                String digits = kodStrani.trim().replace("+", "");
                try { ccInt = Integer.parseInt(digits); } catch (Exception ignore) { ccInt = -1; }
            }
            if (ccInt > 0 && phoneField != null) {
                String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(ccInt);
                if (TextUtils.isEmpty(region)) return;
                if (phoneWatcher == null) {
                    PhoneNumberWatcher watcher = new PhoneNumberWatcher();
                    watcher.isFormatting = false;
                    watcher.countryPrefix = "";
                    watcher.countryCode = -1;
                    watcher.formatter = null;
                    watcher.phoneUtil = PhoneNumberUtil.getInstance();
                    phoneWatcher = watcher;
                    phoneField.addTextChangedListener(watcher);
                }
                phoneWatcher.setCountry(ccInt, kodStrani, region);
            }
        } catch (Exception e) {
            if (app != null) app.logException(e);
        }
    }

    /**
     * Created lazily by applyPhoneRegion and kept, so the field never gets a second formatting
     * watcher.
     */
    public PhoneNumberWatcher phoneWatcher;

    /**
     * A user who is not logged in must confirm leaving instead of simply closing the form.
     */
    @Override
    public final void onBackPressed() {

        try {
            if (app.isLoggedIn()) {
                super.onBackPressed();
            } else {
                confirmExit();
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    public void buttonCancelOnClick(View v) {
        dialogController.dismissDialog();
    }

    /**
     * The loading dialog is hidden right after scheduling. When the slugba has to be loaded first,
     * the launcher runs later on a background thread.
     */
    public void getTgPassTextViewOnClick(View v) {
        ensureSlugbaThen(new LoginLinkLauncher(this, 6));
        hideLoading();
    }

    public void getMaxPassTextViewOnClick(View v) {
        ensureSlugbaThen(new LoginLinkLauncher(this, 5));
        hideLoading();
    }

    /** Перед действием дозагружает slugba фирмы в фоне, если она ещё не сохранена; иначе сразу выполняет действие. */
    public final void ensureSlugbaThen(final Runnable action) {
        // With no firm id at all, the action runs at once on the calling thread.
        String fid = !TextUtils.isEmpty(app.firmId) ? app.firmId : initialFirmId;
        if (!TextUtils.isEmpty(fid) && !isSlugbaForFirm(fid, app)) {
            Thread thr = new Thread(new DispatchRunnable3(this, fid, action, 2));
            thr.start();
        } else {
            action.run();
        }
    }

    /**
     * The offer page needs the firm's web server address, passed as the "webServerAdress" extra.
     * Without that address, the user is asked to choose a service.
     */
    public final void openOferta() {
        String numFirm = app.getWebServerAddress();
        if (!TextUtils.isEmpty(numFirm)) {
            Intent intent = new Intent(this, OfertaActivity.class);
            intent.putExtra("webServerAdress", numFirm);
            startActivity(intent);

        } else
            Snackbar.make(rootLayout, app.getLocalizedString(R.string.select_serivce), 0).show();
    }

    public final void showMessageDialog(String message) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.show();
        // Buttons are recolored after show(), because an AlertDialog creates its buttons only when
        // it is shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.telsanix_logo_color));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.telsanix_logo_color));
    }

    /**
     * The OK button gets DialogClickListener2 mode 3. The second button carries the localized
     * cancel text and only closes the dialog.
     */
    public final void confirmExit() {
        DialogClickListener2 dialogClickListener = new DialogClickListener2(3, this);
        String title = app.getLocalizedString(R.string.exit_from_the_program);
        String yes = app.getLocalizedString(R.string.cancel);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);
        builder.setMessage(title);
        builder.setPositiveButton("OK", dialogClickListener);
        builder.setNegativeButton(yes, null);

        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.telsanix_logo_color));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.telsanix_logo_color));

    }

    /**
     * The last request's method and phone, shown by buildErrorDetails. Every send path updates
     * both fields before sending.
     */
    public String lastMethodName = "";
    public String lastPhone = "";
    /**
     * Set only when requestDriverAuth actually sends, not when it defers the request.
     */
    public boolean driverRequestSent = false;
    public boolean driverRequestPending = false;
    /**
     * The key for which showFirmName last started a slugba load, so repeated calls with the same
     * key start no more threads.
     */
    public String lastLoadedFirmId = "";

    /**
     * Always sets app.firmId to the second argument, even an empty one. The key prefers the id
     * over the name. A slugba name cached for the same key replaces the shown text. Otherwise the
     * name is shown and LoginTask mode 1 starts once per new key, skipping "null". For example,
     * two calls with ("12","12") start one thread.
     */
    public final void showFirmName(String name, String firmId) {
        MaterialEditText menu_icon_prof = (MaterialEditText) findViewById(R.id.firmaField);
        app.firmId = firmId;
        String key = !TextUtils.isEmpty(firmId) ? firmId : name;
        String slugbaName = "";
        try {
            if (!TextUtils.isEmpty(key) && key.equals(app.getSetting("slugba_name_firm_id"))) {
                slugbaName = app.getSetting("slugba_name");
            }
        } catch (Exception e) {
            app.logException(e);
        }
        if (!TextUtils.isEmpty(slugbaName)) {
            menu_icon_prof.setText(slugbaName);
        } else {
            if (null != name) menu_icon_prof.setText(name);
            // запускаем запрос slugba только при первой смене firmId
            if (!TextUtils.isEmpty(key) && !key.equals("null") && !key.equals(lastLoadedFirmId)) {
                lastLoadedFirmId = key;
                Thread thr = new Thread(new LoginTask(this, key, 1));
                thr.start();
            }
        }
        String currentFirmId = app.firmId;
    }

    /** Запускает фоновую загрузку slugba для фирмы, если она ещё не сохранена */
    public final void loadFirmSlugba(String firmId) {
        // No de-duplication beyond the cache check, so each call made before the slugba is cached
        // starts its own thread.
        if (!TextUtils.isEmpty(firmId) && !isSlugbaForFirm(firmId, app)) {
            Thread thr = new Thread(new LoginTask(this, firmId, 0));
            thr.start();
        }
    }

    /** true = id_slugbi актуален для переданной фирмы (null, пустой и 'null' считаются пустыми) */
    public static boolean isSlugbaForFirm(String id_firmObr, OsmandApplication app) {
        // The cached id counts only when it is neither empty nor "null" and was saved for this
        // exact firm. id_firmObr must not be null, since equals is called on it.
        String slugbaId = app.getSetting("slugba_id");
        return !TextUtils.isEmpty(slugbaId) && !slugbaId.equals("null")
                && id_firmObr.equals(app.getSetting("slugba_id_firm_id"));
    }

    /** Сохраняет id_slugbi и фирму, к которой он относится */
    public static void saveSlugbaId(String id_firmObr, String id_slugbi, OsmandApplication app) {
        if (app != null && !TextUtils.isEmpty(id_firmObr)) {
            // A null or "null" id is stored as empty. isSlugbaForFirm then stays false for the
            // firm, so a later ensure searches again.
            app.putSetting("slugba_id", (id_slugbi == null || id_slugbi.equals("null")) ? "" : id_slugbi);
            app.putSetting("slugba_id_firm_id", id_firmObr);
        }
    }

    /** Сохраняет имя slugba и фирму, к которой оно относится */
    public static void saveSlugbaName(String id_firmObr, String nameSlugba, OsmandApplication app) {
        // Invalid names are not written, so an earlier name and its firm stay in place.
        if (app != null && !TextUtils.isEmpty(id_firmObr) && !TextUtils.isEmpty(nameSlugba) && !nameSlugba.equals("null")) {
            app.putSetting("slugba_name", nameSlugba);
            app.putSetting("slugba_name_firm_id", id_firmObr);
        }
    }

    /**
     * Гарантирует, что slugba (id_slugbi + name) для фирмы сохранена.
     * slugFromObrLogin, если задан, используется как список фирм; иначе список берётся из FirmsActivity.
     * Среди записей фирмы с непустым id_slugbi выбирается совпадающая с текущим id_slugbi
     * (если id фирмы для него не сохранён), затем по сохранённому имени, затем первая найденная.
     */
    public static synchronized void ensureSlugbaForFirm(final OsmandApplication app,
            String id_firmObr, JSONArray slugFromObrLogin) {
        try {
            if (app == null || TextUtils.isEmpty(id_firmObr) || id_firmObr.equals("null")) return;
            // основная slugba уже актуальна — повторное получение не требуется
            if (isSlugbaForFirm(id_firmObr, app)) return;
            // если список не передан извне и по этой фирме уже запускали поиск — не дублируем
            if (slugFromObrLogin == null && id_firmObr.equals(lastFirmId)) return;
            // A list passed in is used as given. Otherwise the firm list is fetched through
            // FirmsActivity.fetchFirmsJson.
            JSONArray slugi = (slugFromObrLogin != null) ? slugFromObrLogin : FirmsActivity.fetchFirmsJson(app);
            // Returns before lastFirmId is set, so an empty list does not stop a later retry for
            // the same firm.
            if (slugi.length() == 0) return;
            lastFirmId = id_firmObr;
            String curSlugbaId = app.getSetting("slugba_id");
            // фирма, для которой сохранён текущий id_slugbi
            String cachedSlugbaId = app.getSetting("slugba_id_firm_id");
            // сохранённое имя slugba, если оно относится к этой фирме
            String cachedSlugbaName = id_firmObr.equals(app.getSetting("slugba_name_firm_id"))
                    ? app.getSetting("slugba_name") : "";
            JSONObject mainSlug = null;
            JSONObject firstWithId = null;
            JSONObject byNameMatch = null;
            // Rows for other firms and rows whose id_slugbi is empty or "null" are skipped. Each
            // of the three candidates keeps the first row that fits it.
            for (int current = 0; current < slugi.length(); current++) {
                JSONObject sobj = slugi.getJSONObject(current);
                if (!id_firmObr.equals(OsmandApplication.getJsonString("id", sobj))) continue;
                String idSlugba = OsmandApplication.getJsonString("id_slugbi", sobj);
                if (TextUtils.isEmpty(idSlugba) || idSlugba.equals("null")) continue;
                if (firstWithId == null) firstWithId = sobj;
                if (byNameMatch == null && !TextUtils.isEmpty(cachedSlugbaName)
                        && cachedSlugbaName.equals(OsmandApplication.getJsonString("slugba", sobj))) {
                    byNameMatch = sobj;
                }
                // выбор по совпадению id_slugbi с текущим — только когда фирма для него не сохранена
                if (mainSlug == null && TextUtils.isEmpty(cachedSlugbaId)
                        && idSlugba.equals(curSlugbaId)) {
                    mainSlug = sobj;
                }
            }
            // иначе выбираем по сохранённому имени, затем первый найденный
            if (mainSlug == null) {
                if (byNameMatch != null) {
                    mainSlug = byNameMatch;
                } else {
                    mainSlug = firstWithId;
                }
            }
            if (mainSlug == null) return;
            String slugId = OsmandApplication.getJsonString("id_slugbi", mainSlug);
            saveSlugbaId(id_firmObr, slugId, app);
            // A name already cached for this firm is kept even if another row was chosen. Only a
            // missing name is taken from the chosen row's "slugba".
            if (TextUtils.isEmpty(cachedSlugbaName)) {
                saveSlugbaName(id_firmObr, OsmandApplication.getJsonString("slugba", mainSlug), app);
            }
            app.logEvent("ensureSlugbaIdForFirm firmId:" + id_firmObr + " slugba_id:" + curSlugbaId + " -> " + slugId);
        } catch (Exception e) {
            if (app != null) app.logException(e);
        }
    }

    /**
     * Sends get_driver_registration_telegram for the given phone and records it for error details.
     * The call goes through checkServerAvailable but, unlike a lookup, is not deferred when the
     * check fails.
     */
    public final void requestTelegramRegistration(String phone) {
        HashMap<String, String> params = new HashMap<>();//мы в это сохраним параметры в виде пар("ключ" - "значение")

        params.put("method_name", "get_driver_registration_telegram");
        params.put("phone", phone);
        loginButton.f();
        lastMethodName = "get_driver_registration_telegram";
        lastPhone = phone;
        if (!checkServerAvailable()) return;
        requestManager.send(params, new ResponseListener(2, this), new ContentHolder(29, this));
    }

    /**
     * Used by the deep link path and by applyServerConfig's replay. It sends the plain lookup that
     * ResponseListener mode 2 receives.
     */
    public final void requestDriverAuth(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method_name", "get_driver");
        params.put("phone", phone);
        lastMethodName = "get_driver";
        lastPhone = phone;
        // если сервер ещё не в активном состоянии — откладываем запрос до применения конфига
        if (!checkServerAvailable()) {
            driverRequestPending = true;
            return;
        }
        driverRequestSent = true;
        requestManager.send(params, new ResponseListener(2, this), new ContentHolder(29, this));
    }

    public final boolean checkServerAvailable() {
        try {
            String currentServer = app.getServerUrl();
            boolean active = false;
            if (currentServer != null) {
                String base = currentServer.trim();
                if (!base.isEmpty() && !"http://".equalsIgnoreCase(base) && !"https://".equalsIgnoreCase(base)) {
                    try {
                        Uri u = Uri.parse(base);
                        if (u.getScheme() != null && u.getHost() != null) active = true;
                    } catch (Exception ignore) { }
                }
            }
            if (!active) {
                String firmId = !TextUtils.isEmpty(app.firmId) ? app.firmId : initialFirmId;
                if (!TextUtils.isEmpty(firmId)) {
                    // Each failed check fires a new fetch, so repeated taps during start-up each
                    // send one.
                    fetchFirmInfo(firmId);
                    Snackbar.make(rootLayout, "Инициализация сервера… попробуйте ещё раз через 1–2 сек.", 0).show();
                } else {
                    Snackbar.make(rootLayout, "Служба не выбрана. Выберите службу и повторите вход.", 0).show();
                }
                loginButton.a();
                return false;
            }
            return true;
        } catch (Exception e) {
            app.logException(e);
            loginButton.a();
            return false;
        }
    }

    /**
     * Детали ошибки запроса для показа пользователю.
     */
    public final String buildErrorDetails(VolleyError e) {
        StringBuilder details = new StringBuilder();
        details.append(app.getLocalizedString(R.string.уrror_when_requesting_on_the_server));
        if (!TextUtils.isEmpty(lastMethodName)) details.append("\nmethod: ").append(lastMethodName);
        if (!TextUtils.isEmpty(lastPhone)) details.append("\nphone: ").append(lastPhone);
        String kind = null;

        if (e instanceof TimeoutError) {
            kind = "TimeoutError";
        } else if (e instanceof NoConnectionError) {
            kind = "NoConnectionError";
        } else if (e instanceof NetworkError) {
            kind = "NetworkError";
        } else if (e instanceof AuthFailureError) {
            kind = "AuthFailureError";
        } else if (e instanceof ServerError) {
            kind = "ServerError";
        } else if (e instanceof ParseError) {
            kind = "ParseError";
        } else if (e != null) {
            kind = e.getClass().getSimpleName();
        }
        if (!TextUtils.isEmpty(kind)) details.append("\nkind: ").append(kind);
        // HTTP-код ответа, если ошибка пришла с ответом сервера
        if (e != null && e.networkResponse != null) {
            details.append("\nhttp: ").append(e.networkResponse.statusCode);
        }
        // Сообщение исключения (если есть)
        if (e != null && e.getMessage() != null) {
            details.append("\nmessage: ").append(e.getMessage());
        }
        // Сырой текст ответа сервера, если пришёл
        if (e != null && e.networkResponse != null && e.networkResponse.data != null) {
            try {
                // The body bytes are decoded with the platform default charset, and a decoding
                // failure just leaves the response line out.
                String raw = new String(e.networkResponse.data);
                if (!TextUtils.isEmpty(raw)) details.append("\nresponse: ").append(raw);
            } catch (Exception ignore) {
            }
        }
        return details.toString();
    }

    /**
     * Shows RequestManager's user message with a hint, an OK button, and a neutral button labelled
     * volley_copy_details that gets a CopyDetailsListener holding the text built by
     * buildErrorDetails.
     */
    public static void showRequestError(LoginFormActivity activity, VolleyError e) {
        String userMessage = RequestManager.getErrorMessage(activity.app, e);
        String details = activity.buildErrorDetails(e);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);
        builder.setMessage(userMessage + "\n\n" + activity.app.getLocalizedString(R.string.volley_error_details_hint));
        builder.setPositiveButton(activity.app.getLocalizedString(R.string.ok), null);
        String copyText = activity.app.getLocalizedString(R.string.volley_copy_details);
        CopyDetailsListener copyListener = new CopyDetailsListener(activity, details, 0);
        builder.setNeutralButton(copyText, copyListener);
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.telsanix_logo_color));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(activity.getResources().getColor(R.color.telsanix_logo_color));
    }

    /**
     * Handles the lookup answer. A JSON body means the driver exists: its id is stored and the
     * password field shown. A "driver_not_found" body also shows the password field and turns the
     * link into a get-password link. Each of the two branches posts its own LoginLinkLauncher mode
     * after 800 ms. Parse errors log, call b() and show a server error.
     */
    public static void handlePhoneCheckResponse(LoginFormActivity activity, JSONObject response) {
        try {
            String answer = response.getString("body");
            if (answer.startsWith("{")) {
                JSONObject bodyResp = new JSONObject(answer);
                String phone_number = bodyResp.getString("phone_number");
                String phone2;
                try {
                    phone2 = bodyResp.getString("phone2");
                } catch (Exception e) {
                    activity.app.logException(e);
                    // A missing phone2 falls back to phone_number, so the match below then
                    // effectively checks only one number.
                    phone2 = phone_number;
                }
                String id_bort = bodyResp.getString("id");

                activity.app.idBort = id_bort;

                activity.passField.setVisibility(View.VISIBLE);
                activity.passField.setSelected(true);
                // Matching is exact against the normalized phone. Server "+79123456789" matches a
                // typed "+7 912 345-67-89", but a value without '+' does not.
                if (!phone_number.equals(activity.getPhone()) && !phone2.equals(activity.getPhone()))
                    Snackbar.make(activity.rootLayout, activity.app.getLocalizedString(R.string.unexpected_response_from_the_server) + " " + phone_number, 0).show();
                else {
                    activity.enterAccountText.setText(activity.app.getLocalizedString(R.string.forgot_password));
                    activity.enterAccountText.setOnClickListener(new LoginClickListener(activity, 0));

                }

                LoginLinkLauncher launcher = new LoginLinkLauncher(activity, 0);
                activity.handler.postDelayed(launcher, 800);

            } else {
                if (answer.equals("driver_not_found")) {
                    activity.passField.setVisibility(View.VISIBLE);
                    activity.passField.setSelected(true);
                    activity.enterAccountText.setText(activity.app.getLocalizedString(R.string.get_a_password));
                    activity.enterAccountText.setOnClickListener(new LoginClickListener(activity, 1));

                    LoginLinkLauncher launcher = new LoginLinkLauncher(activity, 1);
                    activity.handler.postDelayed(launcher, 800);
                } else {
                    Snackbar.make(activity.rootLayout, activity.app.getLocalizedString(R.string.server_response_error), 0).show();
                }
            }
        } catch (Exception ex) {
            activity.app.logException(ex);
            activity.loginButton.b();
            Snackbar.make(activity.rootLayout, activity.app.getLocalizedString(R.string.server_response_error), 0).show();
        }
    }

    /**
     * With a stored login, it fills the phone, puts the cursor at the end, and fills the stored
     * password if there is one. Otherwise it prefills the country prefix with '+' and a trailing
     * space, so "7" becomes "+7 " and a null or blank code leaves the field empty.
     */
    public final void fillPhoneField(String kode_strani) {
        String intelig = "";
        try {
            applyPhoneRegion(kode_strani);
            if (!app.login.equals("")) {
                phoneField.setText(app.login);
                phoneField.setSelection(phoneField.getText().toString().length());
                phoneField.setSelected(true);
                if (!app.password.equals("")) {

                    passField.setText(app.password);

                }

            } else {
                if (null != kode_strani) {
                    intelig = kode_strani.trim();
                }

                if (!intelig.startsWith("+")) {
                    if (intelig.length() > 0) {
                        intelig = "+" + intelig;
                    }
                }

                if (intelig.length() > 0) {
                    intelig += " ";
                }

                phoneField.setText(intelig);
                phoneField.setSelection(intelig.length());
                phoneField.setSelected(true);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }

    }

    /**
     * Accepts "body" either as a JSON object or as a string holding JSON. A non-empty "pass" is
     * put in the field and passed to finishLogin with the normalized phone. A missing body or
     * empty pass shows bot_login_failed.
     */
    public static void handleBotPasswordResponse(LoginFormActivity activity, JSONObject response) {
        try {
            Object bodyObj = response.opt("body");
            JSONObject bodyResp = null;
            if (bodyObj instanceof JSONObject) {
                bodyResp = (JSONObject) bodyObj;
            } else if (bodyObj != null && bodyObj.toString().startsWith("{")) {
                bodyResp = new JSONObject(bodyObj.toString());
            }
            String pass = bodyResp != null ? bodyResp.optString("pass", "") : "";
            if (!TextUtils.isEmpty(pass)) {
                activity.passField.setText(pass);
                // после получения пароля от бота — авторизуем водителя локально
                activity.finishLogin(activity.getPhone(), pass);
            } else {
                activity.loginButton.b();
                activity.showMessageDialog(activity.app.getLocalizedString(R.string.bot_login_failed));
            }

        } catch (Exception ex) {
            activity.app.logException(ex);
            activity.loginButton.b();
        }
    }

    /**
     * Succeeds only when the body equals the normalized phone exactly. For example, phone
     * "+79123456789" and body "+79123456789" log in, while "fail" or any other text marks the
     * password invalid.
     */
    public static void checkPassword(LoginFormActivity activity, JSONObject response) {
        try {
            String phone = activity.getPhone();
            String answer = response.getString("body");
            if (answer.equals("fail") || !answer.equals(phone))
            {
                activity.passField.setError(activity.app.getLocalizedString(R.string.invalid_password));
                activity.loginButton.b();
            } else {
                activity.finishLogin(phone, activity.passField.getText().toString());
            }
        } catch (Exception ds) {
            activity.app.logException(ds);
            activity.loginButton.b();
            Snackbar.make(activity.rootLayout, activity.app.getLocalizedString(R.string.server_response_error), 0).show();
        }
    }

    /**
     * Passes the raw response JSON, the normalized phone and the typed password as extras. It uses
     * the static instance as both the start context and the activity it finishes.
     */
    public static void startStepperActivity(LoginFormActivity activity, JSONObject response) {
        Intent intent = new Intent(instance, StepperActivity.class);
        intent.putExtra("response", response.toString());
        intent.putExtra("phone", activity.getPhone());
        intent.putExtra("pass", activity.passField.getText().toString());
        instance.startActivity(intent);
        activity.loginButton.c();
        instance.finish();

    }

    /**
     * When logoVisible is set, only a hide request acts: the layout goes GONE at once, with no
     * animation, and a show request is ignored. When it is clear, a show request fades the logo in
     * and posts launcher mode 3 after fadeInDuration. A hide request fades out a still-visible
     * logo and posts mode 4 after fadeOutDuration minus 100, for example 400 ms for a 500 ms
     * duration.
     */
    public final void animateLogo(final boolean show) {

        if (logoVisible) {
            if (!show) {
                logoLayout.setVisibility(View.GONE);
                return;
            }
        } else {
            if (show) {

                logoLayout.setVisibility(View.VISIBLE);
                logoVisible = true;
                logoLayout.startAnimation(fadeInAnimation);
                handler.postDelayed(new LoginLinkLauncher(this, 3), fadeInDuration);
                return;
            }
            if (logoLayout.getVisibility() == View.VISIBLE) {

                logoVisible = true;
                logoLayout.startAnimation(fadeOutAnimation);
                handler.postDelayed(new LoginLinkLauncher(this, 4), fadeOutDuration - 100);
            }
        }
    }
}
