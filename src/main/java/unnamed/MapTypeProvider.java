package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.Menu;
import android.view.Surface;
import android.view.ViewGroup;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;
import org.slf4j.Logger;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

/**
 * One class serving many unrelated roles, chosen by kind. The meaning of primary and secondary
 * depends on the role, and each method casts them to the types its role expects. Calling a method
 * of another role fails with ClassCastException.
 */
// library interfaces of the merged pieces that nothing in the app builds; kept out of the compile
/*
public final class MapTypeProvider implements SqlDriver, AsyncCallback, TextMatcher, EncoderMarker, StackTraceTrimmer, ImageReaderSource, ResponseCallback, ResultCallback {
*/
public final class MapTypeProvider {
    public static MapTypeProvider instance;
    // library service connection registry that nothing in the app builds; kept out of the compile
    /*
    public static ServiceConnectionHandle registry = null;
    */
    public static final Object lock = new Object();

    /** Selects which of the merged roles this instance serves. */
    public final int kind;
    public Object primary;
    public Object secondary;

    public MapTypeProvider(int kind, Object primary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = null;
    }

    /**
     * The flag is not read.
     */
    public MapTypeProvider(int kind, Object primary, Object secondary, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Leaves primary and secondary null; the flag is not read.
     */
    public MapTypeProvider(int kind, boolean flag) {
        this.kind = kind;
    }

    public MapTypeProvider(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    // library constructors (stack trimmer, HTTP, blocker, loader manager, CameraX quirks and surfaces, calendar style, SQL driver, image reader) that nothing in the app builds; kept out of the compile
    /*
    public MapTypeProvider(StackTraceTrimmer[] chain) {
        this.kind = 24;
        this.primary = chain;
        this.secondary = new MessageDescriptor(13);
    }

    public MapTypeProvider(HttpRequestData requestData, ResumableContinuation continuation) {
        this.kind = 26;
        NullChecks.checkParameter(requestData, "requestData");
        this.primary = requestData;
        this.secondary = continuation;
    }
    */

    /**
     * Kind 10: primary counts active blocks, and while secondary is true no new block is allowed.
     */
    /*
    public MapTypeProvider(BlockerOptions options) {
        this.kind = 10;
        this.primary = new AtomicInteger(0);
        this.secondary = new AtomicBoolean(false);
    }
    */

    /**
     * Kind 20. The key combines the default-key prefix with the qualified class name, so every
     * default lookup in the same store shares one LoaderBase. Local and anonymous classes have no
     * qualified name and are rejected.
     */
    /*
    public MapTypeProvider(Event event, ModelStore store) {
        this.kind = 20;
        this.primary = event;
        NullChecks.checkParameter(store, "store");
        ExtrasBundle creationExtras = ExtrasBundle.empty;
        NullChecks.checkParameter(creationExtras, "defaultCreationExtras");
        ProviderWrapper viewModelProvider = new ProviderWrapper(store, LoaderBase.factory, creationExtras);
        KClassRef viewModelClass = ClassRefs.classOf(LoaderBase.class);
        String canonicalName = viewModelClass.getQualifiedName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        this.secondary = (LoaderBase) viewModelProvider.getViewModel(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName);
    }

    public MapTypeProvider(String key) {
        this.kind = 27;
        this.primary = (ExtraSupportedOutputSizeQuirk) FactoryRegistry.quirks.lookup(ExtraSupportedOutputSizeQuirk.class);
        this.secondary = new TaskConfig(key, 2);
    }
    */

    /**
     * Kind 5 reads the material calendar style and recycles the attributes before returning. Any
     * other kind keeps the context and a TaskExecutor for handleMessageIntent.
     */
    /*
    public MapTypeProvider(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 5: {
                int[] iArr = ShapeAttributes.calendarStyleable;
                TypedArray obtainStyledAttributes = context.obtainStyledAttributes(AbstractBase.resolveAttribute(context, RecyclerHost.class.getCanonicalName(), R.attr.materialCalendarStyle).data, iArr);
                ResultCallbackHolder.create(context, obtainStyledAttributes.getResourceId(4, 0));
                ResultCallbackHolder.create(context, obtainStyledAttributes.getResourceId(2, 0));
                ResultCallbackHolder.create(context, obtainStyledAttributes.getResourceId(3, 0));
                ResultCallbackHolder.create(context, obtainStyledAttributes.getResourceId(5, 0));
                ColorStateList colors = Utility.getColorStateList(context, obtainStyledAttributes, 7);
                this.primary = ResultCallbackHolder.create(context, obtainStyledAttributes.getResourceId(9, 0));
                ResultCallbackHolder.create(context, obtainStyledAttributes.getResourceId(8, 0));
                this.secondary = ResultCallbackHolder.create(context, obtainStyledAttributes.getResourceId(10, 0));
                Paint paint = new Paint();
                paint.setColor(colors.getDefaultColor());
                obtainStyledAttributes.recycle();
                return;
            }
            default:
                this.primary = context;
                this.secondary = new TaskExecutor(1);
                return;
        }
    }

    public MapTypeProvider(ConnectionConfigurer configurer, SqlDriver actual) {
        this.kind = 4;
        NullChecks.checkParameter(actual, "actual");
        this.secondary = configurer;
        this.primary = actual;
    }

    public MapTypeProvider(ImageReaderDelegate gate) {
        this.kind = 25;
        this.primary = gate;
    }
    */

    /**
     * Kind 7 builds one SurfaceCombinationTable per camera id, all sharing one profiling log. A
     * CameraManagerWrapper passed as configuration is reused; otherwise one is created on the main
     * handler.
     */
    /*
    public MapTypeProvider(Context context, Object configuration, LinkedHashSet keys) throws CameraAccessError {
        this.kind = 7;
        ProfileHelper profilingLog = new ProfileHelper(6);
        this.primary = new HashMap();
        this.secondary = profilingLog;
        CameraManagerWrapper masterKey = configuration instanceof CameraManagerWrapper ? (CameraManagerWrapper) configuration : CameraManagerWrapper.from(context, MainHandlers.get());
        for (String key : (LinkedHashSet<String>) keys) {
            ((HashMap) this.primary).put(key, new SurfaceCombinationTable(context, key, masterKey, (ProfileHelper) this.secondary));
        }
    }
    */

    public MapTypeProvider(Animator animator) {
        this.kind = 17;
        this.primary = null;
        AnimatorSet set = new AnimatorSet();
        this.secondary = set;
        set.play(animator);
    }

    /**
     * Kind 18 holds parallel colour and stop arrays. The second list must be at least as long as
     * the first, and a null element throws on unboxing.
     */
    public MapTypeProvider(ArrayList arrayList, ArrayList arrayList2) {
        this.kind = 18;
        int size = arrayList.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.primary)[i] = (Integer) arrayList.get(i);
            ((float[]) this.secondary)[i] = (Float) arrayList2.get(i);
        }
    }

