package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
// library WorkManager import that nothing in the app builds; kept out of the compile
/*
import androidx.work.impl.WorkDatabase;
*/

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import com.android.volley.Response;
import com.google.android.gms.tasks.OnFailureListener;

import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

/**
 * One class fills many callback roles. `kind` records which constructor built it, and `target`
 * holds that role's object. Each method casts `target` to the type its role needs, so calling a
 * method meant for another kind fails with ClassCastException.
 */
// library interfaces of the merged pieces that nothing in the app builds; kept out of the compile
/*
public final class NotificationPayload implements TaskContinuation, AsyncTransform, Response.Listener<JSONObject>, InstallReferrerStateListener, EncoderMarker, InstanceProvider, MenuCallback, ResponseCallback, FailureListener, HttpLogger {
*/
public final class NotificationPayload implements Response.Listener<JSONObject>, OnFailureListener {
    public final int kind;
    public final Object target;

    /**
     * Copies the bundle's mappings, so later changes to the caller's bundle don't change this
     * payload. A null bundle throws NullPointerException at once.
     */
    // library constructor (Firebase message bundle) that nothing in the app builds; kept out of the compile
    /*
    public NotificationPayload(Bundle bundle) {
        this.kind = 15;
        if (bundle == null) throw new NullPointerException("data");
        this.target = new Bundle(bundle);
    }
    */

    public NotificationPayload(int arg, Object o) {
        this.kind = arg;
        this.target = o;
    }

    // library constructors (Facebook events, lists, WorkManager, install referrer, CameraX quirks) that nothing in the app builds; kept out of the compile
    /*
    public NotificationPayload(Context context) {
        this.kind = 6;
        EventsLogger eventsLogger = new EventsLogger(context, (String) null);
        this.target = eventsLogger;
    }

    public NotificationPayload(ListOwner owner) {
        this.kind = 17;
        this.target = new PresizedList(0);
    }

    public NotificationPayload(Context context, String str) {
        this.kind = 6;
        EventsLogger eventsLogger = new EventsLogger(context, str);
        this.target = eventsLogger;
    }

    public NotificationPayload(WorkDatabase workDatabase) {
        this.kind = 3;
        Preconditions2.checkNotNullParameter(workDatabase, "workDatabase");
        this.target = workDatabase;
    }

    public NotificationPayload(InstallReferrerClient installReferrerClient, SettingKey settingKey) {
        this.kind = 5;
        this.target = installReferrerClient;
    }
    */

    /**
     * `target` is null when the quirk set has no TorchFlashRequiredFor3aUpdateQuirk;
     * isTorchFlashRequired treats that as false.
     */
    /*
    public NotificationPayload(QuirkSet quirks) {
        this.kind = 26;
        Class<TorchFlashRequiredFor3aUpdateQuirk> klass = TorchFlashRequiredFor3aUpdateQuirk.class;
        this.target = (TorchFlashRequiredFor3aUpdateQuirk) quirks.get(klass);
    }
    */

    // library members (Firebase message keys, CameraX torch, menus, futures, socket.io reconnect, view floats, Firebase token) that nothing in the app builds; kept out of the compile
    /*
    public static void stripPrefix(String log) {
        if (log.startsWith("gcm.n.")) {
            log.substring(6);
        }
    }
    */

    /**
     * A flag is set when its value is "1" under either spelling of the key: "gcm.n.e" or
     * "gcm.notification.e".
     */
    /*
    public static boolean isFlagSet(Bundle bundle) {
        boolean isSet = "1".equals(bundle.getString("gcm.n.e"));
        return isSet || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    private void onMenuChanged(MenuModel menu) {

    }
    */

