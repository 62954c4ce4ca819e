package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiActivity;
// library Firebase measurement service import that nothing in the app builds; kept out of the compile
/*
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
*/

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.driverActivity;
import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class TaskRunnable implements Runnable {
    public final int kind;

    public final Object first;

    public final Object second;

    public TaskRunnable(Object value, int kind, Object aux) {
        this.kind = kind;
        this.second = value;
        this.first = aux;
    }

    // library constructors (Play services tasks, install referrer, measurement upload) that nothing in the app builds; kept out of the compile
    /*
    public TaskRunnable(final ValueHolder holder, final ResultConsumer consumer) {
        kind = 7;
        this.first = holder;
        this.second = consumer;
    }

    public TaskRunnable(final ReferrerBinding binding, final InstallReferrerService service, final ReferrerBinding unusedBinding) {
        kind = 11;
        this.first = service;
        this.second = binding;
    }

    public TaskRunnable(final UploadScope scope, final UploadController controller, final Runnable runnable) {
        kind = 17;
        this.first = controller;
        this.second = runnable;
    }
    */

    // library Firebase measurement start-up that nothing in the app builds; kept out of the compile
    /*
    private final void initializeMeasurement() {
        ServiceHost serviceHost = (ServiceHost) this.second;
        DataCollectionSettings dataCollectionSettings = (DataCollectionSettings) this.first;
        MeasurementWorker worker = serviceHost.worker;
        MeasurementLogger logger = serviceHost.logger;
        PreferencesStore preferencesStore = serviceHost.preferences;
        Task utils = serviceHost.utils;
        ServiceHost.checkComponent(worker);
        worker.checkOnWorkerThread();
        MeasurementConfig config = serviceHost.config;

        StartupComponent startupComponent = new StartupComponent(serviceHost);
        startupComponent.registerComponent();
        serviceHost.startupComponent = startupComponent;

        RemoteConfig remoteConfig = dataCollectionSettings.remoteConfig;
        long creationTime = remoteConfig == null ? 0L : remoteConfig.creationTime;
        AppInfo2 appInfo = new AppInfo2(serviceHost, dataCollectionSettings.sdkVersion, creationTime);
        appInfo.register();
        serviceHost.appInfo = appInfo;

        LocalStore localStore = new LocalStore(serviceHost);
        localStore.register();
        serviceHost.localStore = localStore;

        ConnectionController connectionController = new ConnectionController(serviceHost);
        connectionController.register();
        serviceHost.connectionController = connectionController;

        boolean utilsInitialized = utils.initialized;
        ServiceHost utilsHost = (ServiceHost) utils.host;
        if (utilsInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }

        utils.checkOnWorkerThread();

        Random random = new SecureRandom();

        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                MeasurementLogger utilsLogger = ((ServiceHost) utils.host).logger;
                ServiceHost.checkComponent(utilsLogger);
                utilsLogger.notice.log("Utils falling back to Random for random id");
            }
        }
        utils.randomSeed.set(nextLong);

        utilsHost.initializedCount.incrementAndGet();
        utils.initialized = true;

        if (preferencesStore.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        preferencesStore.preferences = ((ServiceHost) preferencesStore.host).context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        boolean hasBeenOpened = preferencesStore.preferences.getBoolean("has_been_opened", false);
        preferencesStore.hasBeenOpened = hasBeenOpened;
        if (!hasBeenOpened) {
            SharedPreferences.Editor edit = preferencesStore.preferences.edit();
            edit.putBoolean("has_been_opened", true);
            edit.apply();
        }
        preferencesStore.monitor = new PreferenceMonitor(preferencesStore, Math.max(0L, ((Long) FeatureFlags.monitorInterval.get(null)).longValue()));
        ((ServiceHost) preferencesStore.host).initializedCount.incrementAndGet();
        preferencesStore.initialized = true;

        AppInfo2 identity = serviceHost.appInfo;
        if (identity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        ServiceHost identityHost = (ServiceHost) identity.host;
        MeasurementLogger versionLogger = identityHost.logger;
        MeasurementLogger identityLogger = identityHost.logger;
        ServiceHost.checkComponent(versionLogger);
        versionLogger.verbose.logArgs("sdkVersion bundled with app, dynamiteVersion", identity.sdkVersion, identity.dynamiteVersion);
        Context applicationContext = identityHost.context;
        String packageName = applicationContext.getPackageName();
        PackageManager packageManager = applicationContext.getPackageManager();
        String emptyAppId = "";
        String versionName = "Unknown";
        String installerPackage = "unknown";
        int versionCode;
        String appName;
        if (packageManager == null) {
            ServiceHost.checkComponent(identityLogger);
            identityLogger.error.logArg(MeasurementLogger.safeValue(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
            versionCode = Integer.MIN_VALUE;
            appName = "Unknown";
            versionName = "Unknown";
        } else {
            try {
                installerPackage = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                ServiceHost.checkComponent(identityLogger);
                identityLogger.error.logArg(MeasurementLogger.safeValue(packageName), "Error retrieving app installer package name. appId");
            }

            if (installerPackage == null) {
                installerPackage = "manual_install";
            } else if ("com.android.vending".equals(installerPackage)) {
                installerPackage = "";
            }

            appName = "Unknown";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    } else {
                        appName = "Unknown";
                    }

                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                    appName = "Unknown";
                    versionName = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e) {
                ServiceHost.checkComponent(identityLogger);
                identityLogger.error.logArgs("Error retrieving package info. appId, appName", MeasurementLogger.safeValue(packageName), appName);
                versionCode = Integer.MIN_VALUE;
            }
        }

        identity.packageName = packageName;
        identity.installerPackage = installerPackage;
        identity.versionName = versionName;
        identity.versionCode = versionCode;
        identity.appName = appName;
        identity.installTimestamp = 0L;

        int state = identityHost.getMeasurementState();
        switch (state) {
            case 0:
                ServiceHost.checkComponent(identityLogger);
                identityLogger.verbose.log("App measurement collection enabled");
                break;
            case 1:
                ServiceHost.checkComponent(identityLogger);
                identityLogger.info.log("App measurement deactivated via the manifest");
                break;
            case 3:
                ServiceHost.checkComponent(identityLogger);
                identityLogger.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                ServiceHost.checkComponent(identityLogger);
                identityLogger.info.log("App measurement disabled via the manifest");
                break;
            case 6:
                ServiceHost.checkComponent(identityLogger);
                identityLogger.warning.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                ServiceHost.checkComponent(identityLogger);
                identityLogger.info.log("App measurement disabled via the global data collection setting");
                break;
            case 8:
                ServiceHost.checkComponent(identityLogger);
                identityLogger.info.log("App measurement disabled due to denied storage consent");
                break;
            default:
                ServiceHost.checkComponent(identityLogger);
                identityLogger.info.log("App measurement disabled");
                ServiceHost.checkComponent(identityLogger);
                identityLogger.criticalError.log("Invalid scion state in identity");
                break;
        }
        identity.googleAppId = "";
        try {
            String googleAppId = ResourceUtils.getGoogleAppId(applicationContext, identityHost.targetPackage);
            identity.googleAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : emptyAppId;
            if (state == 0) {
                ServiceHost.checkComponent(identityLogger);
                identityLogger.verbose.logArgs("App measurement enabled for app package, google app id", identity.packageName, identity.googleAppId);
            }
        } catch (IllegalStateException e) {
            ServiceHost.checkComponent(identityLogger);
            identityLogger.error.logArgs("Fetching Google App Id failed with exception. appId", MeasurementLogger.safeValue(packageName), e);
        }

        List list = null;
        identity.safelistedEvents = null;
        MeasurementConfig identityConfig = identityHost.config;
        ServiceHost configHost = (ServiceHost) identityConfig.host;
        ColorMath.checkNotEmpty("analytics.safelisted_events");
        BaseBundle metadata = identityConfig.getMetadataBundle();
        Integer resourceId;
        if (metadata == null) {
            MeasurementLogger configLogger = configHost.logger;
            ServiceHost.checkComponent(configLogger);
            configLogger.error.log("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        if (resourceId != null) {
            try {
                String[] stringArray = configHost.context.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    list = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                MeasurementLogger configLogger = configHost.logger;
                ServiceHost.checkComponent(configLogger);
                configLogger.error.logArg(e, "Failed to load string array from metadata: resource not found");
            }
        }
        // The safelist is kept only when it is non-empty and every event name is valid.
        validateSafelist:
        {
            if (list != null) {
                if (list.isEmpty()) {
                    ServiceHost.checkComponent(identityLogger);
                    identityLogger.warning.log("Safelisted event list is empty. Ignoring");
                    break validateSafelist;
                }
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String event = (String) iterator.next();
                    Task eventUtils = identityHost.utils;
                    ServiceHost.checkPresent(eventUtils);
                    if (!eventUtils.isValidEventName("safelisted event", event)) {
                        break validateSafelist;
                    }
                }
            }
            identity.safelistedEvents = list;
        }
        if (packageManager != null) {
            identity.instantAppFlag = Validate2.isInstantApp(applicationContext) ? 1 : 0;
        } else {
            identity.instantAppFlag = 0;
        }
        ((ServiceHost) identity.host).initializedCount.incrementAndGet();
        identity.initialized = true;

        JobSchedulerComponent jobComponent = new JobSchedulerComponent(serviceHost);
        jobComponent.register();
        serviceHost.jobComponent = jobComponent;
        if (jobComponent.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        jobComponent.jobScheduler = (JobScheduler) ((ServiceHost) jobComponent.host).context.getSystemService("jobscheduler");
        ((ServiceHost) jobComponent.host).initializedCount.incrementAndGet();
        jobComponent.initialized = true;

        ServiceHost.checkComponent(logger);
        LogChannel debugLog = logger.debug;
        LogChannel infoLog = logger.info;
        LogChannel verboseLog = logger.verbose;
        LogChannel errorLog = logger.error;
        config.getVersion();
        infoLog.logArg(133005L, "App measurement initialized, version");
        ServiceHost.checkComponent(logger);
        infoLog.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appPackage = appInfo.getAppPackage();
        if (utils.isDebugPackage(appPackage, config.debugApp)) {
            ServiceHost.checkComponent(logger);
            infoLog.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            ServiceHost.checkComponent(logger);
            infoLog.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                    .concat(String.valueOf(appPackage)));
        }
        ServiceHost.checkComponent(logger);
        debugLog.log("Debug-level message logging enabled");
        int componentCount = serviceHost.componentCount;
        AtomicInteger atomicInteger = serviceHost.initializedCount;
        if (componentCount != atomicInteger.get()) {
            ServiceHost.checkComponent(logger);
            errorLog.logArgs("Not all components initialized", serviceHost.componentCount, atomicInteger.get());
        }
        serviceHost.initialized = true;
        long firstOpenTime = serviceHost.firstOpenTime;
        MeasurementFrontend frontend = serviceHost.frontend;
        MeasurementWorker hostWorker = serviceHost.worker;
        ServiceHost.checkComponent(hostWorker);
        hostWorker.checkOnWorkerThread();
        ServiceHost.checkService(serviceHost.jobComponent);
        int uploadMode = serviceHost.jobComponent.getUploadMode();
        FeatureCheck.ensureLoaded();
        boolean triggerUrisEnabled = config.isFeatureEnabled(null, FeatureFlags.triggerUris);
        boolean scheduleTriggerJob = uploadMode == 2;
        registerReceiver:
        {
            checkTriggers:
            {
                if (triggerUrisEnabled) {
                    utils.checkOnWorkerThread();
                    if (utils.getApiAvailability() == 1L) {
                        break checkTriggers;
                    }
                }
                if (!scheduleTriggerJob) {
                    break registerReceiver;
                }
            }
            utils.checkOnWorkerThread();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            intentFilter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            TriggerReceiver triggerReceiver = new TriggerReceiver(utilsHost);
            PermissionChecker.registerReceiver(utilsHost.context, triggerReceiver, intentFilter);
            MeasurementLogger receiverLogger = utilsHost.logger;
            ServiceHost.checkComponent(receiverLogger);
            receiverLogger.debug.log("Registered app receiver");
            if (scheduleTriggerJob) {
                ServiceHost.checkService(serviceHost.jobComponent);
                serviceHost.jobComponent.scheduleTriggerJob((Long) FeatureFlags.triggerJobDelay.get(null));
            }
        }

        StringPreference instanceIdPreference = preferencesStore.instanceId;
        ConsentSettings storedConsent = preferencesStore.getConsent();
        int consentSource = storedConsent.source;
        ConsentValue adStorage = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentValue analyticsStorage = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
        ConsentType analyticsStorageType = ConsentType.ANALYTICS_STORAGE;
        ConsentSettings manifestConsent;
        if ((adStorage != uninitialized || analyticsStorage != uninitialized)
                && ConsentSettings.canOverride(-10, preferencesStore.getPreferences().getInt("consent_source", 100))) {
            EnumMap enumMap = new EnumMap<>(ConsentType.class);
            enumMap.put(ConsentType.AD_STORAGE, adStorage);
            enumMap.put(analyticsStorageType, analyticsStorage);
            manifestConsent = new ConsentSettings(enumMap, -10);
        } else if (!TextUtils.isEmpty(serviceHost.getIdentity().getGmpAppId())) {
            if (consentSource != 0 && consentSource != 30 && consentSource != 10 && consentSource != 40) {
                manifestConsent = null;
            } else {
                ServiceHost.checkActive(frontend);
                frontend.setConsent(new ConsentSettings(-10), false);
                manifestConsent = null;
            }
        } else {
            manifestConsent = null;
        }
        if (manifestConsent != null) {
            ServiceHost.checkActive(frontend);
            frontend.setConsent(manifestConsent, true);
        } else {
            manifestConsent = storedConsent;
        }
        ServiceHost.checkActive(frontend);
        ServiceHost frontendHost = (ServiceHost) frontend.host;
        frontend.applyConsent(manifestConsent);
        preferencesStore.checkOnWorkerThread();
        int dmaSource = DmaConsent.parse(preferencesStore.getPreferences().getString("dma_consent_settings", null)).source;
        ConsentValue adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        if (adPersonalization != uninitialized) {
            ServiceHost.checkComponent(logger);
            verboseLog.logArg(adPersonalization, "Default ad personalization consent from Manifest");
        }
        ConsentValue adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        applyDmaConsent:
        {
            if (adUserData != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                ServiceHost.checkActive(frontend);
                EnumMap enumMap = new EnumMap<>(ConsentType.class);
                enumMap.put(ConsentType.AD_USER_DATA, adUserData);
                frontend.setDmaConsent(new DmaConsent(enumMap, -10, null, null), true);
            } else if (!TextUtils.isEmpty(serviceHost.getIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                ServiceHost.checkActive(frontend);
                frontend.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
            } else if (TextUtils.isEmpty(serviceHost.getIdentity().getGmpAppId()) && remoteConfig != null) {
                Bundle extras = remoteConfig.extras;
                if (extras != null && ConsentSettings.canOverride(30, dmaSource)) {
                    DmaConsent bundleConsent = DmaConsent.fromBundle(30, extras);
                    Iterator iterator = bundleConsent.values.values().iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break applyDmaConsent;
                        }
                    } while ((ConsentValue) iterator.next() == uninitialized);
                    ServiceHost.checkActive(frontend);
                    frontend.setDmaConsent(bundleConsent, true);
                }
            }
        }
        Boolean tcfEnabled = config.getBooleanMetadata("google_analytics_tcf_data_enabled");
        if (tcfEnabled == null || tcfEnabled) {
            ServiceHost.checkComponent(logger);
            debugLog.log("TCF client enabled.");
            ServiceHost.checkActive(frontend);
            frontend.checkOnWorkerThread();
            MeasurementLogger frontendLogger = frontendHost.logger;
            ServiceHost.checkComponent(frontendLogger);
            frontendLogger.debug.log("Register tcfPrefChangeListener.");
            if (frontend.tcfListener == null) {
                frontend.tcfTask = new DelayedTask(frontend, frontendHost, 2);
                frontend.tcfListener = new TcfPreferenceListener(frontend);
            }
            PreferencesStore frontendPreferences = frontendHost.preferences;
            ServiceHost.checkPresent(frontendPreferences);
            frontendPreferences.getTcfPreferences().registerOnSharedPreferenceChangeListener(frontend.tcfListener);
            ServiceHost.checkActive(frontend);
            frontend.updateTcf();
        }
        LongPreference firstOpenPreference = preferencesStore.firstOpenPreference;
        if (firstOpenPreference.get() == 0L) {
            ServiceHost.checkComponent(logger);
            verboseLog.logArg(firstOpenTime, "Persisting first open");
            firstOpenPreference.set(firstOpenTime);
        }
        ServiceHost.checkActive(frontend);
        InstallReferrerHelper referrerHelper = frontend.referrerHelper;
        if (referrerHelper.isAvailable() && referrerHelper.shouldReset()) {
            PreferencesStore referrerPreferences = referrerHelper.host.preferences;
            ServiceHost.checkPresent(referrerPreferences);
            referrerPreferences.referrerState.set(null);
        }
        if (!serviceHost.canUpload()) {
            if (serviceHost.isEnabled()) {
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    ServiceHost.checkComponent(logger);
                    errorLog.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    ServiceHost.checkComponent(logger);
                    errorLog.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context hostContext = serviceHost.context;
                if (!PackageWrapperFactory.of(hostContext).isInstantApp() && !config.isClientSide()) {
                    if (!Task.isReceiverEnabled(hostContext)) {
                        ServiceHost.checkComponent(logger);
                        errorLog.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!Task.isServiceEnabled(hostContext)) {
                        ServiceHost.checkComponent(logger);
                        errorLog.log("AppMeasurementService not registered/enabled");
                    }
                }
                ServiceHost.checkComponent(logger);
                errorLog.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            if (!TextUtils.isEmpty(serviceHost.getIdentity().getGmpAppId())) {
                String gmpAppId = serviceHost.getIdentity().getGmpAppId();
                preferencesStore.checkOnWorkerThread();
                String storedAppId = preferencesStore.getPreferences().getString("gmp_app_id", null);
                boolean appIdEmpty = TextUtils.isEmpty(gmpAppId);
                boolean storedAppIdEmpty = TextUtils.isEmpty(storedAppId);
                if (!appIdEmpty && !storedAppIdEmpty) {
                    ColorMath.checkNotNull(gmpAppId);
                    if (!gmpAppId.equals(storedAppId)) {
                        ServiceHost.checkComponent(logger);
                        infoLog.log("Rechecking which service to use due to a GMP App Id change");
                        preferencesStore.checkOnWorkerThread();
                        preferencesStore.checkOnWorkerThread();
                        Boolean measurementEnabled;
                        if (preferencesStore.getPreferences().contains("measurement_enabled")) {
                            measurementEnabled = preferencesStore.getPreferences().getBoolean("measurement_enabled", true);
                        } else {
                            measurementEnabled = null;
                        }
                        SharedPreferences.Editor clearEditor = preferencesStore.getPreferences().edit();
                        clearEditor.clear();
                        clearEditor.apply();
                        if (measurementEnabled != null) {
                            preferencesStore.checkOnWorkerThread();
                            SharedPreferences.Editor enabledEditor = preferencesStore.getPreferences().edit();
                            enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                            enabledEditor.apply();
                        }
                        serviceHost.getDatabase().reset();
                        serviceHost.connectionController.resetConnection();
                        serviceHost.connectionController.connectIfNeeded();
                        firstOpenPreference.set(firstOpenTime);
                        instanceIdPreference.set(null);
                    }
                }
                String currentAppId = serviceHost.getIdentity().getGmpAppId();
                preferencesStore.checkOnWorkerThread();
                SharedPreferences.Editor appIdEditor = preferencesStore.getPreferences().edit();
                appIdEditor.putString("gmp_app_id", currentAppId);
                appIdEditor.apply();
            }
            if (!preferencesStore.getConsent().isGranted(analyticsStorageType)) {
                instanceIdPreference.set(null);
            }
            ServiceHost.checkActive(frontend);
            String instanceId = instanceIdPreference.get();
            frontend.cachedInstanceId.set(instanceId);
            try {
                utilsHost.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                StringPreference rolloutState = preferencesStore.rolloutState;
                if (!TextUtils.isEmpty(rolloutState.get())) {
                    ServiceHost.checkComponent(logger);
                    logger.notice.log("Remote config removed with active feature rollouts");
                    rolloutState.set(null);
                }
            }
            if (!TextUtils.isEmpty(serviceHost.getIdentity().getGmpAppId())) {
                boolean enabled = serviceHost.isEnabled();
                SharedPreferences storedPreferences = preferencesStore.preferences;
                if ((storedPreferences == null ? true : !storedPreferences.contains("deferred_analytics_collection")) && !config.isDeferredCollectionSet()) {
                    preferencesStore.setDeferredCollection(!enabled);
                }
                if (enabled) {
                    ServiceHost.checkActive(frontend);
                    frontend.startCollection();
                }
                SessionTracker sessionTracker = serviceHost.sessionTracker;
                ServiceHost.checkActive(sessionTracker);
                sessionTracker.timer.reset();
                serviceHost.getServiceClient().fetchInstanceId(new AtomicReference<>());
                serviceHost.getServiceClient().sendConsent(preferencesStore.dmaSettings.read());
            }
        }
        FeatureCheck.ensureLoaded();
        if (config.isFeatureEnabled(null, FeatureFlags.triggerUris)) {
            utils.checkOnWorkerThread();
            if (utils.getApiAvailability() == 1L) {
                long bootDelaySeconds = ((Integer) FeatureFlags.triggerBootDelay.get(null)).intValue();
                int jitter = new Random().nextInt(5000);
                long max = Math.max(500L, bootDelaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                if (max > 500L) {
                    ServiceHost.checkComponent(logger);
                    verboseLog.logArg(max, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                }
                ServiceHost.checkActive(frontend);
                frontend.checkOnWorkerThread();
                if (frontend.triggerFetchTask == null) {
                    frontend.triggerFetchTask = new DelayedTask(frontend, frontendHost, 0);
                }
                frontend.triggerFetchTask.schedule(max);
            }
        }
        preferencesStore.startupCompleted.set(true);
    }
    */

    @Override
    public final void run() {
        // library locals of the Play services cases that nothing in the app builds; kept out of the compile
        /*
        Bundle bundle;
        Task task;
        */
        switch (this.kind) {
            case 0:
                String priceString = (String) this.first;
                Worksheet worksheet = (Worksheet) this.second;
                try {
                    if (Worksheet.getPriceButton(worksheet).getLineCount() > 1) {
                        Worksheet.getPriceButton(worksheet).setTextSize(TypedValue.COMPLEX_UNIT_PX, Worksheet.getPriceButton(worksheet).getTextSize() - 20);
                        Worksheet.getPriceButton(worksheet).setText(priceString);
                    } else {
                        Worksheet.getPriceButton(worksheet).setText(priceString);
                    }
                } catch (
                        Exception e) {
                    worksheet.app.logException(e);
                }
                break;
            case 1:
                ArrayList<String> spinnerArrayCity1 = (ArrayList<String>) this.first;
                driverActivity driverActivityInstance = (driverActivity) this.second;
                try {
                    ArrayAdapter<String> arrayAdapterCity1 = new ArrayAdapter<>(driverActivityInstance.current, android.R.layout.simple_spinner_item, spinnerArrayCity1);
                    arrayAdapterCity1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    driverActivityInstance.citySpinner.setAdapter(arrayAdapterCity1);
                } catch (Exception e) {
                    driverActivityInstance.app.logException(e);
                }
                try {
                    driverActivityInstance.citySpinner.setSelection(Integer.parseInt(driverActivityInstance.app.getSetting("spinnerCity")));
                } catch (Exception e) {
                    driverActivityInstance.app.logException(e);
                }
                break;
            case 2:
                String message = (String) this.first;
                SoundLoader soundLoader = (SoundLoader) this.second;
                try {
                    Toast.makeText(soundLoader.application.currentActivity, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    soundLoader.application.logException(e);
                }
                break;
            case 3:
                try {
                    ((MapInfoListOrderActivityOSM) this.first).refreshOrders();
                } catch (Exception e) {
                    ((ConnectionThread) ((KeepAlive) this.second).owner).app.logException(e);
                }
                break;
            case 4:
                JSONArray array = (JSONArray) this.first;
                OsmandApplication osmandApplication = ((ConnectionThread) ((KeepAlive) this.second).owner).app;
                OrderDialogHelper orderDialogHelper = osmandApplication.orderDialogHelper;
                if (orderDialogHelper != null) {
                    ArrayList selectedOptions = new ArrayList();
                    Worksheet worksheet2 = osmandApplication.worksheet;
                    try {
                        Dialog dialog = new Dialog(orderDialogHelper.app.currentActivity, R.style.CustomDialog);
                        dialog.setTitle(orderDialogHelper.app.getLocalizedString(R.string.add_car_opt).toUpperCase());
                        dialog.setContentView(R.layout.listorderoptionlayout);
                        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.list_option_order_add);
                        LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(R.id.list_option_button);
                        ListView listView = (ListView) dialog.findViewById(R.id.list_option);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        orderDialogHelper.app.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int widthPixels = displayMetrics.widthPixels;
                        int heightPixels = displayMetrics.heightPixels;
                        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ListSizeLayoutListener(listView, linearLayout, heightPixels, widthPixels));
                        Button buttonOk = (Button) dialog.findViewById(R.id.button1);
                        Button buttonCancel = (Button) dialog.findViewById(R.id.button2);
                        String[] fromKeys = {"name", "price"};
                        int[] toIds = {R.id.text_option, R.id.price_option};
                        ArrayList options = new ArrayList();
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject option = array.getJSONObject(index);
                            String name = option.getString("name");
                            String price = option.getString("price");
                            String id = option.getString("id");
                            HashMap map = new HashMap();
                            map.put("name", name);
                            map.put("price", price);
                            map.put("id", id);
                            options.add(map);
                        }
                        listView.setAdapter(new CustomSimpleAdapter(orderDialogHelper, worksheet2, options, fromKeys, toIds, selectedOptions));
                        dialog.setCancelable(true);
                        buttonCancel.setOnClickListener(new OptionSelectListener(orderDialogHelper, selectedOptions, options, dialog, 1));
                        buttonOk.setOnClickListener(new DialogDismissListener(dialog, 2));
                        dialog.show();
                    } catch (Exception e) {
                        orderDialogHelper.app.logException(e);
                    }
                }
                break;
            case 5: {
                // Asks every known server to send a password for the driver's phone.
                myPreferencesActivity preferencesActivity = (myPreferencesActivity) this.second;
                Handler handler = preferencesActivity.handler;
                String listen = (String) this.first;
                try {
                    ArrayList servers = preferencesActivity.app.getServerList();
                    for (int index = 0; index < servers.size(); index++) {
                        String server = (String) servers.get(index);
                        if (server != null) {
                            ArrayList params = new ArrayList<>();
                            params.add(new BasicNameValuePair("phone", preferencesActivity.app.phoneNumber));
                            params.add(new BasicNameValuePair("slushat", listen));
                            String response = preferencesActivity.app.postRequest("http://" + server + "/driverService2/getPassRequest.php", params);
                            if (response.equals("connectionerror")) {
                                String title = preferencesActivity.getResources().getString(R.string.connection_error);
                                String text = preferencesActivity.getResources().getString(R.string.check_the_internet_connection);
                                handler.post(new MessageRunnable(preferencesActivity, title, text, 13));
                            } else if (!response.equals("error") && !response.equals("nothing")) {
                                String title = preferencesActivity.getResources().getString(R.string.attention);
                                handler.post(new MessageRunnable(preferencesActivity, title, response, 13));
                                if (response.startsWith("SMS")) {
                                    int requestCount = preferencesActivity.app.getIntSetting("count_request_password");
                                    long currentTimeMillis = System.currentTimeMillis();
                                    preferencesActivity.app.putSetting("count_request_password", String.valueOf(requestCount + 1));
                                    preferencesActivity.app.putSetting("date_request_password", String.valueOf(currentTimeMillis));
                                }
                            } else {
                                String text = preferencesActivity.getResources().getString(R.string.could_not_ask_for_a_password);
                                String title = preferencesActivity.getResources().getString(R.string.request_failed);
                                handler.post(new MessageRunnable(preferencesActivity, title, text, 13));
                            }
                        }
                    }
                } catch (Exception e) {
                    preferencesActivity.app.logException(e);
                }
                break;
            }
            case 6: {
                // Same password request as kind 5, issued from the settings fragment.
                SettingsFragment settingsFragment = (SettingsFragment) this.second;
                String listen = (String) this.first;
                Handler handler = settingsFragment.handler;
                try {
                    ArrayList servers = settingsFragment.app.getServerList();
                    for (int index = 0; index < servers.size(); index++) {
                        String server = (String) servers.get(index);
                        if (server != null) {
                            ArrayList params = new ArrayList<>();
                            params.add(new BasicNameValuePair("phone", settingsFragment.app.phoneNumber));
                            params.add(new BasicNameValuePair("slushat", listen));
                            String response = settingsFragment.app.postRequest("http://" + server + "/driverService2/getPassRequest.php", params);
                            if (response.equals("connectionerror")) {
                                String title = settingsFragment.getResources().getString(R.string.connection_error);
                                String text = settingsFragment.getResources().getString(R.string.check_the_internet_connection);
                                handler.post(new MessageRunnable(settingsFragment, title, text, 14));
                            } else if (!response.equals("error") && !response.equals("nothing")) {
                                String title = settingsFragment.getResources().getString(R.string.attention);
                                handler.post(new MessageRunnable(settingsFragment, title, response, 14));
                                if (response.startsWith("SMS")) {
                                    int requestCount = settingsFragment.app.getIntSetting("count_request_password");
                                    long currentTimeMillis = System.currentTimeMillis();
                                    settingsFragment.app.putSetting("count_request_password", String.valueOf(requestCount + 1));
                                    settingsFragment.app.putSetting("date_request_password", String.valueOf(currentTimeMillis));
                                }
                            } else {
                                String text = settingsFragment.getResources().getString(R.string.could_not_ask_for_a_password);
                                String title = settingsFragment.getResources().getString(R.string.request_failed);
                                handler.post(new MessageRunnable(settingsFragment, title, text, 14));
                            }
                        }
                    }
                } catch (Exception e) {
                    settingsFragment.app.logException(e);
                }
                break;
            }
            case 18:
                // A task of ExecutorThread's queue; the last one to finish shuts the executor down.
                try {
                    ((Runnable) this.first).run();
                } finally {
                    synchronized (ExecutorThread.class) {
                        ExecutorThread.pendingCount--;
                        if (ExecutorThread.pendingCount == 0) {
                            ExecutorThread.executor.shutdown();
                            ExecutorThread.executor = null;
                            ExecutorThread.executorThread = null;
                        }
                    }
                }
                break;
            // library cases (Play services tasks and connection, install referrer, Firebase measurement) that nothing in the app builds; kept out of the compile
            /*
            case 7:
                ValueHolder valueHolder = (ValueHolder) this.first;
                ResultConsumer resultConsumer = (ResultConsumer) this.second;
                Object heldValue = valueHolder.value;
                if (heldValue != null) {
                    resultConsumer.accept(heldValue);
                    break;
                }
                break;
            case 8:
                if (((ConnectionLifecycleHelper) this.second).started) {
                    Event2 result = ((ConnectionFailure) this.first).result;
                    if (result.errorCode == 0 || result.resolution == null) {
                        ConnectionLifecycleHelper lifecycleHelper = (ConnectionLifecycleHelper) this.second;
                        Activity activity = lifecycleHelper.getActivity();
                        int errorCode = result.errorCode;
                        if (lifecycleHelper.availabilityChecker.getErrorResolutionIntent(activity, null, errorCode) != null) {
                            ConnectionLifecycleHelper dialogHelper = (ConnectionLifecycleHelper) this.second;
                            Activity dialogActivity = dialogHelper.getActivity();
                            Object fragment = dialogHelper.fragment;
                            int dialogErrorCode = result.errorCode;
                            ConnectionLifecycleHelper cancelListener = (ConnectionLifecycleHelper) this.second;
                            dialogHelper.availabilityChecker.showErrorDialogFragment(dialogActivity, (LifecycleFragment) fragment, dialogErrorCode, cancelListener);
                        } else if (result.errorCode == 18) {
                            ConnectionLifecycleHelper updatingHelper = (ConnectionLifecycleHelper) this.second;
                            Activity updatingActivity = updatingHelper.getActivity();
                            ProgressBar progressBar = new ProgressBar(updatingActivity, null, android.R.attr.progressBarStyleLarge);
                            progressBar.setIndeterminate(true);
                            progressBar.setVisibility(0);
                            AlertDialog.Builder builder = new AlertDialog.Builder(updatingActivity);
                            builder.setView(progressBar);
                            builder.setMessage(ErrorMessages.getErrorMessage(updatingActivity, 18));
                            builder.setPositiveButton("", null);
                            AlertDialog updatingDialog = builder.create();
                            AvailabilityChecker.showDialog(updatingActivity, updatingDialog, "GooglePlayServicesUpdatingDialog", updatingHelper);
                            Context applicationContext = ((ConnectionLifecycleHelper) this.second).getActivity().getApplicationContext();
                            final TodoDatabase todoDatabase = new TodoDatabase(this, updatingDialog, false);
                            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                            intentFilter.addDataScheme("package");
                            final PackageAddedReceiver packageAddedReceiver = new PackageAddedReceiver(todoDatabase);
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (sdkInt >= 33) {
                                applicationContext.registerReceiver(packageAddedReceiver, intentFilter, sdkInt < 33 ? 0 : 2);
                            } else {
                                applicationContext.registerReceiver(packageAddedReceiver, intentFilter);
                            }
                            packageAddedReceiver.context = applicationContext;
                            if (!AvailabilityVersion.isUpdating(applicationContext)) {
                                ConnectionLifecycleHelper resetHelper = (ConnectionLifecycleHelper) this.second;
                                resetHelper.failingResult.set(null);
                                Handler handler = resetHelper.apiManager.handler;
                                handler.sendMessage(handler.obtainMessage(3));
                                if (updatingDialog.isShowing()) {
                                    updatingDialog.dismiss();
                                }
                                synchronized (packageAddedReceiver) {
                                    Context context = packageAddedReceiver.context;
                                    if (context != null) {
                                        context.unregisterReceiver(packageAddedReceiver);
                                    }
                                    packageAddedReceiver.context = null;
                                }
                            }
                        } else {
                            ConnectionLifecycleHelper failureHelper = (ConnectionLifecycleHelper) this.second;
                            int clientId = ((ConnectionFailure) this.first).clientId;
                            failureHelper.failingResult.set(null);
                            failureHelper.apiManager.reportFailure(result, clientId);
                        }
                    } else {
                        ConnectionLifecycleHelper resolutionHelper = (ConnectionLifecycleHelper) this.second;
                        Object fragment = resolutionHelper.fragment;
                        Activity resolutionActivity = resolutionHelper.getActivity();
                        PendingIntent resolution = result.resolution;
                        ColorMath.checkNotNull(resolution);
                        int clientId = ((ConnectionFailure) this.first).clientId;
                        int activityFlag = GoogleApiActivity.b;
                        Intent intent = new Intent(resolutionActivity, GoogleApiActivity.class);
                        intent.putExtra("pending_intent", resolution);
                        intent.putExtra("failing_client_id", clientId);
                        intent.putExtra("notify_manager", false);
                        ((LifecycleFragment) fragment).startActivityForResult(intent, 1);
                    }
                }
                break;
            case 9:
                ConnectionLifecycleHelper connectionHelper = (ConnectionLifecycleHelper) this.first;
                LifecycleState lifecycleState = (LifecycleState) this.second;
                if (lifecycleState.state > 0) {
                    if (lifecycleState.savedState != null) {
                        bundle = ((Bundle) lifecycleState.savedState).getBundle("ConnectionlessLifecycleHelper");
                    } else {
                        bundle = null;
                    }
                    connectionHelper.onCreate(bundle);
                }
                if (lifecycleState.state >= 2) {
                    connectionHelper.started = true;
                    connectionHelper.onStart();
                }
                if (lifecycleState.state >= 3) {
                    connectionHelper.onStart();
                }
                if (lifecycleState.state >= 4) {
                    connectionHelper.onStop();
                    break;
                }
                break;
            case 10:
                ContinuationTask continuationTask = (ContinuationTask) this.second;
                Scheduler resultTask = continuationTask.resultTask;
                TaskHandle nextTask;
                try {
                    nextTask = (TaskHandle) continuationTask.continuation.then((TaskHandle) this.first);
                } catch (
                        TaskExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        resultTask.setException((Exception) e.getCause());
                        break;
                    }
                    resultTask.setException(e);
                    break;
                } catch (
                        Exception e) {
                    resultTask.setException(e);
                    break;
                }
                if (nextTask == null) {
                    continuationTask.setException(new NullPointerException("Continuation returned null"));
                    break;
                } else {
                    ExecutorFactory executorFactory = DefaultExecutors.immediate;
                    nextTask.addSuccessListener(executorFactory, continuationTask);
                    nextTask.addFailureListener(executorFactory, continuationTask);
                    Scheduler scheduler = (Scheduler) nextTask;
                    scheduler.listenerQueue.enqueue(new SyncPair((Executor) executorFactory, (Cancelable) continuationTask));
                    scheduler.flushIfComplete();
                    break;
                }
            case 11:
                InstallReferrerService referrerService = (InstallReferrerService) this.first;
                ReferrerBinding referrerBinding = (ReferrerBinding) this.second;
                ServiceHost referrerHost = ((InstallReferrerHelper) referrerBinding.helper).host;
                MeasurementWorker referrerWorker = referrerHost.worker;
                ServiceHost.checkComponent(referrerWorker);
                referrerWorker.checkOnWorkerThread();
                Bundle bundle2 = new Bundle();
                bundle2.putString("package_name", (String) referrerBinding.packageName);
                try {
                    BinderProxy proxy = (InstallReferrerProxy) referrerService;
                    Parcel data = proxy.obtainData();
                    ParcelCodec.writeTyped(data, bundle2);
                    Parcel reply = proxy.transact(data, 1);
                    Bundle bundle3 = (Bundle) ParcelCodec.readTyped(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (bundle3 == null) {
                        MeasurementLogger referrerLogger = referrerHost.logger;
                        ServiceHost.checkComponent(referrerLogger);
                        referrerLogger.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    MeasurementLogger referrerLogger = referrerHost.logger;
                    ServiceHost.checkComponent(referrerLogger);
                    referrerLogger.error.logArg(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                MeasurementWorker referrerWorker2 = referrerHost.worker;
                ServiceHost.checkComponent(referrerWorker2);
                referrerWorker2.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            case 12: {
                SyncPair completionPair = (SyncPair) this.second;
                synchronized (completionPair.target) {
                    ((CompletionListener) completionPair.listener).onComplete((TaskHandle) this.first);
                }
                break;
            }
            case 13:
                initializeMeasurement();
                break;
            case 14:
                ((MeasurementFrontend) this.second).setMeasurementEnabled((Boolean) this.first, true);
                break;
            case 15:
                AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) this.second;
                MeasurementFrontend frontend = appMeasurementDynamiteService.a.frontend;
                ServiceHost.checkActive(frontend);
                EventInterceptor newInterceptor = (EventInterceptor) this.first;
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                EventInterceptor currentInterceptor = frontend.eventInterceptor;
                if (newInterceptor != currentInterceptor) {
                    ColorMath.checkState("EventInterceptor already set.", currentInterceptor == null);
                }
                frontend.eventInterceptor = newInterceptor;
                break;
            case 16:
                AppMeasurementDynamiteService appMeasurementDynamiteService2 = (AppMeasurementDynamiteService) this.second;
                task = appMeasurementDynamiteService2.a.utils;
                ServiceHost.checkPresent(task);
                ServiceHost serviceHost3 = appMeasurementDynamiteService2.a;
                boolean enabled = serviceHost3.enabledOverride != null && serviceHost3.enabledOverride.booleanValue();
                task.sendBoolean((ResultCallback) this.first, enabled);
                break;
            case 17:
                UploadController uploadController = (UploadController) this.first;
                UploadController controller = (UploadController) this.first;
                uploadController.ensureInitialized();
                Runnable runnable = (Runnable) this.second;
                controller.getWorker().checkOnWorkerThread();
                if (controller.pendingTasks == null) {
                    controller.pendingTasks = new ArrayList();
                }
                controller.pendingTasks.add(runnable);
                controller.processPending();
                break;
            default:
                SyncPair syncPair = (SyncPair) this.second;
                Scheduler continuationResult;
                try {
                    continuationResult = ((ResultContinuation) syncPair.target).then(((TaskHandle) this.first).getResult());
                } catch (
                        TaskExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        syncPair.setException((Exception) e.getCause());
                        break;
                    }
                    syncPair.setException(e);
                    break;
                } catch (
                        CancellationException e) {
                    syncPair.cancel();
                    break;
                } catch (
                        Exception e) {
                    syncPair.setException(e);
                    break;
                }
                ExecutorFactory executorFactory2 = DefaultExecutors.immediate;
                continuationResult.addSuccessListener(executorFactory2, syncPair);
                continuationResult.addFailureListener(executorFactory2, syncPair);
                continuationResult.listenerQueue.enqueue(new SyncPair((Executor) executorFactory2, (Cancelable) syncPair));
                continuationResult.flushIfComplete();
                break;
            */
        }
    }
}
