package telsanix.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.cloud.progressbar.ProgressButton;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.maplibre.android.geometry.LatLng;
import ru.rustore.sdk.install.referrer.InstallReferrerClient;
import sidemenu.SidemenuSampleActivity;
import telsanix.activity.leftmenu.ChatBetweenDriversActivity;
import telsanix.activity.leftmenu.MapWithDrivers;
import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.activity.ordermenu.AdressActivity2;
import telsanix.activity.ordermenu.AdressActivity;
import telsanix.activity.ordermenu.InfoOrderActivityOSM;
import telsanix.activity.ordermenu.PriceActivity;
import telsanix.activity.ordermenu.TaxometrActivity;
import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.tab.SquareActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.map.DriverMapView;
import unnamed.AlertSoundThread;
import unnamed.AppWorker;
import unnamed.BackgroundTask;
import unnamed.ConnectionThread;
import unnamed.DbAdapter;
import unnamed.DelayedMessageThread;
import unnamed.DisconnectWatch;
import unnamed.DriverEntry;
import unnamed.GpsIndicator;
import unnamed.InstallReferrerListener;
import unnamed.LocationTracker;
import unnamed.MapTypeProvider;
import unnamed.MoveCameraTask;
import unnamed.NetworkLocationConfig;
import unnamed.NotificationPayload;
import unnamed.OrderDialogHelper;
import unnamed.PermissionHelper;
import unnamed.PriceView;
import unnamed.S3FallbackManager;
import unnamed.SoundLoader;
import unnamed.SoundPlayer;
import unnamed.StringStorage;
import unnamed.TariffState;
import unnamed.TaxiInterface;
import unnamed.TaxometrCalculator;
import unnamed.TaxometrDao;
import unnamed.TextToSpeechInitListener;
import unnamed.TimedValue;
import unnamed.TodoDatabase;
import unnamed.ZoneData;

/**
 * The app's Application: settings, the shared state of the screens and the line to the firm's
 * server. Its members are those that the app's files call.
 */
public class OsmandApplication extends Application {

    // ---- settings and start ----

    /** On or off shift; the main screen, when open, also shows or hides its status views. */
    public void setActiveState(boolean active) {
        if (mainActivity != null)
            mainActivity.setActive(active);
        else
            setWorking(active);
    }

    /** The registration form's photo fields, by position (StepperActivity), and the encoded photos by field key. */
    public final ArrayList<Boolean> photoVisibleFlags = new ArrayList<>();
    public final ArrayList<Boolean> photoReadyFlags = new ArrayList<>();
    public final ArrayList<JSONObject> photoFilters = new ArrayList<>();
    public final ArrayList<String> photoCategories = new ArrayList<>();
    public final ArrayList<String> photoKeys = new ArrayList<>();
    public final ArrayList<String> photoTitles = new ArrayList<>();
    public final ArrayList<String> photoPaths = new ArrayList<>();
    public final ArrayList<Button> photoButtons = new ArrayList<>();
    public final HashMap<String, String> photoBase64Map = new HashMap<>();
    /** The phone of the driver who invited this one (sent as phone_predka); nothing in the tree sets it. */
    public String parentPhone = "";