    /**
     * True only when the quirk is present and either the SDK is below 28 or
     * correctAeMode(characteristics, 5) gives back something other than 5.
     */
    /*
    public boolean isTorchFlashRequired() {
        TorchFlashRequiredFor3aUpdateQuirk quirk = (TorchFlashRequiredFor3aUpdateQuirk) this.target;
        boolean z = false;
        if (quirk != null) {
            int j = 5;
            CameraCharacteristicsWrapper characteristics = quirk.a;
            if (Build.VERSION.SDK_INT < 28 || AeModeCorrector.correctAeMode(characteristics, 5) != j) {
                j = 0;
            }
            z = j == 0;
        }
        IoUtil.isLoggable(3, "UseFlashModeTorchFor3aUpdate");
        return z;
    }

    public void flushPendingUpdate() {
        PendingUpdateSource source = (PendingUpdateSource) this.target;
        // The value is taken and cleared inside the lock, so each pending value is applied at most
        // once. A value equal to the current one is dropped without being applied.
        synchronized (source.pendingValue) {
            Integer valueOf = (Integer) source.pendingValue.getAndSet(null);
            if (valueOf != null) {
                if (valueOf.intValue() != source.currentValue()) {
                    source.applyPendingValue();
                }
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Returns false for every kind; this callback never consumes a selection.
        int i = this.kind;
        if (i == 14) {
            MenuOwner menuOwner = (MenuOwner) this.target;
            return false;
        }
        return false;
    }

    @Override
    public FutureResult apply(Object obj) {
        // Wraps a synchronous result in an already-completed future. An exception from transform
        // reaches the caller directly and never goes into the future.
        ValueTransformer valueTransformer = (ValueTransformer) this.target;
        return Preconditions2.immediateFuture(valueTransformer.transform(obj));
    }

    public void onReconnectResult(EngineError error) {
        ReconnectTask reconnectTask = (ReconnectTask) ((CallbackHolder) this.target).callback;
        if (error != null) {
            SocketManager.logger.fine("reconnect attempt error");
            SocketManager manager = (SocketManager) reconnectTask.manager;
            // `reconnecting` is cleared before reconnect() is called again, and reconnect_error is
            // emitted after that call.
            manager.reconnecting = false;
            manager.reconnect();
            ((SocketManager) reconnectTask.manager).emitEvent("reconnect_error", error);
            return;
        }
        SocketManager.logger.fine("reconnect success");
        SocketManager socketManager = (SocketManager) reconnectTask.manager;
        Backoff backoff = socketManager.backoff;
        // The attempt count is read before the reset, so the "reconnect" event reports how many
        // tries it took. For example, success on the third try emits 3, then attempts goes back to
        // 0.
        int c = backoff.attempts;
        socketManager.reconnecting = false;
        backoff.attempts = 0;
        for (Map.Entry entry : (Set<Map.Entry>) socketManager.namespaces.entrySet()) {
            String key = (String) entry.getKey();
            SocketClient client = (SocketClient) entry.getValue();
            socketManager.updateSocketId(key);
            client.getClass();
        }
        socketManager.emitEvent("reconnect", Integer.valueOf(c));
    }

    public boolean getBooleanValue(String str) {
        String payloadString = getPayloadString(str);
        // Accepts "1" or any case of "true". A missing key gives false.
        return "1".equals(payloadString) || Boolean.parseBoolean(payloadString);
    }

    public float getViewFloat(View view, String str) {
        // `target` maps View to Map<String, float[]>. NaN comes back for a missing view, a missing
        // or null entry, or an empty array. Only the first element is used.
        Map map = (Map) this.target;
        if (!map.containsKey(view)) {
            return Float.NaN;
        }
        Object obj = map.get(view);
        if (obj != null && ((Map) obj).containsKey(str)) {
            Map map2 = (Map) obj;
            Object obj2 = map2.get(str);
            if (obj2 != null) {
                float[] fArr = (float[]) obj2;
                if (fArr.length > 0) {
                    return fArr[0];
                }
            }
            return Float.NaN;
        }
        return Float.NaN;
    }

    @Override
    public Object extractToken(TaskImpl task) throws IOException {
        ((RegistrationRpc) this.target).getClass();
        // A null result bundle counts as an unavailable service.
        Bundle bundle = (Bundle) task.getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Checked in this order: registration_id, then unregistered, then error. The first key
        // present wins.
        String string = bundle.getString("registration_id");
        if (string != null) {
            return string;
        }
        String string2 = bundle.getString("unregistered");
        if (string2 != null) {
            return string2;
        }
        String string3 = bundle.getString("error");
        // "RST" becomes INSTANCE_ID_RESET. No error key gives SERVICE_NOT_AVAILABLE. Any other
        // error text becomes the exception message.
        if ("RST".equals(string3)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (string3 == null) {
            int length = String.valueOf(bundle).length();
            new StringBuilder(length + 21);
            new Throwable();
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        throw new IOException(string3);
    }
    */