    /**
     * Two colours spread over stops 0 and 1.
     */
    public MapTypeProvider(int i, int i2) {
        this.kind = 18;
        this.primary = new int[]{i, i2};
        this.secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Kind 8 keeps a lock object and an id-to-camera map. Other kinds capture the calling thread's
     * Choreographer and Looper, so they must be built on a thread that has a Looper.
     */
    public MapTypeProvider(int i) {
        this.kind = i;
        switch (i) {
            case 8:
                this.primary = new Object();
                this.secondary = new LinkedHashMap();
                new HashSet();
                return;
            default:
                this.primary = Choreographer.getInstance();
                this.secondary = Looper.myLooper();
                return;
        }
    }

    /**
     * Three colours at stops 0, 0.5 and 1.
     */
    public MapTypeProvider(int i, int i2, int i3) {
        this.kind = 18;
        this.primary = new int[]{i, i2, i3};
        this.secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Empty and literal "null" values produce nothing; "A" becomes "A, ". A null argument throws.
     */
    public static String appendSeparator(String str) {
        return (str.equals("") || str.equals("null")) ? "" : (str + ", ");
    }

    private final void ignoreError(Throwable t) {
    }

    /**
     * Each element is a "[x,y]" string. The first number becomes the longitude and the second the
     * latitude, so "[[30.5,50.4]]" gives LatLng(50.4, 30.5). A malformed element stops parsing but
     * keeps the points read before it.
     */
    public static ArrayList parseLatLngList(String jsonStr) {
        ArrayList arrayList = new ArrayList();
        if (jsonStr != null && !jsonStr.equals("[]") && !jsonStr.equals("") && !jsonStr.equals("null")) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String[] parts = jsonArray.getString(i).split(",");
                    double d = Double.parseDouble(parts[0].replace("[", ""));
                    double d2 = Double.parseDouble(parts[1].replace("]", ""));
                    arrayList.add(new LatLng(d2, d));
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return arrayList;
    }

    /**
     * Blocks until this process holds an exclusive lock on "generatefid.lock" in the files
     * directory. The result is a kind 12 holder (channel in primary, lock in secondary) that must
     * be released with releaseFileLock.
     */
    public static MapTypeProvider acquireFidLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File lockFile = new File(context.getFilesDir(), "generatefid.lock");
            RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
            channel = randomAccessFile.getChannel();
            lock = channel.lock();
            return new MapTypeProvider(12, channel, lock, false);
        } catch (IOException | Error | OverlappingFileLockException e) {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignore) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignore) {
                }
            }
            return null;
        }
    }

    /**
     * The shared service connection is created at most once, under the class lock.
     */
    // library Firebase wakeful intent start that nothing in the app builds; kept out of the compile
    /*
    public static PendingTask startWakefulIntent(Context context, Intent intent, boolean wakeful) {
        Log.isLoggable("FirebaseMessaging", 3);
        ServiceConnectionHandle connection;
        synchronized (lock) {
            if (registry == null) {
                registry = new ServiceConnectionHandle(context);
            }
            connection = registry;
        }
        if (wakeful) {
            if (ProviderWrapper.getInstance().hasWakeLockPermission(context)) {
                Object obj = WakeLockHolder.syncObject;
                synchronized (obj) {
                    WakeLockHolder.initialize(context);
                    // The extra marks the intent as wakeful, so a wake lock is acquired only once
                    // per intent even if it is sent again.
                    boolean booleanExtra = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
                    intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
                    if (!booleanExtra) {
                        WakeLockHolder.wakeLock.acquire(WakeLockHolder.timeoutMs);
                    }
                    connection.sendIntent(intent).addCompletionListener(new DispatchListener(19, intent));
                }
            } else {
                connection.sendIntent(intent);
            }
            // The wakeful path returns an already completed task with -1 and does not wait for the
            // delivery result.
            return TypeFactory.forResult(-1);
        }
        return connection.sendIntent(intent).continueWith(new TaskExecutor(1), new TaskContinuation(19));
    }
    */

    /**
     * A missing key makes getString throw, and the result stays "". The trailing ", " is cut, so
     * "A, B, " becomes "A, B".
     */
    public static String formatAddress(JSONObject jsonObject) {
        String result = "";
        try {
            String city = jsonObject.getString("city");
            String street = jsonObject.getString("street");
            String number = jsonObject.getString("number");
            String entrance = jsonObject.getString("entrance");
            String orgCity = jsonObject.getString("org_city");
            String orgName = jsonObject.getString("org_name");
            String orgStreet = jsonObject.getString("org_street");
            String orgNumber = jsonObject.getString("org_number");
            String allName = jsonObject.getString("all_name");
            result = appendSeparator(city) + appendSeparator(street) + appendSeparator(number)
                    + appendSeparator(entrance) + appendSeparator(orgCity) + appendSeparator(orgName)
                    + appendSeparator(orgStreet) + appendSeparator(orgNumber) + appendSeparator(allName);
            if (result.trim().endsWith(",")) {
                return result.trim().substring(0, result.length() - 2);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The shared instance starts with null fields. Methods that cast primary to the application
     * need it assigned first.
     */
    public static synchronized MapTypeProvider getInstance() {
        if (instance == null) {
            MapTypeProvider mapTypeProvider = new MapTypeProvider(0, false);
            mapTypeProvider.primary = null;
            mapTypeProvider.secondary = null;
            instance = mapTypeProvider;
        }
        return instance;
    }

    /**
     * The parsed list is cached in secondary. When the setting is not a JSON array or parsing
     * fails, the earlier cached value is returned, which is null before the first success.
     */
    public String[] getMapList() {
        OsmandApplication app = (OsmandApplication) this.primary;
        try {
            String mapListStr = app.getSetting("map_list_for_driver");
            if (mapListStr.startsWith("[")) {
                try {
                    JSONArray jsonArray = new JSONArray(mapListStr);
                    String[] result = new String[jsonArray.length()];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = jsonArray.optString(i);
                    }
                    this.secondary = result;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
        return (String[]) this.secondary;
    }

    public String getMapType() {
        OsmandApplication app = (OsmandApplication) this.primary;
        String mapType = app.getSetting("mapType");
        String driverMapType = app.getSetting("mapType_driver");
        // A non-empty driver-specific type overrides the general one.
        if (!driverMapType.equals("")) {
            return driverMapType;
        }
        return mapType;
    }

    /** The old osmdroid maps: tiles of the driver's map type (its raster URLs), else OpenStreetMap's. */
    public ITileSource getTileSource() {
        String type = getMapType();
        String[] urls;
        try {
            urls = ViewAndTensorUtils.getTileUrls(type, (OsmandApplication) this.primary);
        } catch (Exception e) {
            return TileSourceFactory.MAPNIK;
        }
        return new OnlineTileSourceBase(type, 0, 19, 256, "", urls) {
            @Override
            public String getTileURLString(long index) {
                return getBaseUrl().replace("{z}", String.valueOf(MapTileIndex.getZoom(index)))
                        .replace("{x}", String.valueOf(MapTileIndex.getX(index)))
                        .replace("{y}", String.valueOf(MapTileIndex.getY(index)));
            }
        };
    }

    /** The osmdroid order map's route (MapInfoListOrderActivityOSM2): the points and colour of drawOsmBugRoute, not yet on the map. */
    public Polyline buildRoute(String routeJson, MapView mapView) {
        Polyline line = new Polyline(mapView);
        line.getOutlinePaint().setColor(((OsmandApplication) this.primary).getResources().getColor(R.color.osmbug_closed));
        for (Object point : parseLatLngList(routeJson))
            line.addPoint(new GeoPoint(((LatLng) point).getLatitude(), ((LatLng) point).getLongitude()));
        return line;
    }

    /**
     * The permission check runs once and its result is cached in secondary.
     */
    public boolean hasNetworkStatePermission(Context context) {
        if (this.secondary == null) {
            this.secondary = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
        }
        if (!(Boolean) this.secondary) {
            Log.isLoggable("FirebaseInstanceId", 3);
        }
        return (Boolean) this.secondary;
    }

    /**
     * The permission check runs once and its result is cached in primary.
     */
    public boolean hasWakeLockPermission(Context context) {
        if (this.primary == null) {
            this.primary = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0;
        }
        if (!(Boolean) this.primary) {
            Log.isLoggable("FirebaseInstanceId", 3);
        }
        return (Boolean) this.primary;
    }

    /**
     * Ids are copied into a LinkedHashSet, so duplicates are loaded once, in their original order.
     * Access errors are rethrown as InitializationError.
     */
    // library members (CameraX cameras, action mode, Crashlytics analytics events) that nothing in the app builds; kept out of the compile
    /*
    public void populateCameras(CameraFactory config) throws InitializationError {
        synchronized (this.primary) {
            try {
                config.getClass();
                for (String key : new LinkedHashSet<String>(config.cameraIds)) {
                    Logs.log(3, "CameraRepository");
                    ((LinkedHashMap) this.secondary).put(key, config.getCamera(key));
                }
            } catch (CameraAccessError e) {
                throw new InitializationError(e);
            }
        }
    }
    */

    /**
     * The wrapped callback is told first. A pending popup show is cancelled and the mode view
     * fades out before the mode is cleared and insets are requested again.
     */
    /*
    public void finishActionMode(SupportActionMode actionMode) {
        ProviderWrapper callback = (ProviderWrapper) this.primary;
        ActionMode.Callback wrapped = (ActionMode.Callback) callback.callback;
        wrapped.onDestroyActionMode(callback.wrapActionMode(actionMode));
        NightModeDelegate delegate = (NightModeDelegate) this.secondary;
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator animation = delegate.fadeAnimator;
            if (animation != null) {
                animation.cancel();
            }
            ViewAnimator animate = ViewTagStore.animate(delegate.actionModeView);
            animate.alpha(0.0F);
            delegate.fadeAnimator = animate;
            animate.setListener(new AnimationEndListener(2, this));
        }
        delegate.actionMode = null;
        ViewGroup subDecor = delegate.subDecor;
        WeakHashMap map = ViewTagStore.tagMap;
        ViewUtils.requestApplyInsets(subDecor);
        delegate.onActionModeDestroyed();
    }
    */

    /**
     * Events without a name are dropped, and a missing params bundle becomes empty. Events whose
     * "_o" is "clx" go to primary and all others to secondary; a null handler drops the event.
     */
    /*
    public void dispatchAnalyticsEvent(Bundle eventBundle) {
        Locale.US.getClass();
        Objects.toString(eventBundle);
        Log.isLoggable("FirebaseCrashlytics", 2);
        String eventName = eventBundle.getString("name");
        if (eventName == null) {
            return;
        }
        Bundle params = eventBundle.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }
        BundlePutter dispatcher;
        if ("clx".equals(params.getString("_o"))) {
            dispatcher = (BreadcrumbHandler) this.primary;
        } else {
            dispatcher = (ContentHolder) this.secondary;
        }
        if (dispatcher != null) {
            dispatcher.logEvent(params, eventName);
        }
    }
    */

    /**
     * One menu wrapper is cached per menu, so every prepare call hands the callback the same
     * wrapper.
     */
    /*
    public boolean prepareActionMode(SupportActionMode actionMode, Menu menuItem) {
        NightModeDelegate delegate = (NightModeDelegate) this.secondary;
        ViewGroup subDecor = delegate.subDecor;
        WeakHashMap map = ViewTagStore.tagMap;
        ViewUtils.requestApplyInsets(subDecor);
        ProviderWrapper callback = (ProviderWrapper) this.primary;
        ActionMode.Callback wrapped = (ActionMode.Callback) callback.callback;
        ActionModeWrapper adapted = callback.wrapActionMode(actionMode);
        ArrayMap2 menuCache = (ArrayMap2) callback.menuCache;
        Menu result = (Menu) menuCache.get(menuItem);
        if (result == null) {
            result = new MenuWrapper((Context) callback.context, (SupportMenu) menuItem);
            menuCache.put(menuItem, result);
        }
        return wrapped.onPrepareActionMode(adapted, result);
    }
    */

    /**
     * Below 1 km the distance is shown in whole metres, so 850.4 m prints as "850.0". From 1 km
     * on, it is shown in kilometres rounded to two decimals. Returns "" when the hide setting is
     * "1".
     */
    public String formatDistanceText(double startLat, double startLon, double endLat, double endLon) {
        double distance = ((OsmandApplication) this.primary).distance(startLat, endLon, startLon, endLat);
        double km = distance / 1000.0;
        OsmandApplication app = (OsmandApplication) this.primary;
        String distanceStr = app.getLocalizedString(R.string.metrov);
        double displayDistance = Math.round(distance);
        if (km >= 1.0) {
            displayDistance = app.round(2, km);
            distanceStr = app.getLocalizedString(R.string.ymk_kilometers_short);
        }
        if (!app.getSetting("hide_podacha_po_pryamoj").equals("1")) {
            return "\u26a0 " + app.getLocalizedString(R.string.podacha_po_pryamoiy) + ":" + displayDistance + " " + distanceStr + "\n";
        }
        return "";
    }

    /**
     * parts[1] always holds the raw metre value, while parts[0] stays empty when the hide setting
     * is "1".
     */
    public String[] formatDistanceParts(double startLat, double startLon, double endLat, double endLon) {
        String[] parts = new String[]{"", ""};
        double distance = ((OsmandApplication) this.primary).distance(startLat, endLon, startLon, endLat);
        parts[1] = String.valueOf(distance);
        double km = distance / 1000.0;
        OsmandApplication app = (OsmandApplication) this.primary;
        String distanceStr = app.getLocalizedString(R.string.metrov);
        double displayDistance = Math.round(distance);
        if (km >= 1.0) {
            displayDistance = app.round(2, km);
            distanceStr = app.getLocalizedString(R.string.ymk_kilometers_short);
        }
        if (!app.getSetting("hide_podacha_po_pryamoj").equals("1")) {
            parts[0] = "\u26a0 " + app.getLocalizedString(R.string.podacha_po_pryamoiy) + ":" + displayDistance + " " + distanceStr + "\n";
        }
        return parts;
    }

    /**
     * A pinned location takes precedence. Only the last-location fallback treats a zero target
     * coordinate as unset.
     */
    public String distanceTextFromCurrent(double targetLat, double targetLon) {
        OsmandApplication app = (OsmandApplication) this.primary;
        LatLng current = app.pinnedLocation;
        if (current != null) {
            return formatDistanceText(current.getLatitude(), app.pinnedLocation.getLongitude(), targetLat, targetLon);
        }
        Location location = app.getLastLocation();
        if (location == null || targetLat == 0.0 || targetLon == 0.0) {
            return "";
        }
        return formatDistanceText(location.getLatitude(), location.getLongitude(), targetLat, targetLon);
    }

    /**
     * Base64 payloads in "gcm.rawData64" are replaced by a decoded byte[] "rawData" extra before
     * dispatch.
     */
    // library members (Firebase messages, file lock, CameraX images, stack traces, OkHttp, SQL driver, emoji spans, futures) that nothing in the app builds; kept out of the compile
    /*
    public PendingTask handleMessageIntent(Intent intent) {
        String encodedData = intent.getStringExtra("gcm.rawData64");
        if (encodedData != null) {
            intent.putExtra("rawData", Base64.decode(encodedData, 0));
            intent.removeExtra("gcm.rawData64");
        }
        Context context = (Context) this.primary;
        TaskExecutor executor = (TaskExecutor) this.secondary;
        boolean isTargetM;
        if (context.getApplicationInfo().targetSdkVersion >= 26) {
            isTargetM = true;
        } else {
            isTargetM = false;
        }
        // The intent is handled in-process, with a fallback continuation, in two cases: the app
        // targets an SDK below 26, or bit 268435456 is set in the intent flags. Otherwise it is
        // sent through the service connection without a wake lock.
        boolean isWakefulSet = (intent.getFlags() & 268435456) != 0;
        if (!isTargetM || isWakefulSet) {
            return TypeFactory.call(executor, new IntentProcessTask(context, 0, intent)).continueWithTask(executor, new IntentFallbackContinuation(context, intent, isWakefulSet));
        }
        return startWakefulIntent(context, intent, isWakefulSet);
    }
    */

    /**
     * The lock is released before its channel is closed. IO errors are swallowed.
     */
    /*
    public void releaseFileLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException ignored) {
        }
    }
    */

    /**
     * Throws once unblocks outnumber blocks, after the count has already been decremented.
     */
    /*
    public void unblock2() {
        synchronized (this) {
            ((AtomicInteger) this.primary).decrementAndGet();
            if (((AtomicInteger) this.primary).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    @Override
    public ImageFrame getInputConfiguration() {
        return buildRouteResult(((ImageReaderDelegate) this.primary).getInputConfiguration());
    }

    @Override
    public int getImageFormat() {
        return ((ImageReaderDelegate) this.primary).getImageFormat();
    }

    @Override
    public Object getResult() {
        return (SpannableBuilder) this.primary;
    }

    @Override
    public void close() {
        ((ImageReaderDelegate) this.primary).close();
    }

    @Override
    public int getSessionId() {
        return ((ImageReaderDelegate) this.primary).getSessionId();
    }

    @Override
    public int getStateCode() {
        return ((ImageReaderDelegate) this.primary).getStateCode();
    }

    @Override
    public void startRepeating() {
        ((ImageReaderDelegate) this.primary).startRepeating();
    }
    */

    /**
     * Only byte[] and String results are sent; anything else is logged and dropped.
     */
    /*
    @Override
    public void onResult(Serializable result) {
        SendCallback callback = (SendCallback) this.secondary;
        DrainController task = (DrainController) this.primary;
        if (result instanceof byte[]) {
            byte[] byteResult = (byte[]) result;
            ((HttpRequestSender) task).send(byteResult, callback);
        } else if (result instanceof String) {
            String strResult = (String) result;
            ((HttpRequestSender) task).send(strResult, callback);
        } else {
            DrainController.LOG.warning("Unexpected data: " + result);
        }
    }
    */

    /**
     * Both the context and the dispatcher must be non-null before the store is created.
     */
    /*
    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.primary).context;
        TaskDispatcher dispatcher = (TaskDispatcher) ((ValueProvider) this.secondary).get();
        NullChecks.checkParameter(context, "appContext");
        NullChecks.checkParameter(dispatcher, "blockingDispatcher");
        return EmptyValue.create(Serializers.defaultSerializer, new CorruptionHandler(new DefaultValueFactory(8)), Checks2.scopeOf(dispatcher), new FileProducer(context, 0));
    }

    @Override
    public Surface getSurface() {
        return ((ImageReaderDelegate) this.primary).getSurface();
    }
    */

    /**
     * Traces of at most 1024 frames are returned unchanged. Longer ones go through the chain, and
     * the MessageDescriptor in secondary is applied only if the result is still over the limit.
     */
    /*
    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        StackTraceTrimmer[] trimmers = (StackTraceTrimmer[]) this.primary;
        StackTraceElement[] current = stackTrace;
        // Only the first trimmer of the chain is consulted.
        for (int i = 0; i < 1; i++) {
            StackTraceTrimmer interpreter = trimmers[i];
            if (current.length <= 1024) {
                break;
            }
            current = interpreter.trimStackTrace(stackTrace);
        }
        MessageDescriptor checker = (MessageDescriptor) this.secondary;
        if (current.length > 1024) {
            return checker.trimStackTrace(current);
        }
        return current;
    }
    */

    /**
     * The callback is wrapped so that listeners receive this provider instead of the inner reader.
     */
    /*
    @Override
    public void setStateCallback(ImageCallback callback, Executor executor) {
        ((ImageReaderDelegate) this.primary).setStateCallback(new DispatchingCallback(this, 14, callback), executor);
    }
    */

    /**
     * Responses for cancelled calls never resume the continuation.
     */
    /*
    @Override
    public void onSuccess2(CallbackHandler call, HttpResponse response) {
        if (!call.canceled) {
            ((ResumableContinuation) this.secondary).resumeWith(response);
        }
    }
    */

    /**
     * Opens a connection with a per-name thread lock held for the whole call. The ":memory:" name
     * is never turned into a file path. A file lock is only requested while the configurer is
     * neither configured nor configuring, so only the first open of a file serialises across
     * processes.
     */
    /*
    @Override
    public SqlConnection open(String name) {
        NullChecks.checkParameter(name, "fileName");
        ConnectionConfigurer configurer = (ConnectionConfigurer) this.secondary;
        if (!name.equals(":memory:")) {
            String databaseFile = ((DatabaseConfig) configurer.configuration).context.getDatabasePath(name).getAbsolutePath();
            NullChecks.checkNotNull(databaseFile);
            name = databaseFile;
        }
        NamedLock lock = new NamedLock(name, !configurer.configured && !configurer.configuring && !name.equals(":memory:"));
        ReentrantLock threadLock = lock.lock;
        threadLock.lock();
        FirmRowBinder fileLock = lock.trace;
        try {
            if (fileLock != null) {
                try {
                    fileLock.acquire();
                } catch (Throwable throwable) {
                    throw new IllegalStateException("Unable to open database '" + name + "'. Was a proper path / name used in Room's database builder?", throwable);
                }
            }
            SqlConnection remoteInstance;
            try {
                // The configuring flag is still set when a configuration callback opens the
                // database again on this thread. That nested open fails here instead of recursing.
                if (configurer.configuring) {
                    throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                }
                remoteInstance = ((SqlDriver) this.primary).open(name);
                // The first successful open runs the full configuration once. The flag is reset in
                // finally, so a failed configuration can be retried on the next open.
                if (!configurer.configured) {
                    try {
                        configurer.configuring = true;
                        ConnectionConfigurer.configure(configurer, remoteInstance);
                    } finally {
                        configurer.configuring = false;
                    }
                } else {
                    // Later opens only set the synchronous level: NORMAL under write-ahead
                    // logging, FULL otherwise. Then they apply settings and notify the open
                    // delegate.
                    if (((DatabaseConfig) configurer.configuration).journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        DrawableLoader.execSql(remoteInstance, "PRAGMA synchronous = NORMAL");
                    } else {
                        DrawableLoader.execSql(remoteInstance, "PRAGMA synchronous = FULL");
                    }
                    ConnectionConfigurer.applySettings(remoteInstance);
                    ((OpenDelegate) configurer.openDelegate).onOpen(remoteInstance);
                }
            } finally {
                // Closing the channel also drops the file lock. The channel field is cleared even
                // if close throws, so a later open starts without a stale channel.
                if (fileLock != null) {
                    FileChannel chan = (FileChannel) fileLock.channel;
                    if (chan != null) {
                        try {
                            chan.close();
                        } catch (IOException e) {
                            throw rethrowUnchecked(e);
                        } finally {
                            fileLock.channel = null;
                        }
                    }
                }
            }
            return remoteInstance;
        } finally {
            threadLock.unlock();
        }
    }
    */

    /**
     * Spans whose flags have bit 4 set are left untouched. The method always returns true, so
     * matching continues over the rest of the text.
     */
    /*
    @Override
    public boolean matchesSpan(CharSequence fullText, int start, int end, GlyphMetadata spanData) {
        if ((spanData.flags & 4) > 0) {
            return true;
        }
        // The builder is created on the first match. Text that is not already Spannable is copied
        // into a SpannableString.
        if ((SpannableBuilder) this.primary == null) {
            this.primary = new SpannableBuilder((Spannable) (fullText instanceof Spannable ? fullText : new SpannableString(fullText)));
        }
        ((SpanFactory) this.secondary).getClass();
        EmojiGlyphSpan span = new EmojiGlyphSpan(spanData);
        ((SpannableBuilder) this.primary).setSpan(span, start, end, 33);
        return true;
    }
    */

    /**
     * A continuation that is already cancelled is not resumed. A WrappedIOException is replaced by
     * its cause when it has one.
     */
    /*
    @Override
    public void onFailure2(CallbackHandler call, IOException originalError) {
        Throwable error = originalError;
        ResumableContinuation continuation = (ResumableContinuation) this.secondary;
        continuation.getClass();
        if (ResumableContinuation.stateUpdater.get(continuation) instanceof CancelledState) {
            return;
        }
        HttpRequestData request = (HttpRequestData) this.primary;
        if (originalError instanceof WrappedIOException) {
            Throwable cause = originalError.getCause();
            if (cause != null) {
                error = cause;
            }
        } else if (originalError instanceof SocketTimeoutException) {
            String msg = originalError.getMessage();
            // Only socket timeouts whose message contains "connect" (ignoring case) get the
            // connect-timeout message. It includes the URL and the configured timeout, or
            // "unknown" when none is set.
            if (msg != null && StringContainsMatcher.contains(msg, "connect", true)) {
                Logger logger = RequestErrors.LOGGER;
                NullChecks.checkParameter(request, "request");
                StringBuilder builder = new StringBuilder("Connect timeout has expired [url=").append(request.url)
                        .append(", connect_timeout=");
                TimeoutPluginKey pluginKey = TimeoutPlugin.key;
                TimeoutConfig timeoutConfig = (TimeoutConfig) request.getTimeoutCapability();
                Object connectTimeout;
                if (timeoutConfig == null || (connectTimeout = timeoutConfig.connectTimeoutMillis) == null) {
                    connectTimeout = "unknown";
                }
                String detail = builder.append(connectTimeout).append(" ms]").toString();
                Throwable finalError = new ConnectCauseException(detail, originalError);
                error = finalError;
            } else {
                Throwable mappedError = RequestErrors.mapError(request, originalError);
                error = mappedError;
            }
        }
        // Errors that are neither wrapped nor socket timeouts are passed on unchanged.
        continuation.resumeWith(ErrorUtil.failure(error));
    }

    @Override
    public int getMaxImages() {
        return ((ImageReaderDelegate) this.primary).getMaxImages();
    }

    @Override
    public ImageFrame getOutputConfiguration() {
        return buildRouteResult(((ImageReaderDelegate) this.primary).getOutputConfiguration());
    }
    */

    /**
     * Kind 6 ignores failures. Kind 9 must run on the main thread and clears the active request
     * only if it is still the one this callback was made for, so stale failures change nothing.
     */
    /*
    @Override
    public void onFailure(Throwable throwable) {
        switch (this.kind) {
            case 6:
                break;
            case 9:
                Threads.checkMainThread();
                CaptureRequestInfo oldStage = (CaptureRequestInfo) this.primary;
                FontRequest node = (FontRequest) this.secondary;
                CaptureRequestInfo currentStage = (CaptureRequestInfo) node.activeRequest;
                if (oldStage == currentStage) {
                    int mode = currentStage.requestId;
                    Logs.log(5, "CaptureNode");
                    MapTypeProvider provider = (MapTypeProvider) node.pendingProvider;
                    if (provider != null) {
                        provider.secondary = null;
                    }
                    node.activeRequest = null;
                }
                break;
            default:
                ((SurfaceListener) this.primary).setException(throwable);
                break;
        }
    }
    */

    /**
     * Kind 6 removes the finished session first. It then closes the camera only if no sessions are
     * pending and the state ordinal is 1, 4 or 5, or is 6 with a nonzero error code.
     */
    /*
    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 6: {
                Void unit = (Void) result;
                CameraController cameraController = (CameraController) this.secondary;
                cameraController.pendingSessions.remove((CaptureSessionHandle) this.primary);
                int state = StringBuilders.ordinal(((CameraController) this.secondary).state);
                if (state != 1 && state != 4) {
                    if (state != 5 && (state != 6 || ((CameraController) this.secondary).errorCode == 0)) {
                        return;
                    }
                    ((CameraController) this.secondary).debugLog("Camera reopen required. Checking if the current camera can be closed safely.");
                }
                if (((CameraController) this.secondary).pendingSessions.isEmpty()) {
                    CameraController controller = (CameraController) this.secondary;
                    if (controller.cameraDevice != null) {
                        controller.debugLog("closing camera");
                        ((CameraController) this.secondary).cameraDevice.close();
                        ((CameraController) this.secondary).cameraDevice = null;
                    }
                }
                break;
            }
            case 9: {
                Void unit = (Void) result;
                break;
            }
            default: {
                Void unit = (Void) result;
                SurfaceListener surfaceListener = (SurfaceListener) this.primary;
                surfaceListener.set((CompletedResult) this.secondary);
                break;
            }
        }
    }
    */

    /**
     * A line is always returned, but it is added to the map only when the route has points.
     */
    public RouteLine drawPositionRoute(String routeJson, DriverMapView mapView) {
        ArrayList points = parseLatLngList(routeJson);
        OsmandApplication app = (OsmandApplication) this.primary;
        int color = app.getResources().getColor(app.themeMode == 2 ? R.color.pos_around : R.color.nav_point);
        RouteLine routeLine;
        if (points.isEmpty()) {
            routeLine = new RouteLine(points, color, 4.0F, true);
        } else {
            routeLine = new RouteLine(points, color, 4.0F, true);
            mapView.addPolyline(routeLine);
        }
        return routeLine;
    }

    /**
     * Same as the position route, with a wider line; empty routes are not drawn.
     */
    public RouteLine drawOsmBugRoute(String routeJson, DriverMapView mapView) {
        ArrayList points = parseLatLngList(routeJson);
        OsmandApplication app = (OsmandApplication) this.primary;
        int color = app.getResources().getColor(app.themeMode == 2 ? R.color.osm_modify : R.color.osmbug_closed);
        RouteLine routeLine = new RouteLine(points, color, 6.0F, false);
        if (!points.isEmpty()) {
            mapView.addPolyline(routeLine);
        }
        return routeLine;
    }

    /**
     * Refuses a new block once the flag is set. Otherwise it increments the count under this
     * instance's monitor, the same monitor unblock2 uses.
     */
    public boolean tryBlock() {
        synchronized (this) {
            if (((AtomicBoolean) this.secondary).get()) {
                return false;
            }
            ((AtomicInteger) this.primary).incrementAndGet();
            return true;
        }
    }

    // library loader manager text that nothing in the app builds; kept out of the compile
    /*
    @Override
    public String toString() {
        switch (this.kind) {
            case 20: {
                StringBuilder sb = new StringBuilder(128);
                sb.append("LoaderManager{");
                sb.append(Integer.toHexString(System.identityHashCode(this)));
                sb.append(" in ");
                Class hostClass = ((Event) this.primary).getClass();
                sb.append(hostClass.getSimpleName());
                sb.append("{");
                sb.append(Integer.toHexString(System.identityHashCode(hostClass)));
                sb.append("}}");
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }
    */

    /**
     * A null frame gives null. The tag pairs the pipeline's tag key with its first stage id.
     */
    // library members (CameraX results, loader dump, datatransport backends, camera map) that nothing in the app builds; kept out of the compile
    /*
    public SettableImage buildRouteResult(ImageFrame config) {
        if (config == null) {
            return null;
        }
        CaptureRequestInfo pipeline = (CaptureRequestInfo) this.secondary;
        TagBundle tagBundle;
        if (pipeline == null) {
            tagBundle = TagBundle.empty;
        } else {
            Pair tagEntry = new Pair(pipeline.tagKey, pipeline.stageIds.get(0));
            TagBundle emptyBundle = TagBundle.empty;
            ArrayMap tagsMap = new ArrayMap();
            Pair safeTag = tagEntry;
            tagsMap.put((String) safeTag.first, safeTag.second);
            tagBundle = new TagBundle(tagsMap);
        }
        // The pipeline is cleared after one use, so its tag applies only to the next frame. Later
        // frames get the empty bundle.
        this.secondary = null;
        Size imageSize = new Size(config.getWidth(), config.getHeight());
        Object contentTag = config.getImageInfo().getTimestamp();
        ImageTagInfo content = new ImageTagInfo((Object) null, tagBundle, contentTag);
        CaptureResultHolder imageProxy = new CaptureResultHolder(content);
        SettableImage result = new SettableImage(config, imageSize, imageProxy);
        return result;
    }
    */

    /**
     * The mId, mArgs, waiting and mProcessingChange fields are always printed as fixed values.
     * Data is shown as its class name plus the class's identity hash.
     */
    /*
    public void dumpLoaders(String prefix, PrintWriter writer) {
        LoaderBase loaderBase = (LoaderBase) this.secondary;
        if (loaderBase.loaders.size > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            String innerPrefix = prefix + "    ";
            for (int i = 0; i < loaderBase.loaders.size; i++) {
                LoaderInfo loaderInfo = (LoaderInfo) loaderBase.loaders.values[i];
                writer.print(prefix);
                writer.print("  #");
                writer.print(loaderBase.loaders.keys[i]);
                writer.print(": ");
                writer.println(loaderInfo.toString());
                writer.print(innerPrefix);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mArgs=");
                writer.println((Object) null);
                writer.print(innerPrefix);
                writer.print("mLoader=");
                writer.println(loaderInfo.loader);
                ListenerRegistry listenerRegistryLoader = loaderInfo.loader;
                String loaderPrefix = innerPrefix + "  ";
                listenerRegistryLoader.getClass();
                writer.print(loaderPrefix);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mListener=");
                writer.println(listenerRegistryLoader.listener);
                if (listenerRegistryLoader.started || listenerRegistryLoader.contentChanged) {
                    writer.print(loaderPrefix);
                    writer.print("mStarted=");
                    writer.print(listenerRegistryLoader.started);
                    writer.print(" mContentChanged=");
                    writer.print(listenerRegistryLoader.contentChanged);
                    writer.print(" mProcessingChange=");
                    writer.println(false);
                }
                if (listenerRegistryLoader.abandoned || listenerRegistryLoader.reset) {
                    writer.print(loaderPrefix);
                    writer.print("mAbandoned=");
                    writer.print(listenerRegistryLoader.abandoned);
                    writer.print(" mReset=");
                    writer.println(listenerRegistryLoader.reset);
                }
                if (listenerRegistryLoader.task != null) {
                    writer.print(loaderPrefix);
                    writer.print("mTask=");
                    writer.print(listenerRegistryLoader.task);
                    writer.print(" waiting=");
                    listenerRegistryLoader.task.getClass();
                    writer.println(false);
                }
                if (listenerRegistryLoader.cancellingTask != null) {
                    writer.print(loaderPrefix);
                    writer.print("mCancellingTask=");
                    writer.print(listenerRegistryLoader.cancellingTask);
                    writer.print(" waiting=");
                    listenerRegistryLoader.cancellingTask.getClass();
                    writer.println(false);
                }
                if (loaderInfo.observer != null) {
                    writer.print(innerPrefix);
                    writer.print("mCallbacks=");
                    writer.println(loaderInfo.observer);
                    LoaderResult callbacks = loaderInfo.observer;
                    String callbacksPrefix = innerPrefix + "  ";
                    callbacks.getClass();
                    writer.print(callbacksPrefix);
                    writer.print("mDeliveredData=");
                    writer.println(callbacks.deliveredData);
                }
                writer.print(innerPrefix);
                writer.print("mData=");
                ListenerRegistry dataLoader = loaderInfo.loader;
                Object data = loaderInfo.getValue();
                dataLoader.getClass();
                StringBuilder sb = new StringBuilder(64);
                if (data == null) {
                    sb.append("null");
                } else {
                    Class dataClass = data.getClass();
                    sb.append(dataClass.getSimpleName());
                    sb.append("{");
                    sb.append(Integer.toHexString(System.identityHashCode(dataClass)));
                    sb.append("}");
                }
                writer.println(sb.toString());
                writer.print(innerPrefix);
                writer.print("mStarted=");
                writer.println(loaderInfo.activeCount > 0);
            }
        }
    }
    */

    /**
     * Backend metadata is read once and cached in secondary; later calls only look up the tag. Any
     * lookup or instantiation failure yields null rather than an exception.
     */
    /*
    public CctBackendFactory createBackendFactory(String tag) {
        if (this.secondary == null) {
            Context ctx = (Context) this.primary;
            Bundle metaData;
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm != null) {
                    ComponentName cn = new ComponentName(ctx, TransportBackendDiscovery.class);
                    ServiceInfo si = pm.getServiceInfo(cn, 128);
                    if (si != null) {
                        metaData = si.metaData;
                    } else {
                        metaData = null;
                    }
                } else {
                    metaData = null;
                }
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                metaData = null;
            }
            Map discoveredBackends;
            if (metaData == null) {
                discoveredBackends = Collections.EMPTY_MAP;
            } else {
                discoveredBackends = new HashMap();
                for (String key : metaData.keySet()) {
                    Object rawValue = metaData.get(key);
                    if (rawValue instanceof String) {
                        // Metadata keys have the form "backend:" followed by a class name, whose
                        // value is a comma list of tags. For example, key "backend:p.F" with value
                        // "a, ,b" maps "a" and "b" to "p.F"; the blank part is skipped.
                        if (key.startsWith("backend:")) {
                            String[] parts = ((String) rawValue).split(",", -1);
                            for (String part : parts) {
                                String trimmed = part.trim();
                                if (!trimmed.isEmpty()) {
                                    // When two keys list the same tag, the later key in iteration
                                    // order replaces the earlier one.
                                    discoveredBackends.put(trimmed, key.substring(8));
                                }
                            }
                        }
                    }
                }
            }
            this.secondary = discoveredBackends;
        }
        String factoryClassName = (String) ((Map) this.secondary).get(tag);
        if (factoryClassName == null) {
            return null;
        }
        try {
            // The class must extend CctBackendFactory and have a no-argument constructor.
            CctBackendFactory factory = (CctBackendFactory) Class.forName(factoryClassName).asSubclass(CctBackendFactory.class).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            return factory;
        } catch (ClassNotFoundException e) {
            new StringBuilder("Class ").append(factoryClassName).append(" is not found.");
        } catch (IllegalAccessException | InstantiationException e2) {
            new StringBuilder("Could not instantiate ").append(factoryClassName).append(".");
        } catch (NoSuchMethodException e3) {
            "Could not instantiate ".concat(factoryClassName);
        } catch (InvocationTargetException e4) {
            "Could not instantiate ".concat(factoryClassName);
        }
        return null;
    }
    */

    /**
     * Copies the values under the lock so callers can iterate without holding it.
     */
    /*
    public LinkedHashSet snapshotValues() {
        synchronized (this.primary) {
            return new LinkedHashSet(((LinkedHashMap) this.secondary).values());
        }
    }
    */

    /** Throws a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable passes through unchecked. The declared return
        // type lets callers write "throw rethrowUnchecked(e)" to satisfy flow analysis.
        throw (T) thrown;
    }
}
