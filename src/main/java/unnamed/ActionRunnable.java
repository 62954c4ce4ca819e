package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;


import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.ordermenu.DomActivity;
import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.driverActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

// Runnable whose action is selected by kind; payload and target are interpreted per kind
public final class ActionRunnable implements Runnable {
    /**
     * Each kind reads payload and target as its own types, so a mismatched pair throws
     * ClassCastException in run rather than at construction.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    public ActionRunnable(int kind, Object payload, Object target, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Same fields as the first constructor, but the target comes first here.
     */
    public ActionRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // library constructors of kinds 17 and 21 that nothing in the app builds; kept out of the compile
    /**
     * Fixes kind 17, and a null target fails here instead of later inside run.
     */
    /*
    public ActionRunnable(AppHolder target, ResultSource payload) {
        this.kind = 17;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    */
    /**
     * Fixes kind 21, and a null target fails here; a null payload is still allowed and sends an
     * empty screen.
     */
    /*
    public ActionRunnable(ConnectionController target, Request2 payload) {
        this.kind = 21;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }
    */

    @Override
    public void run() {
        switch (kind) {
            // Worksheet time update
            case 0: {
                Worksheet ws = ((WorksheetTimer) target).worksheet;
                try {
                    OsmandApplication app = ws.app;
                    // The working-time caption shows only while the timer is active, a driver id
                    // is set and the status is 4; every other state clears it.
                    if (app.timerActive && !app.idBort.equals("")) {
                        OsmandApplication app1 = ws.app;
                        if (app1.driverStatusCode == 4) {
                            app1.getLocalizedString(R.string.time_working);
                            ws.timeView.setText((String) payload);
                            ws.timeView.setTextColor(ContextCompat.getColor(ws, R.color.ws_accent));
                            // Returning here skips the clear below.
                            return;
                        }
                    }
                    ws.timeView.setText("");
                } catch (Exception e) {
                    ws.app.logException(e);
                }
                break;
            }

            // Worksheet pending photo update
            case 1: {
                String orderId = (String) payload;
                Worksheet ws = (Worksheet) target;
                try {
                    // The id is stored before any view lookup, so it is kept even when the photo
                    // row is missing.
                    ws.pendingOrderId = orderId;
                    RelativeLayout rlFoto = (RelativeLayout) ws.findViewById(R.id.RelativeLayoutFoto);
                    // An empty id hides the photo row and dismisses the wait dialog; any other id
                    // shows it on the button and posts a follow-up task.
                    if (!orderId.equals("")) {
                        if (null != rlFoto) {
                            rlFoto.setVisibility(View.VISIBLE);
                            AppCompatButton buttonfoto = (AppCompatButton) ws.findViewById(R.id.buttonfoto);
                            if (buttonfoto != null) {
                                buttonfoto.setText(orderId);
                            }
                        }
                        ws.handler.post(new DeferredTask(ws, 7));
                    } else {
                        if (null != rlFoto) {
                            rlFoto.setVisibility(View.GONE);
                        }
                        ws.dismissWaitDialog();
                    }
                    // The side menu's pre-order icon is refreshed with the state the app keeps, not with the payload.
                    SidemenuSampleActivity menu = ws.app.sidemenuActivity;
                    if (menu != null) {
                        menu.updatePredzakazIcon(ws.app.predzakazState);
                    }
                } catch (Exception e) {
                    ws.app.logException(e);
                }
                break;
            }

            // Driver login result
            case 2: {
                driverActivity da = (driverActivity) target;
                // A non-null payload (the registration form) asks for the code by ServerRequest kind 25; null asks for the pass code again.
                if ((String) payload != null) {
                    new ServerRequest(25, "", da.app);
                } else {
                    da.requestPassCode("");
                }
                break;
            }

            // Sound loader progress
            case 3: {
                SoundLoader sl = (SoundLoader) target;
                try {
                    // Message reads "<download text> <locale> <progress>", for example with
                    // progress "3/10".
                    String progress = sl.application.getLocalizedString(R.string.download_sounds) +
                            " " + sl.application.getSetting("locale") + " " + (String) payload;
                    sl.application.showMessage(sl.application.sidemenuActivity, progress);
                } catch (Exception e) {
                    sl.application.logException(e);
                }
                break;
            }

            // Address search result
            case 4: {
                DomActivity dom = (DomActivity) target;
                String response = (String) payload;
                // A null payload throws here. "[]" and "" both count as nothing found.
                if (!response.equals("[]") && !response.equals("")) {
                    // A non-empty response that does not start with "[" is dropped with no dialog,
                    // and the progress dialog stays open.
                    if (response.startsWith("[")) {
                        try {
                            JSONArray results = new JSONArray(response);
                            try {
                                // After the response parses as a JSON array, the progress dialog
                                // is dismissed before the list is shown.
                                Dialog dialog = dom.loadingDialog;
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (results.length() > 0) {
                                    dom.showAddressList(results, "");
                                    dom.addresses = results;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        } catch (Exception e) {
                            // a malformed response closes the progress dialog and counts as nothing found
                            Dialog loading = dom.loadingDialog;
                            if (loading != null) {
                                loading.dismiss();
                            }
                            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(dom);
                            errorBuilder.setTitle(dom.app.getLocalizedString(R.string.attention))
                                    .setMessage(dom.app.getLocalizedString(R.string.nothing_found))
                                    .setCancelable(false)
                                    .setPositiveButton(dom.getResources().getString(R.string.ok), new ButtonListener(0));
                            errorBuilder.create().show();
                        }
                    }
                } else {
                    String title = dom.app.getLocalizedString(R.string.attention);
                    String message = dom.app.getLocalizedString(R.string.nothing_found);
                    AlertDialog.Builder builder = new AlertDialog.Builder(dom);
                    String ok = dom.getResources().getString(R.string.ok);
                    builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(ok, new ButtonListener(0));
                    builder.setInverseBackgroundForced(true);
                    builder.create().show();
                }
                break;
            }

            // Orders square refresh
            case 5: {
                try {
                    // The payload is the activity; the target is used only to reach the app for
                    // error reporting.
                    OrdersSquareActivity3 activity = (OrdersSquareActivity3) payload;
                    activity.refreshOrders(activity.filter);
                } catch (Exception e) {
                    ((OrdersSquareActivity3) ((OrdersRefreshTask) target).helper).app.logException(e);
                }
                break;
            }
            // Square tab visibility
            case 6: {
                SettingsPreferenceListener2 helper = (SettingsPreferenceListener2) target;
                try {
                    OsmandApplication app = helper.settings.app;
                    // Square mode 0 selects tab 0; any other mode selects tab 8.
                    if (app.hideSquareTab == 0) {
                        app.sidemenuActivity.setTabVisibility(0, "TabSquare");
                    } else {
                        app.sidemenuActivity.setTabVisibility(8, "TabSquare");
                    }
                    Boolean value = (Boolean) payload;
                } catch (Exception e) {
                    helper.settings.app.logException(e);
                }
                break;
            }

            // library Play services lambdas (API client connection, sign-in result, tasks, AppSet id, measurement service and upload jobs) that nothing in the app builds; kept out of the compile
            /*
            case 7: {
                Event2 event = (Event2) payload;
                ConnectionState cs = (ConnectionState) target;
                Connection cxn = (Connection) cs.connection;
                Client client = (Client) ((ClientRegistry) cs.registry).clients.get((CacheKey) cs.key);
                // With no client registered for the key, the event is dropped.
                if (client == null) {
                    break;
                }
                // A non-zero code is passed to the client as a failure and nothing connects.
                if (event.code != 0) {
                    client.notifyResult(event, null);
                    return;
                }
                // Because this flag is set just before, the check inside the connected branch
                // always passes.
                cs.connecting = true;
                if (cxn.isConnected()) {
                    if (cs.connecting) {
                        AccountAccessor acc = (AccountAccessor) cs.accessor;
                        // Without a stored accessor a connected client is left as it is.
                        if (acc == null) {
                            break;
                        }
                        cxn.connect(acc, (Set) cs.scopes);
                        return;
                    }
                    return;
                }
                try {
                    // When not connected, it connects with no accessor and the connection's own
                    // scopes.
                    cxn.connect(null, cxn.getScopes());
                    return;
                } catch (SecurityException e) {
                    cxn.logError("Failed to get service from broker.");
                    // A SecurityException from the broker reaches the client as code 10.
                    client.notifyResult(new Event2(10), null);
                    return;
                }
            }

            case 8: {
                EventBus sc = (EventBus) target;
                EventRequest remoteEventEmitter = (EventRequest) payload;
                Event2 result = remoteEventEmitter.result;
                // A non-zero sign-in result goes straight to the error handler; every path ends by
                // disconnecting the sign-in client.
                if (result.code == 0) {
                    SignInResult signIn = remoteEventEmitter.signIn;
                    Checks.checkNotNull(signIn);
                    Event2 resolveAccountResponse = signIn.resolveResult;
                    // Sign-in can succeed while account resolution fails; that case is treated as
                    // an error.
                    if (resolveAccountResponse.code != 0) {
                        String valueOf = String.valueOf(resolveAccountResponse);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exc);
                        sc.state.onError(resolveAccountResponse);
                        sc.signInClient.disconnect();
                        return;
                    }
                    ConnectionState clientConnectionState = sc.state;
                    IBinder iBinder = signIn.accountBinder;
                    AccountAccessor proxy = null;
                    if (iBinder != null) {
                        int flag = Flags.value;
                        // A binder from the same process returns its local interface and is used
                        // directly; otherwise calls go through a proxy.
                        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (queryLocalInterface instanceof AccountAccessor) {
                            proxy = (AccountAccessor) queryLocalInterface;
                        } else {
                            proxy = new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
                        }
                    }
                    Set set = sc.scopes;
                    // Accessor and scopes are stored even when not connecting, so a later connect
                    // can use them.
                    if (proxy != null && set != null) {
                        clientConnectionState.accessor = proxy;
                        clientConnectionState.scopes = set;
                        if (clientConnectionState.connecting) {
                            ((Connection) clientConnectionState.connection).connect(proxy, set);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        // A missing accessor or missing scopes is reported as code 4.
                        clientConnectionState.onError(new Event2(4));
                    }
                } else {
                    sc.state.onError(result);
                }
                sc.signInClient.disconnect();
                break;
            }

            // Delayed task: re-posted to the worker when running on the main thread
            case 9: {
                WorkerComponent component = (WorkerComponent) payload;
                component.touch();
                // Work is never done on the main thread; the same runnable is posted to the worker
                // and runs this check again there.
                if (ThreadUtil.isMainThread()) {
                    component.getWorker().post(this);
                } else {
                    DelayedTask task = (DelayedTask) target;
                    // Zero means not scheduled. Clearing before firing makes each schedule fire at
                    // most once.
                    boolean pending = task.scheduledAt != 0L;
                    task.scheduledAt = 0L;
                    if (pending) {
                        task.fire();
                    }
                }
                break;
            }

            case 10: {
                ContinuationRunner runner = (ContinuationRunner) target;
                Task task = (Task) payload;
                // A canceled source task cancels the result without calling the continuation.
                if (((TaskImpl) task).canceled) {
                    runner.result.cancel();
                } else {
                    Object value;
                    try {
                        value = runner.continuation.then(task);
                    } catch (TaskException e) {
                        // A TaskException that wraps an Exception passes on that cause; otherwise
                        // the wrapper itself is set.
                        if (e.getCause() instanceof Exception) {
                            runner.result.setException((Exception) e.getCause());
                            return;
                        }
                        runner.result.setException(e);
                        return;
                    } catch (Exception e) {
                        runner.result.setException(e);
                        return;
                    }
                    runner.result.setResult(value);
                }
                break;
            }

            // App set ID lookup or generation
            case 11: {
                FirmRowBinder firm = (FirmRowBinder) payload;
                ErrorHandler fs = (ErrorHandler) target;
                Context context = (Context) firm.context;
                String id = FirmRowBinder.getPrefs(context).getString("app_set_id", null);
                long lastUsed = FirmRowBinder.getPrefs(context).getLong("app_set_id_last_used_time", -1L);
                // Ids last 33696000000 ms (390 days) after last use, so a last use at 0 expires at
                // 33696000000. With no recorded use the expiry is -1, which always counts as
                // expired.
                long expiry = lastUsed != -1L ? 33696000000L + lastUsed : -1L;
                // An existing id is reused only when present and unexpired; in every other case a
                // fresh random UUID replaces it.
                if (id != null && System.currentTimeMillis() <= expiry) {
                    try {
                        FirmRowBinder.validate(context);
                    } catch (ConfigException e) {
                        fs.onError(e);
                        return;
                    }
                } else {
                    id = UUID.randomUUID().toString();
                    try {
                        // commit writes at once and returns false on failure, so a failed write is
                        // reported as an error instead of being lost.
                        if (!context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", id).commit()) {
                            String valueOf2 = String.valueOf(context.getPackageName());
                            if (valueOf2.length() != 0) {
                                "Failed to store app set ID generated for App ".concat(valueOf2);
                            }
                            throw new ConfigException("Failed to store the app set ID.");
                        }
                        // The creation time is written only after the id write succeeds and the
                        // check passes.
                        FirmRowBinder.validate(context);
                        SharedPreferences storage = context.getSharedPreferences("app_set_id_storage", 0);
                        long now = System.currentTimeMillis();
                        if (!storage.edit().putLong("app_set_id_creation_time", now).commit()) {
                            String valueOf3 = String.valueOf(context.getPackageName());
                            if (valueOf3.length() != 0) {
                                "Failed to store app set ID creation time for App ".concat(valueOf3);
                            }
                            throw new ConfigException("Failed to store the app set ID creation time.");
                        }
                    } catch (ConfigException e) {
                        fs.onError(e);
                        return;
                    }
                }
                // Success is reported only after every write and check has passed.
                fs.onSuccess(new AppSetIdResult(id, 1));
                break;
            }

            case 12: {
                ConnectionController controller = ((AppMeasurementDynamiteService) target).a.getConnectionController();
                ResultSource receiver = (ResultSource) payload;
                controller.checkInit();
                controller.checkConnection();
                // Opens a session without a flag and hands it, with the receiver, to the
                // controller as kind 22.
                Session session = controller.openSession(false);
                controller.submit(new DispatchRunnable3(controller, session, receiver, 22));
                break;
            }

            // Service bound
            case 13: {
                ConnectionHolder connection = (ConnectionHolder) payload;
                IBinder binder = (IBinder) target;
                // Proxy creation, the state change and the connect hand-off all happen under the
                // connection's lock.
                synchronized (connection) {
                    if (binder == null) {
                        // A null binder fails the connection and schedules no connect task.
                        connection.fail("Null service connection");
                    } else {
                        try {
                            connection.proxy = new ServiceProxy(binder);
                        } catch (RemoteException e) {
                            connection.fail(e.getMessage());
                            return;
                        }
                        // State 2 is set only after the proxy is built; a RemoteException leaves
                        // the state as it was.
                        connection.state = 2;
                        ((ScheduledExecutorService) connection.holder.executor).execute(new ConnectTask(connection, 0));
                    }
                }
                break;
            }

            case 14: {
                RecordStore store = ((StoreHolder) target).store;
                // The store is opened before any session lookup.
                store.open();
                ParcelableRecord record = (ParcelableRecord) payload;
                // A record with no origin value is expired; any other record is processed. Both
                // need a non-null app id and are dropped when no session exists.
                if (record.origin.getValue() == null) {
                    String appId = record.appId;
                    Checks.checkNotNull(appId);
                    Session session = store.getSession(appId);
                    if (session != null) {
                        store.expire(record, session);
                    }
                } else {
                    String appId = record.appId;
                    Checks.checkNotNull(appId);
                    Session session = store.getSession(appId);
                    if (session != null) {
                        store.process(record, session);
                    }
                }
                break;
            }

            case 15: {
                SyncPair pair = (SyncPair) target;
                // The completion is set while holding the pair's lock, and the task must carry an
                // exception or the check throws.
                synchronized (pair.lock) {
                    TaskCompletion completion = (TaskCompletion) pair.callback;
                    Exception t = ((Task) payload).getException();
                    Checks.checkNotNull(t);
                    completion.setException(t);
                }
                break;
            }

            // Conditional user property
            case 16: {
                AppHolder holder = (AppHolder) target;
                holder.checkInit();
                holder.checkConnection();
                Bundle bundle = (Bundle) payload;
                String name = bundle.getString("name");
                String origin = bundle.getString("origin");
                // Name and origin must be non-empty and value non-null; the checks throw before
                // anything is stored.
                Checks.checkNotEmpty(name);
                Checks.checkNotEmpty(origin);
                Checks.checkNotNull(bundle.get("value"));
                ServiceHost host = (ServiceHost) holder.host;
                // With measurement disabled the property is only logged, never stored.
                if (!host.isEnabled()) {
                    Logger logger = host.logger;
                    ServiceHost.requireLogger(logger);
                    logger.warnings.log("Conditional property not set since app measurement is disabled");
                } else {
                    UserProperty property = new UserProperty(name, bundle.getLong("triggered_timestamp"), bundle.get("value"), origin);
                    EventData triggeredEvent;
                    EventData timedOutEvent;
                    EventData expiredEvent;
                    try {
                        SequentialChainTask processor = host.processor;
                        ServiceHost.requireInit(processor);
                        bundle.getString("app_id");
                        triggeredEvent = processor.createEvent(bundle.getString("triggered_event_name"),
                                bundle.getBundle("triggered_event_params"), origin, 0L, true);
                        ServiceHost.requireInit(processor);
                        bundle.getString("app_id");
                        timedOutEvent = processor.createEvent(bundle.getString("timed_out_event_name"),
                                bundle.getBundle("timed_out_event_params"), origin, 0L, true);
                        bundle.getString("app_id");
                        expiredEvent = processor.createEvent(bundle.getString("expired_event_name"),
                                bundle.getBundle("expired_event_params"), origin, 0L, true);
                    } catch (IllegalArgumentException e) {
                        return;
                    }
                    ParcelableRecord record = new ParcelableRecord(bundle.getString("app_id"), origin, property,
                            bundle.getLong("creation_timestamp"), false, bundle.getString("trigger_event_name"),
                            timedOutEvent, bundle.getLong("trigger_timeout"), triggeredEvent,
                            bundle.getLong("time_to_live"), expiredEvent);
                    host.getConnectionController().insertConditionalProperty(record);
                }
                break;
            }

            // Session id request
            case 17: {
                ResultSource commitSource = (ResultSource) payload;
                HostComponent component = (AppHolder) target;
                ServiceHost host = (ServiceHost) component.host;
                ServiceHost host2 = (ServiceHost) component.host;
                SessionHelper sessionHelper = host.helper;
                ServiceHost.requireSession(sessionHelper);
                ServiceHost sessionHost = (ServiceHost) sessionHelper.host;
                AppMetadata appMetadata = sessionHost.prefs;
                ServiceHost.requireInit(appMetadata);
                Long l;
                // A session id is returned only with analytics storage consent, an unexpired
                // session and a non-zero stored value; otherwise the receiver gets null.
                if (!appMetadata.getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    Logger logger = sessionHost.logger;
                    ServiceHost.requireLogger(logger);
                    logger.infos.log("Analytics storage consent denied; will not get session id");
                    l = null;
                } else {
                    ServiceHost.requireInit(appMetadata);
                    LoginFlow sessionState = appMetadata.sessionState;
                    if (!appMetadata.isExpired(System.currentTimeMillis()) && sessionState.getValue() != 0L) {
                        l = sessionState.getValue();
                    } else {
                        l = null;
                    }
                }
                if (l != null) {
                    SequentialChainTask processor = host2.processor;
                    ServiceHost.requireInit(processor);
                    processor.setSessionId(commitSource, l);
                } else {
                    try {
                        commitSource.onResult(null);
                    } catch (RemoteException e) {
                        Logger logger = host2.logger;
                        ServiceHost.requireLogger(logger);
                        logger.errors.log(e, "getSessionId failed with exception");
                    }
                }
                break;
            }

            // DMA consent settings
            case 18: {
                HostComponent component = (AppHolder) target;
                ServiceHost host = (ServiceHost) component.host;
                AppMetadata appMetadata = host.prefs;
                Logger logger = host.logger;
                ServiceHost.requireInit(appMetadata);
                appMetadata.checkInit();
                appMetadata.checkInit();
                ConsentSettings stored = ConsentSettings.parse(appMetadata.getPreferences().getString("dma_consent_settings", null));
                ConsentSettings proposed = (ConsentSettings) payload;
                int precedence = proposed.precedence;
                // Stored settings are replaced only by a source of higher precedence; equal or
                // lower ones are logged and ignored.
                if (ConsentPolicy.isHigherPrecedence(precedence, stored.precedence)) {
                    SharedPreferences.Editor edit = appMetadata.getPreferences().edit();
                    edit.putString("dma_consent_settings", proposed.value);
                    // apply writes in the background, so the new value is in memory before it
                    // reaches disk.
                    edit.apply();
                    ServiceHost.requireLogger(logger);
                    logger.warnings.log(proposed, "Setting DMA consent(FE)");
                    ServiceHost host2 = (ServiceHost) component.host;
                    // When neither sync is needed nor the controller is ready, the new consent is
                    // stored but not sent.
                    if (host2.getConnectionController().shouldSync()) {
                        ConnectionController controller = host2.getConnectionController();
                        controller.checkInit();
                        controller.checkConnection();
                        controller.submit(new ConsentTask(controller, 1));
                    } else {
                        ConnectionController controller = host2.getConnectionController();
                        controller.checkInit();
                        controller.checkConnection();
                        if (controller.isReady()) {
                            Session session = controller.openSession(false);
                            controller.submit(new ConsentSessionTask(controller, session, 1));
                        }
                    }
                } else {
                    ServiceHost.requireLogger(logger);
                    logger.debugs.log(precedence, "Lower precedence consent source ignored, proposed source");
                }
                break;
            }

            case 19: {
                ServiceHost host = (ServiceHost) ((AppHolder) target).host;
                AppInfo2 info = host.getAppInfo();
                String str = (String) payload;
                String current = info.appId;
                // A flush happens only when a previous non-null id changes. Setting an id for the
                // first time, or setting the same id again, does not flush.
                boolean changed = current != null && !current.equals(str);
                info.appId = str;
                if (changed) {
                    host.getAppInfo().flush();
                }
                break;
            }

            case 20: {
                SyncPair pair = (SyncPair) target;
                // The success callback runs while holding the pair's lock.
                synchronized (pair.lock) {
                    ((SuccessCallback) pair.callback).onSuccess(((Task) payload).getResult());
                }
                break;
            }

            // Current screen to the service
            case 21: {
                ConnectionController controller = (ConnectionController) target;
                MeasurementService service = controller.service;
                ServiceHost host = (ServiceHost) controller.host;
                if (service == null) {
                    Logger logger = host.logger;
                    ServiceHost.requireLogger(logger);
                    logger.errors.log("Failed to send current screen to service");
                } else {
                    try {
                        Request2 screen = (Request2) payload;
                        // A null payload sends time 0 with no screen name or class.
                        if (screen == null) {
                            service.sendScreen(0L, null, null, host.context.getPackageName());
                        } else {
                            service.sendScreen(screen.time, screen.screenName, screen.screenClass, host.context.getPackageName());
                        }
                        // The service is marked as used only after a successful send.
                        controller.markServiceUsed();
                    } catch (RemoteException e) {
                        Logger logger = host.logger;
                        ServiceHost.requireLogger(logger);
                        logger.errors.log(e, "Failed to send current screen to the service");
                    }
                }
                break;
            }

            case 22: {
                ((ServiceConnector) target).connectionController.onServiceDisconnected((ComponentName) payload);
                break;
            }

            // Request timeout
            case 23: {
                ConnectionHolder connection = (ConnectionHolder) payload;
                int requestId = ((PendingRequest) target).id;
                synchronized (connection) {
                    // The request is looked up again under the lock. If a response already removed
                    // it, the timeout does nothing.
                    PendingRequest request = (PendingRequest) connection.pending.get(requestId);
                    if (request != null) {
                        connection.pending.remove(requestId);
                        request.fail(new ServiceException("Timed out waiting for response", null));
                        // The connection is reset only when a request actually timed out.
                        connection.reset();
                    }
                }
                break;
            }

            // Service disconnected: schedule a reconnect on code 7777
            case 24: {
                ConnectionController controller = ((ServiceConnector) target).connectionController;
                // The service reference is cleared first, so a reconnect does not use the old one.
                controller.service = null;
                if (((Event2) payload).code == 7777) {
                    // A single-thread executor is created once, on first need, and reused by later
                    // reconnects.
                    if (controller.reconnectExecutor == null) {
                        controller.reconnectExecutor = Executors.newScheduledThreadPool(1);
                    }
                    controller.reconnectExecutor.schedule(new ScheduledRunnable(3, this),
                            ((Long) MeasurementConfig.reconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                } else {
                    // Any other code reconnects at once, without a delay.
                    controller.reconnect();
                }
                break;
            }

            case 25: {
                JobHolder jobHolder = (JobHolder) payload;
                JobParameters jobParameters = (JobParameters) target;
                ((JobWorker) (Service) jobHolder.service).run(jobParameters);
                break;
            }

            default: {
                TaskImpl task = (TaskImpl) payload;
                try {
                    // A Throwable that is not an Exception is wrapped in RuntimeException, because
                    // the task only accepts Exception.
                    task.setResult(((Callable) target).call());
                } catch (Exception e) {
                    task.setException(e);
                } catch (Throwable e) {
                    task.setException(new RuntimeException(e));
                }
                break;
            }
            */
        }
    }
}