    @Override
    public void onResponse(JSONObject jSONObject) {
        // A null response does nothing. Any exception in the steps below is printed and not
        // rethrown.
        if (jSONObject != null) {
            try {
                OsmandApplication osmandApplication = ((LoginFormActivity) this.target).app;
                jSONObject.toString();
                osmandApplication.getClass();

                ((LoginFormActivity) this.target).firmProgressBar.setVisibility(8);
                LoginFormActivity.applyServerConfig((LoginFormActivity) this.target, jSONObject);
                LoginFormActivity loginFormActivity = (LoginFormActivity) this.target;
                // app.firmId is read only after applyServerConfig has run, so it sees the firm
                // that call stored. The initial firm (the link's) is selected last: the phone is checked with it; without one
                // (a firm picked from the list, whose pick checks the phone itself), nothing.
                loginFormActivity.loadFirmSlugba(loginFormActivity.app.firmId);
                LoginFormActivity loginFormActivity2 = (LoginFormActivity) this.target;
                if (loginFormActivity2.initialFirmId != null)
                    loginFormActivity2.requestInitService(loginFormActivity2.initialFirmId);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    // library members (Firebase message values, component provider) that nothing in the app builds; kept out of the compile
    /*
    public Integer getIntegerValue(String str) {
        String payloadString = getPayloadString(str);
        // Returns null when the key is missing, empty, or not an integer, e.g. "12a".
        if (!TextUtils.isEmpty(payloadString)) {
            try {
                return Integer.valueOf(Integer.parseInt(payloadString));
            } catch (NumberFormatException e) {
                stripPrefix(str);
                return null;
            }
        }
        return null;
    }

    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.target).context;
        return new ContextComponent(context);
    }
    */

    @Override
    public void onFailure(Exception e) {
        ((SidemenuSampleActivity) this.target).app.showNotice(2, (((SidemenuSampleActivity) this.target).app.getLocalizedString(R.string.notice_rate_app_failed)));
    }

    // library members (Firebase message keys, polling transport, logging, install referrer, toolbar menus, Facebook events) that nothing in the app builds; kept out of the compile
    /*
    public JSONArray getJsonArray(String str) {
        String payloadString = getPayloadString(str);
        // Returns null when the key is missing, empty, or not valid JSON array text.
        if (!TextUtils.isEmpty(payloadString)) {
            try {
                return new JSONArray(payloadString);
            } catch (JSONException e) {
                stripPrefix(str);
                return null;
            }
        }
        return null;
    }

    @Override
    public void onSuccess2(CallbackHandler call, HttpResponse response) {
        int code = response.code;
        PollingRequest request = (PollingRequest) this.target;
        request.response = response;
        // Headers are emitted before the status check, so listeners get them on failures too.
        request.emit("responseHeaders", response.headers.toMultimap());
        int min = 200;
        int max = 300;
        int i = 0;
        // Only 2xx counts as success. For example, 304 emits "error" with an IOException whose
        // message is "304".
        if (min <= code && code < max) {
            i = 1;
        }
        try {
            if (i == 0) {
                request.emit("error", new IOException(Integer.toString(code)));
            } else {
                PollingRequest.onLoad(request);
            }
        } finally {
            // The response is closed even if an emit or onLoad throws.
            response.close();
        }
    }

    public int[] getLightSettings() {
        JSONArray jsonArray = getJsonArray("gcm.n.light_settings");
        if (jsonArray == null) {
            return null;
        }
        // Expects exactly [color, int, int], e.g. ["#FF0000", 1000, 500] → {0xFFFF0000, 1000,
        // 500]. A non-numeric second or third entry becomes 0 through optInt.
        int[] iArr = new int[3];
        try {
            if (jsonArray.length() != 3) {
                throw new JSONException("lightSettings don't have all three fields");
            }
            // parseColor throws IllegalArgumentException for an unknown colour string; that
            // exception is caught below and gives null.
            int parseColor = Color.parseColor(jsonArray.optString(0));
            // Rejects a parsed value of 0xFF000000, which is what "#000000" produces.
            if (parseColor == -16777216) {
                throw new IllegalArgumentException("Transparent color is invalid");
            }
            iArr[0] = parseColor;
            iArr[1] = jsonArray.optInt(1);
            iArr[2] = jsonArray.optInt(2);
            return iArr;
        } catch (IllegalArgumentException e) {
            jsonArray.toString();
            e.getMessage();
            return null;
        } catch (JSONException e2) {
            jsonArray.toString();
            return null;
        }
    }

    public Object[] getLocArgs(String str) {
        // Every element is turned into a string, e.g. [5, "km"] → {"5", "km"}. The String[] is
        // returned as Object[] so it can be passed straight in as format arguments.
        JSONArray jsonArray = getJsonArray(str.concat("_loc_args"));
        if (jsonArray == null) {
            return null;
        }
        int length = jsonArray.length();
        String[] strArr = new String[length];
        for (int i = 0; i < length; i++) {
            strArr[i] = jsonArray.optString(i);
        }
        return strArr;
    }

    @Override
    public void log(String str) {
        Preconditions2.checkNotNullParameter(str, "message");
        Iterator it = ((List) ((LoggerRegistry) this.target).listeners).iterator();
        while (it.hasNext()) {
            ((ResultCallback2) it.next()).invoke(str);
        }
    }

    @Override
    public void onFailure2(CallbackHandler call, IOException e) {
        ((PollingRequest) this.target).emit("error", e);
    }

    public String getLocKey(String payload) {
        String concat = payload.concat("_loc_key");
        return getPayloadString(concat);
    }

    public String getLocalizedString(Resources resources, String str, String str2) {
        // Order of lookup: literal text under the key first. Failing that, the string resource
        // named by "<key>_loc_key" in package `str`, formatted with "<key>_loc_args" when those
        // exist.
        String payloadString = getPayloadString(str2);
        if (!TextUtils.isEmpty(payloadString)) {
            return payloadString;
        }
        String locKey = getLocKey(str2);
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        int identifier = resources.getIdentifier(locKey, "string", str);
        // An identifier of 0 means no resource has that name.
        if (identifier == 0) {
            String concat = str2.concat("_loc_key");
            stripPrefix(concat);
            return null;
        }
        Object[] locArgs = getLocArgs(str2);
        if (locArgs == null) {
            return resources.getString(identifier);
        }
        try {
            return resources.getString(identifier, locArgs);
        } catch (MissingFormatArgumentException e) {
            stripPrefix(str2);
            Arrays.toString(locArgs);
            return null;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        InstallReferrerClient installReferrerClient = (InstallReferrerClient) this.target;
        // Does nothing while CrashLogger reports this object as crashing. Any other Throwable is
        // handed to CrashLogger below.
        if (CrashLogger.isObjectCrashing(this)) {
            return;
        }
        try {
            // 0 is InstallReferrerResponse.OK. The referrer is stored only when it contains "fb"
            // or "facebook".
            if (responseCode == 0) {
                ReferrerDetails installReferrer;
                try {
                    installReferrer = installReferrerClient.getInstallReferrer();
                    Preconditions2.checkNotNullExpressionValue(installReferrer, "{\n                      \u2026rer\n                    }");
                } catch (RemoteException e) {
                    // A RemoteException here returns without setting is_referrer_updated.
                    return;
                }
                String installReferrer2 = installReferrer.getInstallReferrer();
                if (installReferrer2 != null && (StringContainsMatcher.contains(installReferrer2, "fb", false) || StringContainsMatcher.contains(installReferrer2, "facebook", false))) {
                    SharedPreferences.Editor edit = AppContextProvider.getContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit();
                    edit.putString("install_referrer", installReferrer2);
                    edit.apply();
                }
                SharedPreferences.Editor edit2 = AppContextProvider.getContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit();
                edit2.putBoolean("is_referrer_updated", true);
                edit2.apply();
            } else if (responseCode == 2) {
                SharedPreferences.Editor edit3 = AppContextProvider.getContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit();
                edit3.putBoolean("is_referrer_updated", true);
                edit3.apply();
            }
            try {
                // A failure while closing the connection is ignored.
                installReferrerClient.endConnection();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            CrashLogger.handleThrowable(this, th);
        }
    }

    @Override
    public void onMenuPrepared(MenuModel menu) {
        int i = this.kind;
        // Kind 14 does nothing here. All other kinds treat `target` as a Toolbar.
        if (i == 14) {

            return;
        }
        Toolbar toolbar = (Toolbar) this.target;
        androidx.appcompat.widget.a presenter = toolbar.a.t;
        // Menu providers are prepared only when there is no presenter or k() returns false.
        if (presenter == null || !presenter.k()) {
            Iterator<MenuProviderEntry> it = ((CopyOnWriteArrayList<MenuProviderEntry>) toolbar.G.c).iterator();
            while (it.hasNext()) {
                MenuProviderEntry handler = it.next();
                handler.host.prepareMenu();
            }
        }
        MultiAdapterCallback multiAdapterCallback = toolbar.L0;
        if (multiAdapterCallback != null) {
            multiAdapterCallback.onMenuModeChange(menu);
        }
    }

    public String getPayloadString(String str) {
        Bundle bundle = (Bundle) this.target;
        // An exact key match wins. A "gcm.n." key that is absent falls back to its
        // "gcm.notification." form, e.g. "gcm.n.title" → "gcm.notification.title". When neither is
        // present the result is null.
        boolean containsKey = bundle.containsKey(str);
        if (containsKey || !str.startsWith("gcm.n.")) {
            return bundle.getString(str);
        }
        String str2 = !str.startsWith("gcm.n.") ? str : str.replace("gcm.n.", "gcm.notification.");
        return bundle.containsKey(str2) ? bundle.getString(str2) : bundle.getString(str);
    }

    public long[] getVibratePattern() {
        JSONArray jsonArray = getJsonArray("gcm.n.vibrate_timings");
        if (jsonArray == null) {
            return null;
        }
        try {
            // Needs at least two entries, e.g. [0, 200] → {0, 200}. Non-numeric entries become 0
            // through optLong.
            if (jsonArray.length() <= 1) {
                throw new JSONException("vibrateTimings have invalid length");
            }
            int length = jsonArray.length();
            long[] jArr = new long[length];
            for (int i = 0; i < length; i++) {
                jArr[i] = jsonArray.optLong(i);
            }
            return jArr;
        } catch (JSONException e) {
            jsonArray.toString();
            return null;
        } catch (NumberFormatException e2) {
            jsonArray.toString();
            return null;
        }
    }

    public void logNotificationEvent(Bundle bundle, String str) {
        AppContextProvider appContextProvider = AppContextProvider.INSTANCE;
        // The event is logged only while LoggingGate is enabled.
        if (LoggingGate.isEnabled()) {
            EventsLogger eventsLogger = (EventsLogger) this.target;
            eventsLogger.logImplicitEvent(bundle, str);
        }
    }

    public void onTaskResult(ResultSource source, int i, String str) {
        // The arguments are ignored. This object is passed to a kind-16 SwitchRunnable, which
        // ExecutorThread runs or posts.
        ExecutorThread.runOrPost(new SwitchRunnable(16, this));
    }
    */

    // turn panel of the app's route tracker (DispatchRunnable2 kind 7, out of the compile with RouteTracker); the tab's turn texts and distances (Worksheet.resolveTitle, formatDistance) are in no file of the tree; kept out of the compile
    /*
    public void updateNavigationPanel(int turnType, int distance, int remainingDistance, int remainingSeconds) {
        Worksheet mainActivity = (Worksheet) this.target;
        try {
            // Layouts without a navigation panel are left alone.
            if (mainActivity.findViewById(R.id.nav_panel) == null) {
                return;
            }
            ImageView navArrow = (ImageView) mainActivity.findViewById(R.id.nav_arrow);
            float arrowAngle = 0.0f;
            // Turn types not listed keep the arrow at 0°. Negative angles rotate counter-clockwise
            // and positive ones clockwise.
            switch (turnType) {
                case 3:  arrowAngle = -30.0f;  break;
                case 4:  arrowAngle = -90.0f;  break;
                case 5:  arrowAngle = -135.0f; break;
                case 6:  arrowAngle = 30.0f;   break;
                case 7:  arrowAngle = 90.0f;   break;
                case 8:  arrowAngle = 135.0f;  break;
                case 12: arrowAngle = 180.0f;  break;
                case 17: arrowAngle = -45.0f;  break;
                case 18: arrowAngle = 45.0f;   break;
                case 20: arrowAngle = -45.0f;  break;
                case 21: arrowAngle = 45.0f;   break;
            }
            navArrow.setRotation(arrowAngle);
            ((TextView) mainActivity.findViewById(R.id.nav_distance)).setText(mainActivity.formatDistance(distance));
            String turnText = mainActivity.resolveTitle(turnType);
            ((TextView) mainActivity.findViewById(R.id.nav_instruction)).setText(turnText != null ? turnText.trim() : "");
            // Remaining minutes are floored and never below 1: 0 s → 1, 59 s → 1, 150 s → 2.
            String remaining = mainActivity.getString(R.string.nav_remaining,
                    new Object[]{mainActivity.formatDistance(remainingDistance), Integer.valueOf(Math.max(1, remainingSeconds / 60))});
            ((TextView) mainActivity.findViewById(R.id.nav_remaining)).setText(remaining);
        } catch (Exception ex) {
            // Failures are logged and never rethrown, so a navigation update can't crash the
            // activity.
            mainActivity.app.logException(ex);
        }
    }
    */

    public void updateRouteOverlay(ArrayList coords) {
        coords.size();
        if (((Worksheet) this.target).mapView != null) {
            // colorMode 2 selects osm_modify; every other mode uses osmbug_closed.
            int color = (((Worksheet) this.target).app.themeMode == 2) ? ((Worksheet) this.target).app.getResources().getColor(R.color.osm_modify) : ((Worksheet) this.target).app.getResources().getColor(R.color.osmbug_closed);
            if (((Worksheet) this.target).activeRoute == null) {
                // The first call creates a solid line of width 6 and registers it. Later calls
                // reuse it. The points are always copied from `coords`, so later changes to the
                // caller's list don't reach the line.
                RouteLine line = new RouteLine(new ArrayList(coords), color, 6.0f, false);
                ((Worksheet) this.target).mapView.addPolyline(line);
                ((Worksheet) this.target).activeRoute = line;
                return;
            }
            ((Worksheet) this.target).activeRoute.points = new ArrayList(coords);
            DriverMapView mapView = ((Worksheet) this.target).mapView;
            RouteLine route = ((Worksheet) this.target).activeRoute;
            // An existing polyline gets new points; otherwise it is drawn once the map is ready
            if (route.annotation != null && route.points.size() >= 2) {
                route.annotation.setLatLngs(route.points);
                (route.secondary ? mapView.secondaryLineManager : mapView.lineManager).update(route.annotation);
                return;
            }
            if (route.annotation == null && mapView.isMapReady()) {
                mapView.drawPolyline(route);
            }
        }
    }

    // voice of the same route tracker; kept out of the compile
    /*
    public void announceNavigation(final int turnType, final int distance) {
        Worksheet mainActivity = (Worksheet) this.target;
        try {
            String turnText = mainActivity.resolveTitle(turnType);
            // A blank turn text produces no speech and no log entry.
            if (turnText != null && !turnText.trim().isEmpty()) {
                if (distance > 0) {
                    String distanceText;
                    final String mapLang = Locale.getDefault().toString();
                    // The language comes from the default locale: "uz…" → uz, "ru…" → ru, anything
                    // else → en.
                    final String lang = (mapLang.startsWith("uz") ? "uz" : mapLang.startsWith("ru") ? "ru" : "en");
                    // Russian picks one of three plural forms through pluralize. Other languages
                    // append the metre string resource after the number.
                    if (lang.startsWith("ru")) {
                        distanceText = Worksheet.pluralize(distance, new String[]{"\u043c\u0435\u0442\u0440", "\u043c\u0435\u0442\u0440\u0430", "\u043c\u0435\u0442\u0440\u043e\u0432"});
                    } else {
                        distanceText = distance + " " + mainActivity.app.getLocalizedString(R.string.metrov2);
                    }
                    // For example, distance 300 yields "<cherez> 300 <metres> <turn text>".
                    turnText = mainActivity.app.getLocalizedString(R.string.cherez) + " " + distanceText + " " + turnText;
                }
                mainActivity.app.speak(turnText);
                mainActivity.app.appendLog("nav: " + turnText);
            }
        } catch (Exception ex) {
            mainActivity.app.logException(ex);
        }
    }
    */

    // library members (Firebase bundle filter, view float map, CameraX crop quirk) that nothing in the app builds; kept out of the compile
    /*
    public Bundle filterBundle() {
        Bundle bundle = (Bundle) this.target;
        // Removes keys from the copy while iterating the original's keys, so the iterator never
        // sees its own map change. `target` is left untouched.
        Bundle filtered = new Bundle(bundle);
        Iterator<String> iterator = bundle.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Keeps only "from" and keys starting with "google.c.a.".
            if (!key.startsWith("google.c.a.")) {
                if (!key.equals("from")) {
                    filtered.remove(key);
                }
            }
        }
        return filtered;
    }

    public NotificationPayload(int i) {
        this.kind = i;
        int i2 = i;
        // Kind 21 holds the ExtraCroppingQuirk taken from the factory registry. Every other kind
        // holds a fresh HashMap, the map getViewFloat reads.
        if (i2 != 21) {
            this.target = new HashMap();
            return;
        }
        Class<ExtraCroppingQuirk> klass = ExtraCroppingQuirk.class;
        this.target = (ExtraCroppingQuirk) FactoryRegistry.factory.get(klass);
    }
    */
}
