package telsanix.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The app's Application: settings, the shared state of the screens and the line to the firm's
 * server. Its members are those that the app's files call.
 */
public class OsmandApplication extends Application {

    // ---- settings and start ----

    /** The firm and the driver's account, loaded from the settings in onCreate. */
    public String login = "", password = "", firmId = "", firmName = "", numFirm = "", idBort = "";
    public String serverJar = "", serverJarMulti = "", webServer = "", webServerMulti = "", ipVpn = "";
    public String dispatcherPhone = "", dbName = "", serverUser = "";
    public int port;
    /** Central firm-list hosts: the settings "primary_server_host" / "secondary_server_host". */
    public String primaryServerHost = "", secondaryServerHost = "";
    public boolean loggedIn;
    public Intent returnIntent;
    public Activity currentActivity;
    public Activity permissionRequestActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        applyServerSettings();
    }

    public SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** A saved string setting, "" when absent. */
    public String getSetting(String key) {
        return settings().getString(key, "");
    }

    public void putSetting(String key, String value) {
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

    public void saveCredentials(String phone, String pass, boolean save) {
        login = phone;
        password = pass;
        if (save) {
            putSetting("login", phone);
            putSetting("password", pass);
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

    public String getWebServerAddress() {
        return webServer;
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

    /** A context whose resources use the language of the setting "locale", when one is set. */
    public Context wrapContext(Context base) {
        String lang = PreferenceManager.getDefaultSharedPreferences(base).getString("locale", "");
        if (TextUtils.isEmpty(lang))
            return base;
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        return base.createConfigurationContext(config);
    }

    public String getLocalizedString(int resId) {
        return wrapContext(this).getString(resId);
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
    public String phoneNumber = "", versionName = "", tokenWs = "", preOrderData = "";
    public boolean connected, hasActiveConnection, fallbackMode, connectionBlocked, delayReconnect, debugLogging, keepAlive;
    public volatile boolean networkEnabled = true;
    public int reconnectAttempts;
    public org.json.JSONArray pendingEvents = new org.json.JSONArray();
    /** Server parameters ("params" lines) and other answers kept under their tag. */
    public JSONObject serverParams = new JSONObject();
    public org.json.JSONArray chatMessages = new org.json.JSONArray(), announcements = new org.json.JSONArray();
    public final unnamed.TaxiInterface taxiInterface = new unnamed.TaxiInterface();
    public final unnamed.S3FallbackManager s3Fallback = new unnamed.S3FallbackManager(this);

    public unnamed.TaxiInterface getTaxiInterface() {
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

    public synchronized void setServerParams(JSONObject params) throws org.json.JSONException {
        for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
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

    public String postRequest(String url, java.util.List<org.apache.http.NameValuePair> values) {
        return postRequest(40000, url, values);
    }

    /** A form POST; the answer's text, or "connectionerror" when the server can't be reached. */
    public String postRequest(int timeoutMs, String url, java.util.List<org.apache.http.NameValuePair> values) {
        try {
            StringBuilder form = new StringBuilder();
            for (org.apache.http.NameValuePair value : values) {
                if (form.length() > 0)
                    form.append('&');
                form.append(java.net.URLEncoder.encode(value.getName(), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(String.valueOf(value.getValue()), "UTF-8"));
            }
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            http.setConnectTimeout(timeoutMs);
            http.setReadTimeout(timeoutMs);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            http.getOutputStream().write(form.toString().getBytes("UTF-8"));
            return readAnswer(http);
        } catch (javax.net.ssl.SSLException e) {
            return "connectionerrorSSL";
        } catch (Exception e) {
            logException(e);
            return "connectionerror";
        }
    }

    public static String httpGet(String url) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            http.setConnectTimeout(40000);
            http.setReadTimeout(40000);
            return readAnswer(http);
        } catch (Exception e) {
            return "connectionerror";
        }
    }

    static String readAnswer(java.net.HttpURLConnection http) throws java.io.IOException {
        try (java.io.InputStream in = http.getInputStream()) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8").trim();
        } finally {
            http.disconnect();
        }
    }

    // ---- taximeter and location ----

    /** Tariff and meter state shared by the service and the meter (AdditionService sets it from the order's tariff). */
    public int vgorode; // 2: outside the city
    public int minSpeed; // km/h: slower counts as standing (waiting)
    public int timesumProstoi; // waiting time, ms
    public int timeMinProbka; // ms of trip after which the minimum counts as worked
    public long prostoiBorder; // ms of trip before slow intervals are billed by time
    public long probkaResetMillis = 10000; // ms above the speed that end the jam state
    public long pauseTime; // when the meter was paused, 0 while running
    public boolean probkaEnabled = true, waitingAllowed = true, najaliDopAdress, backRouteEnabled, countStaticMovement, showPriceGibrid, sendTrack;
    public int freeWaitSeconds, subtractFreeWait, alwaysAddSms, takeTimeIfNoGps, calcMode, circleCheck, distanceMode, gpsStatus;
    public int logPriceDetails, taxLogMode = 1, priceScale = 2, roundPriceNumber;
    public double circleMinDistance, circleMinTime, maxJumpDistance = 1000, pointRadius = 100, lastDist;
    public double distPodacha, distPodachaForAddress, priceZaPodachu, priceZones, priceZonesDopAdres, priceShiftPredz;
    public double nakrutkaZaTochkuSumm, priceMultiplier, tarifSurchargePercent, pricePodacha;
    public String jsonKmTable = "", idCurZones = "", defaultSlugba = "", qrCommand = "", taxStat = "", statusInfo = "", trackUrl = "";
    public String[] zonePoints = new String[0];
    public java.util.Timer waitingTimer;
    public android.app.Service additionService;
    public unnamed.PriceView taxometerView;
    public android.location.Location lastLocation;
    public unnamed.TaxometrDao taxometrDao;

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
        return new java.math.BigDecimal(Double.toString(value)).setScale(digits, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** The price as shown: rounded to "round_price_number" digits. */
    public double roundFinalPrice(double price) {
        return round(roundPriceNumber, price);
    }

    /** Meters between two points; note the order: both latitudes, then both longitudes. */
    public double distance(double lat1, double lat2, double lon1, double lon2) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(lat1, lon1, lat2, lon2, result);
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

    public android.location.Location getLastLocation() {
        return lastLocation;
    }

    public unnamed.TaxometrDao getTaxometrDao() {
        if (taxometrDao == null)
            taxometrDao = new unnamed.TaxometrDao(this);
        return taxometrDao;
    }

    /** Meter lines for the firm's server, waiting for the line connection to send them. */
    public final java.util.concurrent.ConcurrentLinkedQueue<String> meterLines = new java.util.concurrent.ConcurrentLinkedQueue<>();

    public boolean isOnline() {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void sendLog(String line) {
        meterLines.add(line);
    }

    /** A track line of the order: "05 track=<order>;<date>;(<lon,lat>);<meter record>". */
    public void sendTrackPoint(String orderId, String date, String point, String record) {
        meterLines.add("05 track=" + orderId + ";" + date + ";(" + point + ");" + record);
    }

    /** Where the meter of the order started: "05 start_point=(<lon>,<lat>);<tariff id>". */
    public void sendStartLocation(android.location.Location location, String tarifId) {
        meterLines.add("05 start_point=(" + location.getLongitude() + "," + location.getLatitude() + ");" + tarifId);
    }

    /** Keeps a track line of the order while offline. */
    public void saveTrackPoint(String orderId, String point, String line) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("idorder", orderId);
        values.put("data", point + ";" + line);
        getTaxometrDao().db.insert("taxometr", null, values);
    }

    // ---- maps ----

    // ---- chat, messages, settings screens, shop ----

    /** The drivers' chat screen while it is open. */
    public android.app.Activity chatActivity;
    /** Chat sound on/off, kept in the setting pr_chat_sound by the chat screen. */
    public boolean chatSoundEnabled = true;
    /** Why the server blocked the driver; "" (or "unlock") when he is not blocked. */
    public String blockReason = "";
    public final unnamed.PermissionHelper permissionHelper = new unnamed.PermissionHelper(this);
    /** Message templates for the operator from the server, and their ids ("dial" rows are phones). */
    public String[] messageTemplates = new String[0], messageTemplateIds = new String[0];

    /** Keeps a line the driver sent in the history of messages. */
    public void addChatMessage(String who, String text) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("messanger", who);
        values.put("date", new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(new java.util.Date()));
        values.put("description", text);
        ((android.database.sqlite.SQLiteDatabase) getTodoDatabase().database).insert("todo", null, values);
    }

    /** The settings screen while it is open. */
    public android.app.Activity settingsActivity;
    /** The car options from the server, by index: id, name, price, state ("t" on, "f" off). */
    public int[] optionIds = new int[0];
    public String[] optionNames = new String[0], optionPrices = new String[0], optionStates = new String[0];

    /** The lines of the chats with clients: [id, text, author, id_order, -, read "t", date, status, sender]. */
    public org.json.JSONArray clientChatMessages = new org.json.JSONArray();

    /** Field i of a JSON array as text, null when it is absent or null. */
    public String getJsonArrayString(org.json.JSONArray array, int i) {
        return array.isNull(i) ? null : array.optString(i);
    }

    /** The history of server messages, opened on first use. */
    public unnamed.TodoDatabase todoDatabase;

    public unnamed.TodoDatabase getTodoDatabase() {
        if (todoDatabase == null)
            todoDatabase = new unnamed.TodoDatabase(this);
        return todoDatabase;
    }

    /** Options items of the screens that pass them here: they add none of the app's own. */
    public void handleOptionsItem(android.view.MenuItem item) {
    }

    // ---- push, referrer, update ----
    public String fcmToken = "", ruStoreToken = "";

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

    /** Currency shown after amounts (server parameter "currency"). */
    public String currency = "";
    public android.app.ProgressDialog progressDialog;

    /** A message box with an OK button. */
    public void showMessage(Activity activity, String title, String message) {
        new android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A waiting box that stays until hideProgressDialog; one at a time. */
    public void showProgress(Activity activity, String message) {
        hideProgressDialog();
        progressDialog = android.app.ProgressDialog.show(activity, "", message, true, false);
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
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }

    /** A value as stored in the order points: URL-encoded (their readers decode it). */
    public static String toJsonValue(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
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
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The device's id, sent with requests as "imei". */
    public String getImei() {
        String id = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // ---- main screen ----
}