    /** The pass field of the login requests: the MD5 of the password in hex (the app's own method is not in the tree). */
    public static String encodePassword(String pass) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(pass.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON of a login link "...?<base64>[&<time>]" (login, id_firm, token). */
    public String decodeLinkData(String link) {
        String data = link.substring(link.indexOf('?') + 1);
        if (data.indexOf('&') > 0) data = data.substring(0, data.indexOf('&'));
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** The app's signature, sent as "sign": the MD5 of its signing certificate, "" when there is none. */
    public String getSign() {
        try {
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : encodePassword(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** After a new login while the main screen waits to restart: the saved account and firm, and the line again. */
    public void restoreSession() {
        applyServerSettings();
        connect();
    }

    /** The store page of an app. */
    public String getStoreUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    /** The installed Telegram app, null when none is. */
    public String getTelegramPackage() {
        for (String name : new String[]{"org.telegram.messenger", "org.telegram.messenger.web"}) {
            try {
                getPackageManager().getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }

    /** The firm and the driver's account, loaded from the settings in onCreate. */
    public String login = "";
    public String password = "";
    public String firmId = "";
    public String firmName = "";
    public String numFirm = "";
    public String idBort = "";
    public String serverJar = "";
    public String serverJarMulti = "";
    public String webServer = "";
    public String webServerMulti = "";
    public String ipVpn = "";
    public String dispatcherPhone = "";
    public String dbName = "";
    public String serverUser = "";
    public int port;
    /** Central firm-list hosts: the settings "primary_server_host" / "secondary_server_host". */
    public String primaryServerHost = "";
    public String secondaryServerHost = "";
    public boolean loggedIn;
    public Intent returnIntent;
    public Activity currentActivity;
    public Activity permissionRequestActivity;

    /** The running application, set in onCreate. */
    public static OsmandApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applyServerSettings();
        idBort = boardId = getSetting("idbort");
        applySettings();
        orderDialogHelper = new OrderDialogHelper(this);
        new AppWorker(6, this); // sets up the sound pool and loads the built-in sounds
    }

    public SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** A saved string setting, "" when absent. */
    public String getSetting(String key) {
        Object value = settings().getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** "true"/"false" are kept as booleans: the switches of the settings screen read them so. */
    public void putSetting(String key, String value) {
        if ("true".equals(value) || "false".equals(value))
            settings().edit().putBoolean(key, Boolean.parseBoolean(value)).commit();
        else
            settings().edit().putString(key, value).commit();
    }

    /** A numeric setting (server parameters are saved as text), 0 when absent or not a number. */
    public int getIntSetting(String key) {
        try {
            return Integer.parseInt(getSetting(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Reads the firm and the account back from the settings. */
    public void applyServerSettings() {
        login = getSetting("login");
        driverLogin = login;
        password = getSetting("password");
        firmId = getSetting("firmId");
        firmName = getSetting("firmName");
        numFirm = getSetting("numfirm");
        serverJar = getSetting("serverjar");
        webServer = getSetting("webServer");
        webServerMulti = getSetting("webServerMulti");
        dispatcherPhone = getSetting("phoneNumberCallBase");
        dbName = getSetting("dbName");
        serverUser = getSetting("serverUser");
        ipVpn = getSetting("ipVpn");
        port = getIntSetting("port");
        primaryServerHost = getSetting("primary_server_host");
        secondaryServerHost = getSetting("secondary_server_host");
        domainName = domainIp = primaryServerHost;
    }

    public void saveServerConfig(String dbName, String firmId, String serverJar, String serverUser, String webServer,
                                 int port, String ipVpn, String firmName) {
        putSetting("dbName", dbName);
        putSetting("firmId", firmId);
        putSetting("serverjar", serverJar);
        putSetting("serverUser", serverUser);
        putSetting("webServer", webServer);
        putSetting("port", String.valueOf(port));
        putSetting("ipVpn", ipVpn);
        putSetting("firmName", firmName);
    }

    /** The account, and the id that its login gave (idBort), which the main screen and the balance page read as boardId. */
    public void saveCredentials(String phone, String pass, boolean save) {
        login = phone;
        driverLogin = phone;
        password = pass;
        boardId = idBort;
        if (save) {
            putSetting("login", phone);
            putSetting("password", pass);
            putSetting("idbort", idBort);
        }
    }

    /** Login is needed until a phone and a password are saved. */
    public boolean isLoginRequired() {
        return TextUtils.isEmpty(login) || TextUtils.isEmpty(password);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** The screen to come back to after login. */
    public void setReturnIntent(Intent intent) {
        returnIntent = intent;
    }

    /** The firm's web server with its scheme (the licence page posts to it), "" while no firm is set. */
    public String getWebServerAddress() {
        return TextUtils.isEmpty(webServer) ? "" : getServerUrl();
    }

    public String getNumFirm() {
        return numFirm;
    }

    /** The app's package, which names the firm group to the central server. */
    public String getPackageNameParam() {
        return getPackageName();
    }

    /** The central hosts, primary first. */
    public ArrayList<String> getServerHosts() {
        return new ArrayList<>(Arrays.asList(primaryServerHost, secondaryServerHost));
    }

    /** Firm field of a JSON object as text, "" when absent. */
    public static String getJsonString(String key, JSONObject json) {
        return json.optString(key, "");
    }

    /** A context whose resources use the language of the setting "locale" and the day or night of "app_theme", when set. */
    public Context wrapContext(Context base) {
        return configureContext(base, true);
    }

    /** A string in the language of the setting "locale": the theme is no matter for strings, so no context is made for it. */
    public String getLocalizedString(int resId) {
        return configureContext(this, false).getString(resId);
    }

    /** base itself when neither the language nor (withTheme) the day or night changes it, else a context with them. */
    private Context configureContext(Context base, boolean withTheme) {
        String lang = PreferenceManager.getDefaultSharedPreferences(base).getString("locale", "");
        Configuration config = new Configuration(base.getResources().getConfiguration());
        if (!(withTheme && applyThemeToConfiguration(config, getAppTheme(this))) && TextUtils.isEmpty(lang))
            return base;
        if (!TextUtils.isEmpty(lang))
            config.setLocale(new Locale(lang));
        return base.createConfigurationContext(config);
    }

    /** Each screen, once its content is set, becomes the app's current activity. */
    public static void setupActivity(Activity activity) {
        ((OsmandApplication) activity.getApplication()).currentActivity = activity;
    }

    public void logMessage(String message) {
        Log.i("telsanix", message);
    }

    public void logEvent(String event) {
        Log.i("telsanix", event);
    }

    public void logException(Throwable e) {
        Log.e("telsanix", String.valueOf(e), e);
    }

    public void logJsonError(String key, JSONObject json) {
        Log.w("telsanix", "no " + key + " in " + json);
    }

    // ---- connection and requests ----

    /** The line to the firm's server (unnamed.ConnectionThread) and its state. */
    public String phoneNumber = "";
    public String versionName = "";
    public String preOrderData = "";
    public boolean connected;
    public boolean hasActiveConnection;
    public boolean fallbackMode;
    public boolean connectionBlocked;
    public boolean delayReconnect;
    public boolean debugLogging;
    public boolean keepAlive;
    public volatile boolean networkEnabled = true;
    public int reconnectAttempts;
    public JSONArray pendingEvents = new JSONArray();
    /** Server parameters ("params" lines) and other answers kept under their tag. */
    public JSONObject serverParams = new JSONObject();
    public JSONArray chatMessages = new JSONArray();
    public JSONArray announcements = new JSONArray();
    public final TaxiInterface taxiInterface = new TaxiInterface();
    public final S3FallbackManager s3Fallback = new S3FallbackManager(this);

    public TaxiInterface getTaxiInterface() {
        return taxiInterface;
    }

    /** The body of a "crypt:" line; the cipher is not in the tree, so it goes plain. */
    public String encryptCommand(String command) {
        return command;
    }

    /** The token of the login line. */
    public String getAuthToken() {
        return password;
    }

    /** The latest status command ("04:...") given while offline: sent first on reconnect. */
    public String getPendingCommand() {
        String command = getSetting("pending_command");
        putSetting("pending_command", "");
        return command;
    }

    public String getServerParam(String name) {
        return serverParams.optString(name, "");
    }

    public synchronized void setServerParams(JSONObject params) throws JSONException {
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            serverParams.put(key, params.get(key));
        }
    }

    /** The firm's web server: "http://" + the firm's web_server (its multi list wins, first entry). */
    public String getServerUrl() {
        return "http://" + getServerList().get(0);
    }

    /** The firm's web servers: web_server_multi (comma list) when set, else web_server. */
    public ArrayList<String> getServerList() {
        String multi = webServerMulti.trim();
        if (multi.isEmpty() || multi.equals("null"))
            return new ArrayList<>(Arrays.asList(webServer));
        return new ArrayList<>(Arrays.asList(multi.split("\\s*,\\s*")));
    }

    public String postRequest(String url, List<org.apache.http.NameValuePair> values) {
        return postRequest(40000, url, values);
    }

    /** A form POST; the answer's text, or "connectionerror" when the server can't be reached. */
    public String postRequest(int timeoutMs, String url, List<org.apache.http.NameValuePair> values) {
        try {
            StringBuilder form = new StringBuilder();
            for (org.apache.http.NameValuePair value : values) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(value.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value.getValue()), "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(timeoutMs);
            http.setReadTimeout(timeoutMs);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            http.getOutputStream().write(form.toString().getBytes("UTF-8"));
            return readAnswer(http);
        } catch (SSLException e) {
            return "connectionerrorSSL";
        } catch (Exception e) {
            logException(e);
            return "connectionerror";
        }
    }

    public static String httpGet(String url) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(40000);
            http.setReadTimeout(40000);
            return readAnswer(http);
        } catch (Exception e) {
            return "connectionerror";
        }
    }

    static String readAnswer(HttpURLConnection http) throws IOException {
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8").trim();
        } finally {
            http.disconnect();
        }
    }

    /** The line last started. */
    public ConnectionThread connection;
    /** The line logged in now (set by ConnectionThread). */
    public ConnectionThread activeConnection;
    public ConnectionThread lastConnection;
    private int connectionCount;

    /** Opens the line to the firm's line server (setting serverjar, "host:port"); reopened after it drops. */
    public synchronized void connect() {
        keepAlive = true;
        if (connection != null && !connection.stopped)
            return;
        phoneNumber = login;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            logException(e);
        }
        String multi = serverJarMulti.trim();
        String address = multi.isEmpty() || multi.equals("null") ? serverJar : multi.split(",")[0].trim();
        connection = new ConnectionThread(++connectionCount, address, this);
    }

    public boolean isOnline() {
        ConnectionThread line = activeConnection;
        return line != null && line.connected;
    }

    public boolean isConnected() {
        return isOnline();
    }

    public void onConnectionClosed(ConnectionThread line) {
        connected = false;
        reconnectAttempts++;
    }

    /** A finished line gives up its place; the latest one is reopened while the app stays online and needs no login. */
    public synchronized void releaseConnection(ConnectionThread line) {
        if (activeConnection == line && line.stopped) {
            activeConnection = null;
            hasActiveConnection = false;
        }
        if (line == connection && line.stopped && keepAlive && networkEnabled && !needsLogin(false)) {
            connection = null;
            connect();
        }
    }

    /** Closes the line and keeps it closed. */
    public synchronized void disconnect() {
        keepAlive = false;
        if (connection != null)
            connection.close();
    }

    /** Sends one command line; while offline a status command waits as the pending command, others in command_buffer3. */
    public void sendCommand(String command) {
        sendCommand(command, "");
    }

    public synchronized void sendCommand(String command, String tag) {
        ConnectionThread line = activeConnection;
        if (line != null && line.connected && line.trySendLine(taxiInterface.encode(command)))
            return;
        if (command.startsWith("04:")) {
            putSetting("pending_command", command);
        } else {
            String buffer = getSetting("command_buffer3");
            putSetting("command_buffer3", buffer.isEmpty() ? command : buffer + "&" + command);
        }
    }

    /** A command kept while offline leaves the queue (the pending status command or command_buffer3), so it is not sent. */
    public synchronized void removeQueuedCommand(String command) {
        if (getSetting("pending_command").equals(command))
            putSetting("pending_command", "");
        List<String> kept = new ArrayList<>(Arrays.asList(getSetting("command_buffer3").split("&")));
        if (kept.remove(command))
            putSetting("command_buffer3", String.join("&", kept));
    }

    /** A location line ("00;..."): sent only while online, a stale one is not kept. */
    public void sendLocation(String line) {
        ConnectionThread active = activeConnection;
        if (active != null && active.connected)
            active.trySendLine(taxiInterface.encode(line));
    }

    /** The order's route point and taximeter message as a trip event. */
    public void sendTrack(String orderId, String lastPoint, String message) {
        sendCommand("01:track;" + orderId + ";" + lastPoint + ";" + message);
    }

    // ---- taximeter and location ----

    /** The slot of soundPlayer that holds each downloaded sound, by name (SoundLoader, AppWorker). */
    public final Map<String, Integer> soundSlots = new ConcurrentHashMap<>();

    public void setSoundName(int slot, String name) {
        soundSlots.put(name, slot);
    }

    /** Puts statusText before the driver (e.g. a mock-location warning from LocationTracker). */
    public void alertUser() {
        showNotice(2, statusText);
    }

    /** The meter's state as the location lines carry it ("taxometrStatus"). */
    public String getTaximeterState() {
        return taxometrStatus;
    }

    /** The meter stops counting (the order's end, or blocked without automatic time); its total stays for the report and the lines carry "stop". */
    public void stopTaximeter(String state) {
        logMessage("taximeter stopped, state was " + state);
        taxometrStatus = "stop";
        if (additionService != null)
            additionService.resetPrice();
    }

    /** The last GnssStatus summary (GnssSatelliteCallback, satellite log mode 1), sent as "sat_info". */
    public JSONArray satelliteInfo;

    /** GPS control ("gps_status" of the tariff): too few satellites count as lost GPS. */
    public boolean isGpsCheckEnabled() {
        return gpsStatus == 1;
    }

    /** A notice in the status bar (channel "notices"). */
    public void showNotification(String title, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel("notices", getString(R.string.app_name2), NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(title.hashCode(), new NotificationCompat.Builder(this, "notices").setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title).setContentText(text).setStyle(new NotificationCompat.BigTextStyle().bigText(text)).build());
    }

    /** The package used last within a minute (usage access), "" when unknown. */
    public String getForegroundPackage() {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        String last = "";
        long lastTime = 0;
        List<UsageStats> stats = usage != null ? usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60000, now) : null;
        if (stats != null)
            for (UsageStats s : stats)
                if (s.getLastTimeUsed() > lastTime) {
                    lastTime = s.getLastTimeUsed();
                    last = s.getPackageName();
                }
        return last;
    }

    /** Brings the app's main screen back over another app. */
    public void bringAppToFront() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null)
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /** The order's tariff and meter figures as AdditionService applies and restores them (file "tax_data"). */
    public double tarifForKm;
    public double tarifForHour;
    public double tarifMinWait;
    public double tarifMinim;
    public double podacha;
    public double predzakaz;
    public double skidka;
    public double priceS;
    public double priceT;
    public double curPrice;
    public double distanceSumm;
    public double afterBorderWait;
    public double timeBorderWait;
    public double bespl;
    public double bonus;
    public double clientDebt;
    public double clientPromoPercent;
    public double countSecCalcProbka;
    public double distPodachaV2;
    public double fixPrice;
    public double fixPrice2;
    public double fixPricePodacha;
    public double fixPriceRoute;
    public double kRegOrderPrice;
    public double minimalkaForDriver;
    public double nakrutkaZaTochku;
    public double neustoika;
    public double notLess;
    public double optionFix;
    public double optionProc;
    public double otkatProc;
    public double plus;
    public double poinBX;
    public double poinBY;
    public double polygonKmTariff;
    public double zoneKmTariff;
    public double zoneRoutePrice;
    public double priceCrossCityPolygon;
    public double priceDoTochka;
    public double priceForFirstPoint;
    public double priceForGibrid;
    public double priceGibridForDriver;
    public double priceKmForDriver;
    public double priceN;
    public double priceNakrutka;
    public double pricePN;
    public double priceProstoi;
    public double priceRoute;
    public double priceZaPodachuBaza;
    public double priceZaPodachuV2;
    public double priceZonesKm;
    public double promoLimit;
    public double promoSkidkaBaza;
    public double radiusOtTochkiB;
    public double razmerSkidki;
    public double startSkidki;
    public double reverseDetectFactor;
    public double reverseDetectLimit;
    public double tmpPricePodacha;
    public double tmpPriceRoute;
    public double zaSms;
    public double extraPrice;
    public double koefBackRoad = 1;
    public double priceKoef = 1;
    public double scaleFactor = 1;
    public double reverseScaleFactor = 1;
    public double prostoiMaxDist;
    public double smallMoveDist;
    public double tochkaMinDist;
    public double minSendDistance;
    public double downtimeMoveLimit;
    public double agreedPrice;
    public double priceOnTabValue;
    public double compensationSum;
    public double compensationRate;
    public double compensationLimit;
    public double shiftSum;
    public double urgencySum;
    public double pauseSum;
    public double distanceSum;
    public double tripDistance;
    public double tripTime;
    public double idleTime;
    public double currentSpeed;
    public double currentBearing;
    public double currentAltitude;
    public double currentAccuracy;
    public double azimuth;
    public Double zonesStartTarif;
    public int intervalProbki;
    public int limitSummProbki;
    public int rubChasAfterLimit;
    public int mFree;
    public int skidka2;
    public int timeMin;
    public int timeUp;
    public int timeShiftFree;
    public int timesumShift;
    public int roundPriceNumberTarif;
    public int timesumProstoiCur;
    public int timeElapsed;
    public int minProstoiSec;
    public int driverStatusCode;
    public int orderState;
    public int uchitivatMinimalkuZaGorodom;
    public int sumDopPoints;
    public int multiPolygon;
    public int countFastSegments;
    public int shortLog;
    public int probkaTimerMode;
    public int smallMoveFilter;
    public int blockWithoutAutoTime;
    public int blockForeignApps;
    public int trackIdleEnabled;
    public int emergencyLocationInit;
    public int forceLocationInit;
    public int satelliteLogMode;
    public int locationMode;
    public int extendedLocationInfo;
    public int extendedDiagnostics;
    public int onShift;
    public int satelliteTimeoutSec;
    public int coordinateTimeoutSec;
    public int gpsTimeoutSec;
    public int gpsLostNewsInterval;
    public int locationSendInterval;
    public int locationSkipCount;
    public int smallMoveTime;
    public int unitSystem;
    public int priceOnTab;
    public int pauseCount;
    public int batteryPercent;
    public int fuelPercent;
    public int foregroundId = 1;
    public int prostoiSec;
    public long lastInterval;
    public int sdkVersion = Build.VERSION.SDK_INT;
    public int dbPort;
    public long lastInitTime;
    public long tempTimeProbki;
    public long timeNtcStart;
    public long timeSumm;
    public long stopTime;
    public long slowTime;
    public long probkaTime;
    public long afterStopTime;
    public long driveTimeMs;
    public long paidTimeMs;
    public long pauseTimeMs;
    public long prevLocationTime;
    public long lastSentTime;
    public long gpsLostNewsTime;
    public long presetPositionTime;
    public long trafficJamMillis;
    public long trafficJamDelay;
    public boolean flajok;
    public boolean routeTarif;
    public boolean tochkaOnInit;
    public boolean calcPriceTochka;
    public boolean pervayaKoordinata;
    public boolean pervoeUsloviePribavki;
    public boolean vtoroeUsloviePribavki;
    public boolean bilNeVGorode;
    public boolean vgorodeStartPoint;
    public boolean distDoAdresaTrue;
    public boolean taxometrPausa;
    public boolean usePodachaBaza;
    public boolean subtractBaseTariff;
    public boolean isClientAppZone;
    public boolean debugGps;
    public boolean debugMode;
    public boolean overlayHidden;
    public boolean sendSms;
    public boolean autoStart;
    public boolean blockingSuspended;
    public boolean stopping;
    public boolean ignoreMockLocation;
    public boolean onlineSent;
    public boolean trackingEnabled = true;
    public boolean tracksEnabled;
    public boolean activityVisible;
    public String slugba = "";
    public String smsPhone = "";
    public String jsonRoute = "";
    public String idStartZones = "";
    public String tmpIdCurZones = "";
    public String taxometrStatus = "";
    public String currentOrderId = "";
    public String screenButtons = "";
    public String deviceId = "";
    public String remoteAddr = "";
    public String soundName = "";
    public String debugInfo = "";
    public String debugStatus = "";
    public String[] podachaPoints = new String[0];
    public JSONArray idStartZonesAll = new JSONArray();
    public JSONArray idCurZonesAll = new JSONArray();
    public JSONArray tmpIdCurZonesAll = new JSONArray();
    public JSONArray goToPoints = new JSONArray();
    public JSONArray idZonePatch = new JSONArray();
    public JSONArray logMessageBuffer = new JSONArray();
    public JSONObject tableRoutes;
    public HashMap actualTracks = new HashMap();
    public Map<String, DriverEntry> dopAddresses = new LinkedHashMap<>();
    public Location prevLocation;
    public Location lastSentLocation;
    public Location presetPosition;
    public Location backRoutePoint;
    public LocationManager locationManager;
    public Vibrator vibrator;
    public LocationTracker gpsListener = new LocationTracker(this);
    public NetworkLocationConfig locationConfig = new NetworkLocationConfig(this);
    public TariffState tariffState;
    public MapWithDrivers mapActivity;
    /** Downtime (waiting) shown as running on the main screen. */
    public final Flag waitingState = new Flag();

    public static final class Flag {
        public volatile boolean active;
    }
    public SoundPlayer soundPlayer = new SoundPlayer(this);
    public InfoOrderActivityOSM infoOrderActivity;
    public TaxometrActivity taxometrActivity;
    public final SimpleDateFormat logDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());

    public int toInt(String value) {
        // A square's count "orders/free drivers" ("2/4") counts by its orders.
        return value == null ? 0 : (int) toDouble(value.split("/")[0]);
    }

    /** "yyyy-MM-dd HH:mm:ss" (the time of a meter init line) as ms, 0 when it can't be read. */
    public long stringToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public double roundPrice(double price) {
        return roundFinalPrice(price);
    }

    /** Kilometres in the unit of the setting unitSystem (1: miles). */
    public double convertDistance(double km) {
        return unitSystem == 1 ? km / 1.609344 : km;
    }

    public void deleteFileSetting(String key) {
        getSharedPreferences("tax_data", MODE_PRIVATE).edit().remove(key).commit();
    }

    public boolean isLoggingEnabled() {
        return getIntSetting("log_taxometr") == 1;
    }

    /** Waiting started by the driver's button: downtime then ends only by the button. */
    public boolean isManualWaiting() {
        return getBoolSetting("manual_waiting");
    }

    public boolean isAutoTimeEnabled() {
        return Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    public boolean isGpsActive() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public Location getLastKnownLocation() {
        try {
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return gpsListener.lastLocation;
        }
    }

    /**
     * The price of the service's counting by TaxometrCalculator's formula, over the fields above: priceItog with its parts.
     * Like the calculator with its zone distance, it sets priceZaPodachu from the delivery distance at the intercity rate.
     */
    public JSONObject buildPriceJson(boolean applyBespl, boolean smsFromFunction) {
        JSONObject json = new JSONObject();
        TaxometrCalculator meter = new TaxometrCalculator(this, 0);
        meter.curPrice = curPrice; meter.priceT = priceT; meter.tarifMinim = tarifMinim; meter.tarifMinWait = tarifMinWait;
        meter.tarifForHour = tarifForHour; meter.podacha = podacha; meter.skidka = skidka; meter.skidka2 = skidka2;
        meter.fixPrice = fixPrice; meter.fixPrice2 = fixPrice2; meter.fixPriceRoute = fixPriceRoute; meter.fixPricePodacha = fixPricePodacha;
        meter.priceRoute = priceRoute; meter.priceForGibrid = priceForGibrid; meter.optionFix = optionFix; meter.optionProc = optionProc;
        meter.bonus = bonus; meter.priceShiftPredz = priceShiftPredz; meter.neustoika = neustoika; meter.pricePN = pricePN;
        meter.zaSMS = zaSms; meter.priceNakrutka = priceNakrutka; meter.plus = plus; meter.startSkidki = startSkidki;
        meter.razmerSkidki = razmerSkidki; meter.bespl = bespl; meter.timeProbkiMillis = tempTimeProbki;
        meter.priceZaPodachu = priceZaPodachu; meter.zoneDistance = distPodacha;
        if (additionService != null)
            meter.tarifForKmMg = additionService.tarifMgPerKm;
        double price = meter.calcPrice(applyBespl, smsFromFunction);
        priceZaPodachu = meter.priceZaPodachu;
        try {
            json.put("pricePW", meter.waitPrice).put("curPrice", curPrice).put("podacha", podacha).put("priceItog", price);
        } catch (JSONException e) {
            logException(e);
        }
        return json;
    }

    public double calcPrice(boolean applyBespl, boolean smsFromFunction) {
        return buildPriceJson(applyBespl, smsFromFunction).optDouble("priceItog", 0);
    }

    /** The start zone of the order: the current zones where the meter started; none before the first fix. */
    public void detectStartZone(Location location, String tarifId) {
        if (location != null)
            checkZones(location.getLatitude(), location.getLongitude(), 0, tarifId);
        idStartZones = location != null ? idCurZones : "";
        saveFileSetting("id_start_zones", idStartZones, "tax_data");
    }

    /**
     * The price zones that hold the point set the meter's zone rates: priceZoneList's polygons with their rows in
     * priceZoneInfo (0 id, 1 the tariff it prices or "" for all, 2 name, 3 km rate in the zone, 4 km rate that
     * replaces the tariff, 5 the zone's price). Their ids go to idCurZonesAll, the first to idCurZones; the highest
     * rates to zoneKmTariff and polygonKmTariff, the sum of the prices to priceZones; all 0 outside every zone.
     * Returns the zones log of the location line. No code in the tree fills the zone list (README).
     */
    public String checkZones(double lat, double lon, double dist, String tarifId) {
        JSONArray ids = new JSONArray();
        double kmRate = 0, polygonRate = 0, price = 0;
        List<ZoneData> zones = priceZoneList;
        for (int i = 0; zones != null && priceZoneInfo != null && i < zones.size() && i < priceZoneInfo.length; i++) {
            String[] row = priceZoneInfo[i];
            if (row.length < 6 || !row[1].isEmpty() && !row[1].equals(tarifId) || !isInZone(zones.get(i), lat, lon))
                continue;
            ids.put(row[0]);
            kmRate = Math.max(kmRate, toDouble(row[3]));
            polygonRate = Math.max(polygonRate, toDouble(row[4]));
            price += toDouble(row[5]);
        }
        idCurZonesAll = ids;
        idCurZones = currentZoneId = ids.optString(0, "");
        zoneKmTariff = kmRate;
        polygonKmTariff = polygonRate;
        priceZones = price;
        return "zones=" + ids + ";tarif=" + tarifId + ";dist=" + dist + ";km=" + kmRate + ";polygon=" + polygonRate + ";price=" + price;
    }

    /** Whether a zone's polygon holds the point (a ray to the east crosses its edges an odd number of times). */
    public static boolean isInZone(ZoneData zone, double lat, double lon) {
        boolean inside = false;
        double[] ys = zone.latitudes, xs = zone.longitudes;
        for (int i = 0, j = ys.length - 1; i < ys.length; j = i++) {
            if ((ys[i] > lat) != (ys[j] > lat) && lon < (xs[j] - xs[i]) * (lat - ys[i]) / (ys[j] - ys[i]) + xs[i])
                inside = !inside;
        }
        return inside;
    }

    /** Counts the extra point just reached: its price goes into the sum of extra points. */
    public void countDopPoint() {
        sumDopPoints++;
        nakrutkaZaTochkuSumm += nakrutkaZaTochku;
        saveFileSetting("nakrutka_za_tochku_summ", String.valueOf(nakrutkaZaTochkuSumm), "tax_data");
    }

    /** Clears the per-order extras when a new order comes. */
    public void resetOrderData() {
        sumDopPoints = 0;
        nakrutkaZaTochkuSumm = 0;
        idStartZones = "";
        idStartZonesAll = new JSONArray();
        dopAddresses.clear();
    }

    public void setOrderId(String orderId) {
        currentOrderId = orderId;
        putSetting("idorder", orderId);
    }

    /** An SOS line to the server ("03:" + the command kept in sosCommand). */
    public boolean canSendSos() {
        return isOnline();
    }

    public void sendSos() {
        String command = getSetting("sosCommand").equals("sos") ? "stop_sos" : "sos";
        putSetting("sosCommand", command);
        sendCommand("03:" + command);
    }

    public void sendTrackMessage(String message) {
        sendCommand("05 log=" + message);
    }

    public void updatePosition(double latitude, double longitude) {
        putSetting("last_lat", String.valueOf(latitude));
        putSetting("last_lon", String.valueOf(longitude));
    }

    /** A log line acknowledged late: shown once it is 10 s old (BackgroundTask). */
    public final TimedValue pendingAck = new TimedValue();

    /** Sends one line now; false when the line is down. */
    public boolean trySend(String line) {
        ConnectionThread active = activeConnection;
        return active != null && active.connected && active.trySendLine(taxiInterface.encode(line));
    }

    public void announce(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /** Says the text aloud; the first time the speech engine starts and says it once ready (TextToSpeechInitListener). */
    public void speak(String text) {
        if (textToSpeech == null)
            textToSpeech = new TextToSpeech(this, new TextToSpeechInitListener(text, this));
        else
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /** The service's ongoing notification (icon 0: the app's icon). */
    public Notification buildNotification(int iconId, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel("state", getString(R.string.app_name2), NotificationManager.IMPORTANCE_LOW));
        return new NotificationCompat.Builder(this, "state").setSmallIcon(iconId != 0 ? iconId : R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name2)).setContentText(text).setOngoing(true).build();
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context != null ? context : this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The driver ends the running order from the meter: "05:end_trip:<order>". */
    public void endOrder() {
        sendCommand("05:end_trip:" + additionService.getOrderId());
    }

    public void onServiceStopped() {
        additionService = null;
    }

    /** Plain distance between two points as the route distance ("distance" in km). */
    public static JSONObject getRouteDistance(double lat1, double lat2, double lon1, double lon2) throws JSONException {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return new JSONObject().put("distance", result[0] / 1000.0);
    }

    /** Tariff and meter state shared by the service and the meter (AdditionService sets it from the order's tariff). */
    public int vgorode; // 2: outside the city
    public double minSpeed; // km/h: slower counts as standing (waiting)
    public int timesumProstoi; // waiting time, ms
    public int timeMinProbka; // ms of trip after which the minimum counts as worked
    public long prostoiBorder; // ms of trip before slow intervals are billed by time
    public long probkaResetMillis = 10000; // ms above the speed that end the jam state
    public long pauseTime; // when the meter was paused, 0 while running
    public boolean probkaEnabled = true;
    public boolean waitingAllowed = true;
    public boolean najaliDopAdress;
    public boolean backRouteEnabled;
    public boolean countStaticMovement;
    public boolean showPriceGibrid;
    public boolean sendTrack;
    public int freeWaitSeconds;
    public int subtractFreeWait;
    public int alwaysAddSms;
    public int takeTimeIfNoGps;
    public int calcMode;
    public int circleCheck;
    public int distanceMode;
    public int gpsStatus;
    public int logPriceDetails;
    public int taxLogMode = 1;
    public int priceScale = 2;
    public int roundPriceNumber;
    public double circleMinDistance;
    public double circleMinTime;
    public double maxJumpDistance = 1000;
    public double pointRadius = 100;
    public double lastDist;
    public double distPodacha;
    public double distPodachaForAddress;
    public double priceZaPodachu;
    public double priceZones;
    public double priceZonesDopAdres;
    public double priceShiftPredz;
    public double nakrutkaZaTochkuSumm;
    public double priceMultiplier;
    public double tarifSurchargePercent;
    public double pricePodacha;
    public String jsonKmTable = "";
    public String idCurZones = "";
    public String defaultSlugba = "";
    public String qrCommand = "";
    public String taxStat = "";
    public String statusInfo = "";
    public String trackUrl = "";
    public String[] zonePoints = new String[0];
    public Timer waitingTimer;
    public AdditionService additionService;
    public PriceView taxometerView;
    public TaxometrDao taxometrDao;

    /** A settings file of its own (the meter keeps "tax_data"+order and "jsonTaxometr"+order). */
    public void saveFileSetting(String key, String value, String file) {
        getSharedPreferences(file, MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public String getFileString(String key, String file) {
        return getSharedPreferences(file, MODE_PRIVATE).getString(key, "");
    }

    public double getFileDouble(String key, String file) {
        return toDouble(getFileString(key, file));
    }

    public int getFileInt(String key, String file) {
        return (int) toDouble(getFileString(key, file));
    }

    public long getFileLong(String key, String file) {
        return (long) toDouble(getFileString(key, file));
    }

    public boolean getFileBoolean(String key, String file) {
        return Boolean.parseBoolean(getFileString(key, file));
    }

    public double getDoubleSetting(String key) {
        return toDouble(getSetting(key));
    }

    public long getLongSetting(String key) {
        return (long) toDouble(getSetting(key));
    }

    public boolean getBoolSetting(String key) {
        return Boolean.parseBoolean(getSetting(key));
    }

    public void removeSetting(String key) {
        settings().edit().remove(key).commit();
    }

    /** A number as the server writes it ("12,5" too); 0 when empty or not a number. */
    public double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim().replace(',', '.'));
        } catch (Exception e) {
            return 0;
        }
    }

    public double round(int digits, double value) {
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /** The price as shown: rounded to "round_price_number" digits. */
    public double roundFinalPrice(double price) {
        return round(roundPriceNumber, price);
    }

    /** Meters between two points; note the order: both latitudes, then both longitudes. */
    public double distance(double lat1, double lat2, double lon1, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    /** A per-km tariff with the firm's surcharge percent. */
    public double adjustTariff(double tarif) {
        return tarif + tarif * tarifSurchargePercent / 100.0;
    }

    public boolean isProbkaEnabled() {
        return probkaEnabled;
    }

    public boolean isWaitingAllowed() {
        return waitingAllowed && pauseTime == 0;
    }

    /** Back route: the route price is divided by the setting "back_route_proc". */
    public boolean isBackRoute() {
        return backRouteEnabled;
    }

    /** The hybrid fixed price is shown when the setting "show_fix_price" says so. */
    public boolean isFixPriceShown(boolean withSms) {
        return !withSms && getBoolSetting("show_fix_price");
    }

    public double getPricePodacha() {
        return pricePodacha;
    }

    /** The driver's last good fix, as the GPS listener keeps it. */
    public Location getLastLocation() {
        return gpsListener.lastLocation;
    }

    public TaxometrDao getTaxometrDao() {
        if (taxometrDao == null)
            taxometrDao = new TaxometrDao(this);
        return taxometrDao;
    }

    /** Meter lines for the firm's server, waiting for the line connection to send them. */
    public final ConcurrentLinkedQueue<String> meterLines = new ConcurrentLinkedQueue<>();

    public boolean isInternetAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A track row of the order (messanger=order, date, description=point, analitika=meter record) for insertTrek.php (AppWorker kind 9). */
    public void sendTrackPoint(String orderId, String date, String point, String record) {
        ContentValues values = new ContentValues();
        values.put("messanger", orderId);
        values.put("date", date);
        values.put("description", point);
        values.put("analitika", record);
        getTaxometrDao().db.insert("predz", null, values);
    }

    /** Keeps a track line of the order while offline. */
    public void saveTrackPoint(String orderId, String point, String line) {
        ContentValues values = new ContentValues();
        values.put("idorder", orderId);
        values.put("data", point + ";" + line);
        getTaxometrDao().db.insert("taxometr", null, values);
    }

    // ---- maps ----

    /** The old Yandex maps' layer names: scheme ("map"), satellite ("sat"), people's map ("pmap"). */
    public String[] mapTypeNames() {
        return new String[]{getLocalizedString(R.string.scheme), getLocalizedString(R.string.satellite), getLocalizedString(R.string.people)};
    }

    /** The map types offered (setting map_list_for_driver) and the driver's choice (mapType_driver, else mapType). */
    public final MapTypeProvider mapTypeProvider = new MapTypeProvider(0, this);

    /** The screen's own night mode (its configuration's ui mode). */
    public boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The map's style follows the night mode unless the driver switched it with the theme button (setting map_night). */
    public void applyMapSettings(DriverMapView mapView, Context context) {
        String night = getSetting("map_night");
        mapView.setNight(night.isEmpty() ? isNightMode(context) : Boolean.parseBoolean(night));
    }

    /** The theme button: day style to night style and back, kept for the other maps. */
    public void toggleMapTheme(DriverMapView mapView, Context context) {
        putSetting("map_night", String.valueOf(!mapView.night));
        applyMapSettings(mapView, context);
    }

    /** Moves the map to a point at a zoom; the bearing is left as it is. */
    public static void centerMap(double lat, double lon, double bearing, DriverMapView mapView, double zoom) {
        mapView.runWhenMapReady(new MoveCameraTask(mapView, new LatLng(lat, lon), zoom));
    }

    /** A short notice; length as Toast's (0 short, 1 long). */
    public void showMessage(int length, String text) {
        Toast.makeText(this, text, length).show();
    }

    /** The app's night mode as AppCompat numbers it (2: night); night routes get other colours. */
    public int themeMode;
    /** A point the driver pinned as his position; distances are counted from it first. */
    public LatLng pinnedLocation;
    /** The "I am here" point the driver set on the orders' map, and when (ms). */
    public LatLng yaTutLocation;
    public long yaTutTime;
    /** Map layers from the server: demand hexagons, city boundaries and price zones (ZoneData) with their rows. */
    public JSONArray hexagons;
    public List<ZoneData> cityBoundaries;
    public List<ZoneData> customCityBoundaries;
    public List<ZoneData> priceZoneList;
    public String[][] cityInfo;
    public String[][] customCityInfo;
    public String[][] priceZoneInfo;
    /** The firm's service id ("1165": prices in manats). */
    public String serviceId = "";

    /** A number rounded to digits, as text. */
    public String formatNumber(int digits, double value) {
        return String.valueOf(round(digits, value));
    }

    /** A server flag field: "t" is set. */
    public boolean isFlagSet(String key, JSONObject json) {
        return "t".equals(json.optString(key));
    }

    // ---- chat, messages, settings screens, shop ----

    /** MediaPlayer volume (0..1) of the sounds that SoundPlayer queues. */
    public float soundVolume = 1f;

    /** The drivers' chat screen while it is open. */
    public ChatBetweenDriversActivity chatActivity;
    /** Chat sound on/off, kept in the setting pr_chat_sound by the chat screen. */
    public boolean chatSoundEnabled = true;
    /** Why the server blocked the driver; "" (or "unlock") when he is not blocked. */
    public String blockReason = "";
    public final PermissionHelper permissionHelper = new PermissionHelper(this);
    /** Message templates for the operator from the server, and their ids ("dial" rows are phones). */
    public String[] messageTemplates = new String[0];
    public String[] messageTemplateIds = new String[0];

    /** Keeps a line the driver sent in the history of messages. */
    public void addChatMessage(String who, String text) {
        ContentValues values = new ContentValues();
        values.put("messanger", who);
        values.put("date", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));
        values.put("description", text);
        ((SQLiteDatabase) getTodoDatabase().database).insert("todo", null, values);
    }

    /** The settings screen while it is open. */
    public SettingsActivity settingsActivity;
    /** What the settings screen keeps: orders as text, vibration, the repeated sound of a burning
     *  order, satellite notices, the popup widget, the driver's own options only. */
    public boolean textOrderEnabled = true;
    public boolean vibrationEnabled = true;
    public boolean repeatSoundBurningOrder;
    public boolean satelliteNotifications;
    public boolean popupWidgetEnabled;
    public boolean optionEnabled;
    /** Server flag: 0 when the square tab may not be hidden; 1 while it is hidden. */
    public int hideSquareTab;
    public int audioStreamType = AudioManager.STREAM_MUSIC;
    public SquareActivity squareActivity;

    /** The theme setting "app_theme": "light", "dark" or "system" (the default). */
    public String getAppTheme(OsmandApplication app) {
        String theme = app.getSetting("app_theme");
        return theme.isEmpty() ? "system" : theme;
    }

    /** Applies the theme setting as the night mode of the app's screens. */
    public void reloadTheme() {
        String theme = getAppTheme(this);
        AppCompatDelegate.setDefaultNightMode(theme.equals("dark") ? AppCompatDelegate.MODE_NIGHT_YES
                : theme.equals("light") ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Sets the night bits of a configuration for the theme; false when the theme follows the system. */
    public static boolean applyThemeToConfiguration(Configuration configuration, String theme) {
        if (!theme.equals("dark") && !theme.equals("light"))
            return false;
        int night = theme.equals("dark") ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        return true;
    }

    /** Starts the app again from its launcher screen. */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null)
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The number to which the driver sends an SMS to get his password (from the server). */
    public String smsNumber = "";
    /** Names of the settings' languages and their tags, filled by the settings screen. */
    public final HashMap<String, String> languageCodes = new HashMap<>();

    /** A phone as the server wants it: "+" and digits only. */
    public static String normalizePhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return "+" + digits;
    }

    /** Reads back what the settings screen changed into the flags the app works with. */
    public void applySettings() {
        SharedPreferences prefs = settings();
        textOrderEnabled = prefs.getBoolean("pr_zakaz_textom", true);
        vibrationEnabled = prefs.getBoolean("pr_vibrator", true);
        repeatSoundBurningOrder = prefs.getBoolean("repeat_sound_burning_order", false);
        chatSoundEnabled = prefs.getBoolean(getString(R.string.pr_chat_sound), true);
        satelliteNotifications = prefs.getBoolean(getString(R.string.pr_notifsatelite), false);
        popupWidgetEnabled = prefs.getBoolean(getString(R.string.popup_widget), false);
        debugLogging = prefs.getBoolean(getString(R.string.pr_debug), false);
        positionCheckEnabled = prefs.getBoolean(getString(R.string.pr_zakaz_na_karte), false);
    }

    /** No reconnect after the settings while a login is needed (needsLogin, the same check) or the server blocked the line. */
    public boolean shouldSkipReconnect(boolean showAgain) {
        return needsLogin(showAgain) || connectionBlocked;
    }

    /** The settings are left for the registration: the login screen opens. */
    public void onPreferencesClosed() {
        startActivity(new Intent(this, LoginFormActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** After a language change: the app starts again from its first screen in the new language. */
    public void onLanguageChanged() {
        restartApp();
    }

    /** What the beta-version entry of the settings tells: how to join the test of the app. */
    public String getBetaVersionText() {
        return "https://play.google.com/apps/testing/" + getPackageName();
    }

    /** The driver's place in the queue ("poz" of the web pages) and the shop's "fix" flag, from the server. */
    public String boardPosition = "";
    public String fixValue = "";
    public final String osInfo = "Android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    /** The app's database with the debug rows that feedback sends. */
    public TodoDatabase dbHelper;

    public TodoDatabase createDbHelper() {
        return getTodoDatabase();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppVersion() {
        return getVersionName();
    }

    /** The language of the app: the setting "locale", else the device's. */
    public String getLanguageCode() {
        String locale = getSetting("locale");
        return locale.isEmpty() ? Locale.getDefault().getLanguage() : locale;
    }

    /** An event with its text, e.g. a pressed button and the line it sent: logged and kept in the history (the History screen). */
    public void logEvent(String title, String text) {
        logEvent(title + ": " + text);
        addChatMessage(title, text);
    }

    /** Plays one of the app's sounds by name: a downloaded one (SoundLoader) when loaded, else res/raw, e.g. the order sound just chosen. */
    public void playSound(String name) {
        Integer slot = soundSlots.get(name);
        if (slot != null && soundPlayer.soundPaths != null && ((Map) soundPlayer.soundPaths).get(slot) != null) {
            soundPlayer.playSoundAtDefaultVolume(slot);
            return;
        }
        int id = getResources().getIdentifier(name, "raw", getPackageName());
        MediaPlayer player = id == 0 ? null : MediaPlayer.create(this, id);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /** The stream volume that the settings' volume bar keeps ("streamVolumeCur"), else the stream's own. */
    public float getStreamVolume() {
        String saved = getSetting("streamVolumeCur");
        if (!saved.isEmpty())
            return (float) toDouble(saved);
        return ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(audioStreamType);
    }

    /** Plays one of the app's sounds by name at a stream volume (the sound just chosen in the settings): a downloaded one by the sound player, else res/raw. */
    public void playSound(float volume, String name) {
        Integer slot = soundSlots.get(name);
        if (slot != null && soundPlayer.soundIds != null && ((Map) soundPlayer.soundIds).get(slot) != null) {
            soundPlayer.playSound(slot, volume);
            return;
        }
        int id = getResources().getIdentifier(name, "raw", getPackageName());
        if (id != 0)
            soundPlayer.playRawSound(id, volume);
    }
    /** The car options from the server, by index: id, name, price, state ("t" on, "f" off). */
    public int[] optionIds = new int[0];
    public String[] optionNames = new String[0];
    public String[] optionPrices = new String[0];
    public String[] optionStates = new String[0];

    /** The lines of the chats with clients: [id, text, author, id_order, -, read "t", date, status, sender]. */
    public JSONArray clientChatMessages = new JSONArray();

    /** Field i of a JSON array as text, null when it is absent or null. */
    public String getJsonArrayString(JSONArray array, int i) {
        return array.isNull(i) ? null : array.optString(i);
    }

    /** The history of server messages, opened on first use. */
    public TodoDatabase todoDatabase;

    public TodoDatabase getTodoDatabase() {
        if (todoDatabase == null)
            todoDatabase = new TodoDatabase(this);
        return todoDatabase;
    }

    /** Options items of the screens that pass them here: they add none of the app's own. */
    public void handleOptionsItem(MenuItem item) {
    }

    // ---- push, referrer, update ----
    /** Asks RuStore for the install referrer: one that names a firm presets it on the login screen (InstallReferrerListener). */
    public void checkInstallReferrer() {
        InstallReferrerListener listener = new InstallReferrerListener(new NotificationPayload(0, this));
        new InstallReferrerClient(this).getInstallReferrer().addOnSuccessListener(listener).addOnFailureListener(listener);
    }

    /** The server of the APKs that DownloadTask fetches from /updclient/: the central host (set in applyServerSettings). */
    public String domainName = "";
    public String domainIp = "";

    /** A downloaded APK opens in the system installer; one kept in private storage (no file) can't be handed over. */
    public void onDownloadComplete(Activity activity, File file) {
        if (file == null) {
            logMessage("download kept in private storage");
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, "telsanix.driver.FileProvider", file);
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public String fcmToken = "";
    public String ruStoreToken = "";

    /** Keeps the token that the service ("fcm" or "rustore") just set, for the next starts. */
    public void savePushToken(String service) {
        putSetting("push_token_" + service, "fcm".equals(service) ? fcmToken : ruStoreToken);
    }

    /** The push token that requests send as fbtoken: Firebase's, else RuStore's. */
    public String getFbToken() {
        String token = !fcmToken.isEmpty() ? fcmToken : getSetting("push_token_fcm");
        if (token.isEmpty()) token = !ruStoreToken.isEmpty() ? ruStoreToken : getSetting("push_token_rustore");
        return token;
    }

    // ---- orders ----

    /** Sends the driver's price bid for an order; an empty price or a line that is down is refused with a message. */
    public boolean sendPriceBid(Activity activity, String price, String idOrder, String firm) {
        if (price.isEmpty()) {
            showMessage(activity, getLocalizedString(R.string.error), getLocalizedString(R.string.enter_not_empty_value));
            return false;
        }
        if (!isOnline()) {
            showMessage(activity, getLocalizedString(R.string.connection_error), getLocalizedString(R.string.check_connection));
            return false;
        }
        sendCommand("05:get;" + idOrder + ";" + firm + ";" + price);
        return true;
    }
    /** The play/pause text of an order's voice record while its popup is open (reset when the record ends). */
    public TextView playView;

    /** An order opened on a map (its info panel): the new-order sound and vibration stop. */
    public void prepareOrderView() {
        stopOrderAlerts();
    }

    /** Whole seconds from one time (ms) to another; partial seconds are dropped. */
    public int secondsBetween(long from, long to) {
        return (int) ((to - from) / 1000);
    }

    /** A server-defined order button: its answer (driver, order, the button's command, firm) goes to the line server as a dialog answer, and is logged. */
    public void sendButtonEvent(String pressed, String answer) {
        sendCommand("02:" + answer);
        logEvent(pressed, answer);
    }

    /** The square's order list while it is open: the orders of its square go to it (AppBackgroundTask kind 1). */
    public OrdersSquareActivity ordersSquareActivity;
    /** The order list tab (set when it opens): a square's orders show there too (AppBackgroundTask kind 1, DispatchRunnable kind 20). */
    public OrdersSquareActivity3 uiHost;
    /** The server dialog on screen (unnamed.OrderDialogHelper): its text, the command its time sends, when it came and how far the chosen button has filled (-1: not started). */
    public String dialogText = "";
    public String dialogCommand = "";
    public long dialogStartTime;
    public int dialogProgress = -1;
    public Timer dialogTimer;
    public MediaPlayer orderAlertPlayer;
    /** Offers open on their own screen with the map ("Orders on the map") when the order's point (setting "p") is known, and that point. */
    public boolean positionCheckEnabled;
    public String positionOrder = "";

    public void saveDialogState(String text, String time) {
        if (!text.equals(dialogText)) {
            dialogText = text;
            dialogStartTime = System.currentTimeMillis();
            dialogProgress = -1;
        }
        String[] parts = time.split(":");
        dialogCommand = parts.length > 1 ? parts[1] : "";
    }

    /** An offer's text (with its price) split at "podacha": [the order, "podacha ..." or ""]. */
    public String[] splitOrderText(String text) {
        String key = getLocalizedString(R.string.podacha);
        String[] parts = appendPrice(text).split(key);
        return new String[]{parts[0], parts.length == 2 ? key + " " + parts[1].trim() : ""};
    }

    /** The words before the client's phone as the offer's text writes them (any case, with a ":" after them); the plain words when the text has none. */
    public String findPhoneKey(String text) {
        String key = getLocalizedString(R.string.phone_client);
        Matcher found = Pattern.compile(Pattern.quote(key) + ":?", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
        return found.find() ? found.group() : key;
    }

    /** Shows the dialog and its sound (messageType "music:<raw name>", else the order sound); with a time the chosen button fills until it runs out. */
    public void showTimedDialog(int millis, String title, int soundCount, String topType, String messageType, String text) {
        final SidemenuSampleActivity main = mainActivity;
        if (orderDialog == null || main == null || main.isFinishing() || main.isDestroyed())
            return;
        orderDialog.show();
        orderDialogOpen = true;
        if (soundCount > 0)
            playOrderAlert(messageType.startsWith("music:") ? messageType.substring(6) : "tone2");
        cancelDialogTimer();
        final ProgressButton button = orderDialogHelper.activeButton;
        if (millis <= 0 || button == null)
            return;
        if (dialogProgress < 0) {
            button.setMinProgress(0);
            button.setMaxProgress(millis / 100);
            dialogProgress = 0;
        }
        dialogTimer = new Timer();
        dialogTimer.schedule(new TimerTask() {
            public void run() {
                main.runOnUiThread(() -> button.setProgress(++dialogProgress));
            }
        }, 100, 100);
    }

    public void cancelDialogTimer() {
        if (dialogTimer != null)
            dialogTimer.cancel();
        dialogTimer = null;
    }

    public void playOrderAlert(String name) {
        stopOrderAlerts();
        int id = getResources().getIdentifier(name, "raw", getPackageName());
        orderAlertPlayer = MediaPlayer.create(this, id != 0 ? id : R.raw.tone2);
        if (orderAlertPlayer != null)
            orderAlertPlayer.start();
    }

    /** The offer's sound and vibration stop (a button was pressed or a new dialog comes). */
    public void stopOrderAlerts() {
        if (orderAlertPlayer != null)
            orderAlertPlayer.release();
        orderAlertPlayer = null;
        if (vibrator != null)
            vibrator.cancel();
    }

    /** A new offer: the phone vibrates when the driver allows it. */
    public void notifyNewOrder(String text) {
        if (vibrator == null)
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrationEnabled && vibrator != null)
            vibrator.vibrate(new long[]{0, 500, 300, 500}, -1);
    }

    /** An offer with its point known: the point is kept and the offer opens on the offer screen of the "GPRS" tab, else as a dialog. */
    public void showAfterPositionCheck(Activity activity, String text, String[] buttons, String time, int sound, String layout) {
        positionOrder = getSetting("p");
        notifyNewOrder(text);
        if (worksheet != null)
            worksheet.prepareAndOpenOrder(text, buttons, time, sound, "", "");
        else
            orderDialogHelper.showSimpleDialog(text, buttons, time, sound, "", "", layout);
    }

    /** A server error shown to the driver is kept in the history of messages. */
    public void recordError(String title, String message) {
        addChatMessage(title, message);
    }

    /** The dialog stays open after an answer while the server asks so (parameter "dialog_pinned"). */
    public boolean isDialogPinned() {
        return isParamEnabled("dialog_pinned");
    }

    /** A setting given as "key==value". */
    public void applySetting(String assignment) {
        String[] parts = assignment.split("==", 2);
        if (parts.length == 2)
            putSetting(parts[0], parts[1]);
    }

    /** A row chosen from a server list: its command goes back as a dialog answer. */
    public void applySelection(JSONObject item) throws JSONException {
        sendCommand("02:" + item.getString("command"));
    }

    /** The driver confirmed the client's address: the order is his now. */
    public void handleAddressAccepted() {
        setOrderActive(true);
    }

    /** A phone to reach by call or a messenger: the driver picks the app. */
    public void chooseCallType(Activity activity, String phone) {
        String number = phone.replaceAll("[^0-9+]", "");
        ArrayList<Intent> intents = new ArrayList<>();
        intents.add(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        if (isPackageInstalled("com.whatsapp"))
            intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number)).setPackage("com.whatsapp"));
        String telegram = getTelegramPackage();
        if (telegram != null)
            intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?phone=" + number)).setPackage(telegram));
        Intent chooser = Intent.createChooser(intents.remove(0), getLocalizedString(R.string.call));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Intent[0]));
        activity.startActivity(chooser);
    }

    /** The server asks for a photo on the "GPRS" tab within the dialog's time. */
    public void requestPhoto(String time) {
        if (worksheet != null)
            worksheet.showPhotoRequest(time);
    }

    /** The orders' map tab: 1 when a confirmed notice opens it. The notice of a new version: the version confirmed and since when it is hidden (ms). */
    public int mapOrdersMode;
    public String confirmedVersion = "";
    public long hiddenSince;

    /** The driver confirmed the notice of the "GPRS" tab: it is not shown again for this version. */
    public void confirmNotice() {
        putSetting("confirmed_notice_version", getVersionName());
    }

    /** The popup waiting on the main screen was confirmed. */
    public void onPopupConfirmed() {
        bgPopupPending = false;
    }

    /** The phone of a registration still under review ("" once approved). */
    public void setRegistrationPhone(String phone) {
        putSetting("registration_phone", phone);
    }

    /** The main screen opens (after the registration form). */
    public void openSideMenu() {
        startActivity(new Intent(this, SidemenuSampleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The final price screen while it is open, and the message its answer still waits for. */
    public PriceActivity priceActivity;
    public DelayedMessageThread delayedMessageThread;
    /** An order waiting to be opened on the orders' map (the map does not redraw its orders meanwhile). */
    public String pendingOrder;

    /** The open server dialog is laid out again to fit what it shows. */
    public void refreshOrderDialog() {
        if (orderDialog != null && orderDialog.getWindow() != null)
            orderDialog.getWindow().setLayout(-1, -2);
    }

    /** The squares (stands) as the server sent them: names, their lines ("name;count;bg;text;..."), counts and dispatcher marks, in server order (KeepAlive.keepSquares). */
    public final Vector squareNameList = new Vector();
    public final Vector squareDataList = new Vector();
    public final Vector squareAuxList = new Vector();
    public final Vector squareStateList = new Vector();
    /** Per tile of the squares screen (same index): sound muted, and the square's order numbers with the time each was first seen. */
    public final Vector squareMuteStates = new Vector();
    public final Vector squareOrderTimes = new Vector();
    /** The square whose orders were asked for last. */
    public String selectedSquare = "";
    /** A square's orders, one row of columns each (see parseOrders), and the driver's bridge ("Мост") requests. */
    public String[][] squareOrders = new String[0][];
    public String[][] bridgeRequests;
    /** The free orders of the order list tab, by order id. */
    public final Map<String, JSONObject> freeOrders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** The driver's special machinery orders (their list screen): id, points text, order text. */
    public String[][] specOrders;
    /** The intercity request being filled in: its fields by name. */
    public JSONObject mostParams = new JSONObject();
    /** The driver's call sign, sent with the forms as "poz". */
    public String poz = "";
    public DbAdapter dbAdapter;
    /** Strings the read loop keeps (DispatchTask kinds 1 and 7). */
    public final StringStorage storage = new StringStorage(this);

    /** "true" when the driver muted the square's sound (kept per square name). */
    public String getSquareMuted(String name) {
        return getSetting("square_mute_" + name);
    }

    public void setSquareMuted(String name, String muted) {
        putSetting("square_mute_" + name, muted);
    }

    /** The squares screen dropped its tiles: the per-tile states go with them. */
    public void onSquaresCleared() {
        squareMuteStates.clear();
        squareOrderTimes.clear();
    }

    /** A flag setting, kept as a boolean or as text ("true", "t" or "1"). */
    public boolean getBooleanSetting(String key) {
        Object value = settings().getAll().get(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        String text = value == null ? "" : value.toString().trim();
        return text.equals("true") || text.equals("t") || text.equals("1");
    }

    /** Back on a tab is back on the main screen. */
    public void handleBackPressed() {
        if (sidemenuActivity != null)
            sidemenuActivity.onBackPressed();
    }

    /** An order's text as the lists show it (HTML): its "&" separated parts and its lines on lines of their own. */
    public String formatInfo(String text) {
        return text.replace("&", "<br>").replace("\n", "<br>");
    }

    /**
     * The rows of a square's orders: each order (a JSON array) as its columns' text, "null" for an empty one.
     * An order given as a JSON object (its fields by name) is kept in freeOrders for the order list tab and
     * becomes the columns the square's list reads (OrdersSquareActivity.fillOrderMap); a pre-order's text starts with its time.
     */
    public String[][] parseOrders(JSONArray orders) throws JSONException {
        String[][] rows = new String[orders.length()][];
        if (orders.length() > 0 && orders.get(0) instanceof JSONObject)
            freeOrders.clear();
        for (int i = 0; i < rows.length; i++) {
            if (orders.get(i) instanceof JSONObject) {
                JSONObject o = orders.getJSONObject(i);
                freeOrders.put(o.optString("id_order"), o);
                JSONArray points = o.optJSONArray("addresses");
                JSONObject first = points != null && points.length() > 0 ? points.getJSONObject(0) : new JSONObject();
                String pre = o.optString("dt_pre_order");
                rows[i] = new String[]{o.optString("id_order"), pre.isEmpty() ? "null" : pre, o.optString("order_length"),
                        (pre.isEmpty() ? "" : getLocalizedString(R.string.pre_order) + " " + pre + " ") + o.optString("info"), "", o.optString("firma"), "FFFFFF", "000000", "FFFFFF", "000000", "", "", "",
                        o.optString("descrition"), "(" + first.optString("coord_x") + "," + first.optString("coord_y") + ")",
                        o.optString("spisanie"), "", "", "", "Заказ", "", "", "", "", o.optString("price"), o.optString("show_menu_stoimost")};
                continue;
            }
            JSONArray order = orders.getJSONArray(i);
            rows[i] = new String[order.length()];
            for (int j = 0; j < order.length(); j++)
                rows[i][j] = order.isNull(j) ? "null" : order.getString(j);
        }
        return rows;
    }

    /** The order list: nearest first (raw metres "dist_podachi"; orders without one last). */
    public void sortOrders(ArrayList orders) {
        Collections.sort(orders, new Comparator<Object>() {
            public int compare(Object a, Object b) {
                return Double.compare(distanceOf(a), distanceOf(b));
            }

            double distanceOf(Object order) {
                double meters = toDouble(String.valueOf(((Map) order).get("dist_podachi")));
                return meters > 0 ? meters : Double.MAX_VALUE;
            }
        });
    }

    /** Pre-orders: earliest pick-up time first ("dt_pre_order", dd.MM.yyyy HH:mm; unreadable ones last). */
    public void sortPreOrders(ArrayList orders) {
        final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        Collections.sort(orders, new Comparator<Object>() {
            public int compare(Object a, Object b) {
                return Long.compare(timeOf(a), timeOf(b));
            }

            long timeOf(Object order) {
                try {
                    return format.parse(String.valueOf(((Map) order).get("dt_pre_order"))).getTime();
                } catch (Exception e) {
                    return Long.MAX_VALUE;
                }
            }
        });
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The address at a point from the platform's geocoder: "region;city;street;house", "" when it finds none. */
    public String findAddressByLocation(double latitude, double longitude) {
        try {
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found == null || found.isEmpty())
                return "";
            Address address = found.get(0);
            String house = address.getSubThoroughfare();
            return address.getAdminArea() + ";" + address.getLocality() + ";" + address.getThoroughfare() + (house == null ? "" : ";" + house);
        } catch (Exception e) {
            logException(e);
            return "";
        }
    }

    /** The pre-orders kept on the device, opened on first use. */
    public DbAdapter getDbAdapter() {
        if (dbAdapter == null)
            dbAdapter = new DbAdapter(this);
        return dbAdapter;
    }

    /** An offer or server dialog is open; its time is waited out by disconnectWatch (unnamed.DisconnectWatch). */
    public boolean orderDialogOpen;
    public DisconnectWatch disconnectWatch;
    /** The "GPRS" tab's timed dialog (unnamed.AlertSoundThread), which is disconnectWatch as well. */
    public AlertSoundThread alertSoundThread;

    /** When the drive to the client starts: now for a command that takes the order ("prinyat", "beru predv", "dau="), else 0. */
    public long calculateStartTime(long now, String command) {
        return command.contains("prinyat") || command.contains("beru predv") || command.contains("dau=") ? now : 0;
    }

    /** An order's text from the server for Html.fromHtml: its line breaks become <br>. */
    public String formatOrderText(String text) {
        return text.replace("\r", "").replace("\n", "<br>");
    }

    /** The address screens of the current order while they are open (their answers come on the line). */
    public AdressActivity adressActivity;
    public AdressActivity2 adressActivity2;

    /** The main screen shows the state again (after an order screen closes). */
    public void refreshState() {
        if (mainActivity != null)
            mainActivity.showStatusViews();
    }

    /** The number of the firm's server in use, "1" for the main one (others are reached through the proxy hosts). */
    public String serverNumber = "1";

    /** Currency shown after amounts (server parameter "currency"). */
    public String currency = "";
    public ProgressDialog progressDialog;

    /** A message box with an OK button. */
    public void showMessage(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The meter's start asked first (unnamed.TaskRunnable2 kind 15): yes hands the firm's tariff to the meter. */
    public void showConfirmDialog(JSONObject tariff, String title, String message) {
        Activity host = taxometrActivity != null && !taxometrActivity.isFinishing() ? taxometrActivity : mainActivity;
        new AlertDialog.Builder(host).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(getLocalizedString(R.string.yes), (dialog, which) -> additionService.applyTaxometrJson(tariff))
                .setNegativeButton(getLocalizedString(R.string.no), null).show();
    }

    /** A waiting box that stays until hideProgressDialog; one at a time. */
    public void showProgress(Activity activity, String message) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, "", message, true, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /** A setting that holds a JSON object (e.g. the order points "tochka1"), empty when absent. */
    public JSONObject getJsonSetting(String key) {
        try {
            return new JSONObject(getSetting(key));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A value as stored in the order points: URL-encoded (their readers decode it). */
    public static String toJsonValue(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public boolean getJsonBoolean(String key, JSONObject json) {
        return json.optBoolean(key, false);
    }

    /** The app's version code, sent with requests as "ver". */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The device's id, sent with requests as "imei". */
    public String getImei() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // ---- main screen ----
    /** The order's end (WorksheetDialogClickListener): its line (protocol 0: the report "01:<key>;pp=", 1: the price counted again
     * with the trip), whether it ended without the line, and the price counted again. */
    public int protocolVersion;
    public boolean finishedOffline;
    public double tripPrice;

    public void recalculateTrip(boolean applyBespl, boolean withSms) {
        tripPrice = calcPrice(applyBespl, withSms);
    }

    /** The trip's distance, time and waiting, as the location lines carry them. */
    public String getTripInfo() {
        return Math.round(tripDistance) + ";" + Math.round(tripTime) + ";" + Math.round(idleTime);
    }

    /** The total when the order ends: spoken, and shown on the price screen (parts: the text, its "label:command;..." button,
     * "millis:command" sent when the driver does not answer in time). */
    public void showOrderTotal(String total, String[] parts) {
        speak(parts[0]);
        startActivity(new Intent(this, PriceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("text_dialoga", parts[0]).putExtra("button_dialoga", parts[1]).putExtra("sum", total));
        delayedMessageThread = new DelayedMessageThread(parts[2], this, false);
    }

    /** The seconds left of delayedMessageThread, where a screen shows them, and the main thread's handler. */
    public TextView countdownView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Fetches the server's sounds into soundPlayer, once per run (ConnectionThread, first connection). */
    public SoundLoader soundLoader;

    /** The main screen (sidemenu.SidemenuSampleActivity) and its "GPRS" tab while they are open. */
    public SidemenuSampleActivity mainActivity;
    public SidemenuSampleActivity sidemenuActivity;
    public Worksheet worksheet;
    public OrderDialogHelper orderDialogHelper;
    /** Dialogs the screens keep here so that the next one can close them. */
    public Dialog orderDialog;
    public Dialog alertDialog;
    public Dialog loadingDialog;
    public AlertDialog updateDialog;
    /** The state the main screen shows: status line, order, board, balance, rating, counters. */
    public String statusText = "";
    public String lastStatus = "";
    public String statusColor = "";
    public String orderNumber = "";
    public String keyString = "";
    public String boardId = "";
    public String balanceText = "";
    public String rating = "";
    public String phones = "";
    public String predzakazCount = "0";
    public String predzakazState = "";
    public String serverName = "";
    public String driverLogin = "";
    public String gpsStatusText = "";
    public String pendingCameraUrl = "";
    public String pendingCameraTitle = "";
    public String pendingCameraData = "";
    public boolean testMode;
    public boolean hasOrder;
    public boolean credentialsError;
    public boolean autoConnect;
    public boolean connecting;
    public boolean connectRequested;
    public boolean gpsSoundEnabled;
    public boolean muted;
    public boolean bgPopupPending;
    public boolean working;
    public double balance;
    public int listOrdersMode;
    public int naviGoogleDefault;
    public int connectionType;
    public int soundOnConnect;
    public int squareOrderCount;
    public int pendingAction;
    public View inputView;
    /** The free orders offered on the orders' map, by order id (MapInfoListOrderActivityOSM draws them, the main screen counts them
     *  on the map and list tabs): the same orders as freeOrders, which the server's "orders" answer fills (parseOrders). */
    public final Map<String, JSONObject> orders = freeOrders;
    /** Server actions for the menu of the main screen: names (column 0) and ids. */
    public String[][] menuActions = new String[0][];
    public int[] menuActionIds = new int[0];

    /** A notice on the main screen's panel (kept while it is paused), else a toast: kind 1 short, otherwise long. */
    public void showNotice(int kind, String text) {
        SidemenuSampleActivity main = mainActivity;
        if (main != null && main.panelController != null) {
            if (main.paused)
                main.pendingPanels.add(new Object[]{text, kind});
            else
                main.panelController.show(kind, text);
            return;
        }
        Toast.makeText(this, text, kind == 1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public void showMessage(Activity activity, String message) {
        showMessage(activity, "", message);
    }

    /** The icon and text of the service's ongoing notification (AdditionService shows it). */
    public void updateNotification(int iconId, String text) {
        putSetting("notification_text", text);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel("state", getString(R.string.app_name2), NotificationManager.IMPORTANCE_LOW));
        manager.notify(1, new NotificationCompat.Builder(this, "state").setSmallIcon(iconId)
                .setContentTitle(getString(R.string.app_name2)).setContentText(text).setOngoing(true).build());
    }

    /** Closes the main screen's "connecting" dialog. */
    public void hideConnectingMessage() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    /** The square tab is hidden when the server parameter "show_square" is 0. */
    public boolean isSquareTabHidden() {
        return getIntSetting("show_square") == 0;
    }

    public boolean isParamEnabled(String name) {
        return getIntSetting(name) == 1;
    }

    /** Blocked by the server: blockReason is set and is not "unlock". */
    public boolean isBlocked() {
        return !blockReason.isEmpty() && !blockReason.equals("unlock");
    }

    /** Access is pending while the server's parameter "access_pending" is 1. */
    public boolean isPending() {
        return getIntSetting("access_pending") == 1;
    }

    /**
     * Login is needed without a saved phone and password, or while the server's refusal of them (credentialsError)
     * stands; showAgain: the driver's own start (the main screen, which drops the refusal first) tries them again.
     */
    public boolean needsLogin(boolean showAgain) {
        return isLoginRequired() || credentialsError && !showAgain;
    }

    public void showLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginFormActivity.class));
    }

    public void openRegistration() {
        Intent intent = new Intent(this, StepperActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** On shift (working) or off it; off closes the line. */
    public void setWorking(boolean working) {
        this.working = working;
        putSetting("smenastate", working ? "start_smena" : "stop_smena");
    }

    /** The driver's work starts (unnamed.AppWorker kind 1): on shift, and the line opens. */
    public void startDriverWork() {
        setWorking(true);
        connect();
    }

    /** The meter service's periodic work runs again (unnamed.AppWorker kinds 2-4). */
    public void runScheduledWork() {
        if (additionService != null)
            additionService.startPeriodicTask();
    }

    public void stopServices() {
        stopService(new Intent(this, AdditionService.class));
    }

    public void closeConnection() {
        disconnect();
    }

    /** A new session after the server refused the account: the line closes and the order state goes. */
    public void resetSession() {
        disconnect();
        orderNumber = "";
        hasOrder = false;
    }

    public void exitApp() {
        setWorking(false);
        putSetting("setServiceRun", "false");
        disconnect();
        stopServices();
        if (mainActivity != null)
            mainActivity.finish();
    }

    /** Back to the main screen's first visible tab. */
    public void openMainTab() {
        if (mainActivity != null)
            mainActivity.selectFirstVisibleTab();
    }

    public void clearGpsStatus() {
        gpsStatusText = "";
    }

    /** The language of the setting "locale" (else the device's), as the main screen's texts want it. */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Applies the setting "locale" to the app's resources. */
    public void applyLocale() {
        String lang = getSetting("locale");
        if (lang.isEmpty())
            return;
        Locale.setDefault(new Locale(lang));
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /** A light or dark theme chosen in the settings ("app_theme") as the main screen opens: the app's night mode, and the main screen's own (no AppCompat screen). */
    public static void applyTheme(Activity activity) {
        OsmandApplication app = (OsmandApplication) activity.getApplication();
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (applyThemeToConfiguration(configuration, app.getAppTheme(app))) {
            app.reloadTheme();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    /** The store's page of a package. */
    public String getMarketUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    public void logMissingKey(String key, JSONObject json) {
        logJsonError(key, json);
    }

    /** The order state that the "GPRS" tab (telsanix.activity.tab.Worksheet) shows and restores. */
    public String buttonNaEkrane = "";
    public String orderText = "";
    public String pendingState = "";
    public String routeInfo = "";
    public String driverStatus = "";
    public String lastOrderText = "";
    public String lastOrderKeys = "";
    public String lastOrderTime = "";
    public String currentZoneId = "";
    public String tmpZoneId = "";
    public String photoScan = "";
    public String photoScanMini = "";
    public String clientPhone = "";
    public boolean myTimerAlarmStart;
    public boolean tochkaNajata;
    /** The working-time timer of the "GPRS" tab runs (unnamed.WorksheetTimer sets it while it ticks). */
    public boolean timerActive;
    public int downtimeMillis;
    public int freeDowntimeSeconds;
    public int freeShiftTime;
    public double routePrice;
    public double downtimePricePerMinute;
    public double downtimeBasePrice;
    public double tmpRoutePrice;
    public double tmpPodachaPrice;
    public Uri photoUri;
    public JSONArray routePoints = new JSONArray();
    public String[] zonePointsMg = new String[0];
    public GpsIndicator gpsIndicator;
    /** The speech engine of the spoken notices, and the lock of the main screen's server-driven tab changes. */
    public TextToSpeech textToSpeech;
    public final Object syncLock = new Object();

    /** The last position saved (updatePosition) as "lon,lat", "" when none. */
    public String getLastCoords() {
        String lat = getSetting("last_lat"), lon = getSetting("last_lon");
        return lat.isEmpty() || lon.isEmpty() ? "" : lon + "," + lat;
    }

    /** The driver's state for driverApi.php ("json"): phone, board, status, order and last position. */
    public JSONObject buildStatusJson(OsmandApplication app) {
        JSONObject json = new JSONObject();
        try {
            json.put("method_name", "driver_status").put("phone", app.login).put("idbort", app.idBort).put("status", app.statusText)
                    .put("order", app.orderNumber).put("coords", app.getLastCoords()).put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            logException(e);
        }
        return json;
    }

    /** Asks whether to leave the program: yes leaves it (exitApp). */
    public void showExitDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(getLocalizedString(R.string.yes), (dialog, which) -> exitApp())
                .setNegativeButton(getLocalizedString(R.string.no), null).show();
    }
    public long tripStartTime;

    /** The firm and the account read again from the settings (the "GPRS" tab opening). */
    public static void initialize() {
        if (instance != null)
            instance.applyServerSettings();
    }

    /** The meter's zone points ("(lat,lon)" separated by ';'), as the setting "zones" keeps them. */
    public void loadZones(String zones) {
        zonePoints = zones.split(";");
    }

    /** The intercity zone points, as the setting "zonesMg" keeps them. */
    public void loadZonesMg(String zones) {
        zonePointsMg = zones.split(";");
    }

    /** A driver state that came while the "GPRS" tab was closed: it becomes the status now. */
    public void restoreState(String state) {
        driverStatus = state;
        pendingState = "";
    }

    /** The orders of the main screen as a list (1) or as squares (0). */
    public void switchMode(int mode) {
        putSetting("show_list_orders_instead_squares_new", String.valueOf(mode));
        if (mainActivity != null)
            mainActivity.applyTransportMode("");
    }

    public void logDebug(String tag, String message) {
        if (debugLogging)
            Log.d(tag, message);
    }

    /** The firm's web server host, as the setting "webServer" holds it. */
    public String getServerHost() {
        return webServer;
    }

    /** The order points on screen are cleared with the order. */
    public void clearOrder() {
        orderText = "";
        orderNumber = "";
        buttonNaEkrane = "";
        routePoints = new JSONArray();
    }

    public void setOrderActive(boolean active) {
        hasOrder = active;
    }

    /** The price of delivery to the client: the tariff's "price_podacha" setting, else the server's. */
    public double getPodachaPrice() {
        double price = getDoubleSetting("price_podacha");
        return price != 0 ? price : pricePodacha;
    }

    /** The order's text with its price line, when the server gave one ("cena"). */
    public String appendPrice(String text) {
        String price = getSetting("cena");
        return price.isEmpty() || price.equals("0") ? text : text + "\n" + price + " " + currency;
    }

    /** Options menus of the screens: the app adds no items of its own (see handleOptionsItem). */
    public void createOptionsMenu(Menu menu) {
    }

    public void prepareOptionsMenu(Menu menu) {
    }

    /** The GPS service may run (setting setServiceRun, which AdditionService checks) and restarts its location updates: its last status no longer holds. */
    public void startLocationService() {
        putSetting("setServiceRun", "true");
        clearGpsStatus();
    }

    // ---- old driver screens ----
    /** The old offer map's order point (telsanix.activity.CarMapActivity); 0: none, the map shows the driver. Its old sender is not in the build. */
    public double orderLat;
    public double orderLon;
    /** The old driver form's photos by button position (telsanix.activity.unused.driverActivity): file, base64, taken. */
    public Uri[] photoUris;
    public String[] photoData;
    public Boolean[] photoTaken;
    /** The car's plate saved by the old driver form (pr_gnomer). */
    public String carNumber = "";
    /** The old bonus screen's rows (telsanix.activity.BonusActivity): id, descr, descr_for_driver, price, dlitelnost of each bonus; refreshBonuses fills them. */
    public String[][] bonusItems;
    /** The old main screen (telsanix.activity.MainActivity): its screen lock, the ring volume it follows and its last tab. */
    public PowerManager.WakeLock wakeLock;
    public int ringVolume;
    public String lastTab = "";
    /** The old main screen's GPRS tab icon ("star" marks it) and sound button (1 hides it); the live tabs keep neither, nothing sets them. */
    public String gprsTabState = "";
    public int hideSoundButton;

    /** Fills bonusItems, on a thread, from the shop's list (getBonusPost2.php, as the shop asks for it while the line is down). */
    public static void refreshBonuses() {
        final OsmandApplication app = instance;
        new Thread(() -> {
            ArrayList<org.apache.http.NameValuePair> params = new ArrayList<>();
            params.add(new org.apache.http.message.BasicNameValuePair("REMOTE_ADDR", app.remoteAddr));
            params.add(new org.apache.http.message.BasicNameValuePair("DB_PORT", String.valueOf(app.dbPort)));
            params.add(new org.apache.http.message.BasicNameValuePair("DBNAME", app.dbName));
            params.add(new org.apache.http.message.BasicNameValuePair("id_bort", app.idBort));
            try {
                JSONArray rows = new JSONArray(app.postRequest(app.getServerUrl() + "/driverService2/getBonusPost2.php", params));
                String[][] items = new String[rows.length()][];
                for (int i = 0; i < items.length; i++) {
                    JSONObject row = rows.getJSONObject(i);
                    items[i] = new String[]{getJsonString("id", row), getJsonString("descr", row), getJsonString("descr_for_driver", row),
                            getJsonString("price", row), getJsonString("dlitelnost", row)};
                }
                app.bonusItems = items;
            } catch (Exception e) {
                app.logException(e);
            }
        }).start();
    }

    /** The map app of the old main screen: OsmAnd, whose apk (net.osmand.apk) the main screen offers for its navigator choice "Osmand". */
    public String getMapPackage() {
        return "net.osmand";
    }

    /** Installed programs that the server forbids ("forbidden_package": "package=1[=name];..."), name to package, as the main screen's balance check finds them. */
    public Map<String, String> findProhibitedApps() {
        HashMap<String, String> found = new HashMap<>();
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(128))
            for (String entry : getServerParam("forbidden_package").split(";")) {
                String[] pack = entry.split("=");
                if (pack.length >= 2 && pack[1].equals("1") && info.packageName.contains(pack[0]))
                    found.put(pack.length == 3 ? pack[2] : info.packageName, info.packageName);
            }
        return found;
    }

    // ---- photo ----
    /** A log line for the server: queued in log_msg_buf like the other log lines and sent ("05 log=", unless the line has it already) by BackgroundTask mode 0. */
    public void sendLog(String line) {
        try {
            synchronized (logMessageBuffer) {
                logMessageBuffer.put(new JSONObject().put("prefix", line.startsWith("05 log=") ? "" : "05 log=" + logDateFormat.format(new Date()) + " log_msg_buf:").put("text", line));
                putSetting("log_msg_buf", logMessageBuffer.toString());
            }
            new Thread(new BackgroundTask(0, this)).start();
        } catch (Exception e) {
            logException(e);
        }
    }
}
