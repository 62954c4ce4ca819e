package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.MostSelectCityActivity;
import telsanix.activity.unused.myPopupWindow;
import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Runnable whose action is selected by {@link #taskId}; the three object slots
 * carry the arguments of the selected action.
 */
public final class DispatchRunnable3
implements Runnable {
    /**
     * Selects the branch in run(). The types the slots must hold depend on it.
     */
    public final int taskId;
    public Object target;
    public Object secondary;
    public Object primary;

    @Override
    public final void run() {
        int n = this.taskId;
        switch (n) {
            case 0: {
                AdditionService additionService = (AdditionService)this.target;
                try {
                    OsmandApplication osmandApplication = additionService.app;
                    String string = (String)this.primary;
                    String string2 = (String)this.secondary;
                    osmandApplication.showMessage(osmandApplication.currentActivity, string, string2);
                }
                catch (Exception exception) {
                    additionService.app.logException(exception);
                }
                return;
            }
            // library lambda (a response handed to a publisher and its listener) that nothing in the app builds; kept out of the compile
            /*
            case 1: {
                synchronized (((Publisher)this.primary).lock) {}
                Response response = (Response)this.secondary;
                StatusException error = (StatusException)response.error;
                if (error == null) {
                    Publisher publisher = (Publisher)this.primary;
                    JSONObject jSONObject = (JSONObject)response.json;
                    publisher.jsonSink.deliverJson(jSONObject);
                } else {
                    Publisher publisher = (Publisher)this.primary;
                    ResponseListener responseListener;
                    // The listener is read under the publisher's lock but called outside it.
                    synchronized (publisher.lock) {
                        responseListener = publisher.listener;
                    }
                    if (responseListener != null) {
                        responseListener.onError(error);
                    }
                }
                if (((Response)this.secondary).intermediate) {
                    ((Publisher)this.primary).deliverIntermediate("intermediate-response");
                } else {
                    ((Publisher)this.primary).finish("done");
                }
                // The completion runnable runs last, after the publisher has been told whether
                // more responses follow.
                Runnable runnable = (Runnable)this.target;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            */
            case 2: {
                LoginFormActivity loginFormActivity = (LoginFormActivity)this.target;
                LoginFormActivity.ensureSlugbaForFirm(loginFormActivity.app, (String)this.primary, null);
                loginFormActivity.runOnUiThread((Runnable)this.secondary);
                return;
            }
            case 3: {
                MostSelectCityActivity mostSelectCityActivity = (MostSelectCityActivity)this.target;
                String[][] stringArray = (String[][])this.primary;
                try {
                    // An empty result leaves both the displayed and the stored predictions as they
                    // were.
                    if (stringArray.length > 0) {
                        mostSelectCityActivity.showPredictions(stringArray, (CharSequence)this.secondary);
                        // Predictions are stored only after showPredictions succeeds.
                        mostSelectCityActivity.predictions = stringArray;
                    }
                }
                catch (Exception exception) {
                    Log.e("DispatchRunnable3", "Failed to show city predictions", exception);
                }
                return;
            }
            case 4: {
                String string = (String)this.secondary;
                OsmandApplication osmandApplication = (OsmandApplication)this.target;
                String title = (String)this.primary;
                // A null title falls back to the app_name2 string resource.
                if (title == null) {
                    String appName = osmandApplication.getResources().getString(R.string.app_name2);
                    osmandApplication.showMessage(osmandApplication.currentActivity, appName, string);
                } else {
                    osmandApplication.showMessage(osmandApplication.currentActivity, title, string);
                }
                return;
            }
            // library Firebase Crashlytics lambda (report retry with back-off) that nothing in the app builds; kept out of the compile
            /*
            case 5: {
                Object[] objectArray = new Object[1];
                RetryScheduler retryScheduler = (RetryScheduler)this.target;
                ScheduledMessage scheduledMessage = (ScheduledMessage)this.primary;
                retryScheduler.schedule(scheduledMessage, (ErrorHandler)this.secondary);
                ((AtomicInteger)retryScheduler.state.count).set(0);
                // Base delay in milliseconds is one minute divided by rate, for example rate 10
                // gives 6000 ms.
                double baseDelay = 60000.0 / retryScheduler.rate;
                // Exponential growth capped at 3 600 000 ms, one hour. With base 2, exponent 3 and
                // 6000 ms this gives 48000 ms; with exponent 10 it would be 6 144 000 ms, so the
                // cap applies.
                double delay = Math.min(3.6E06, Math.pow(retryScheduler.base, retryScheduler.exponent()) * baseDelay);
                Locale locale = Locale.US;
                objectArray[0] = delay / 1000.0;
                String.format(locale, "%.2f", objectArray);
                String message = scheduledMessage.message;
                Log.isLoggable("FirebaseCrashlytics", 3);
                // The delay is truncated to whole milliseconds before sleeping.
                long l = (long)delay;
                try {
                    Thread.sleep(l);
                }
                catch (InterruptedException interruptedException) {}
                return;
            }
            */
            // library lambda (a background callable's result posted to a handler) that nothing in the app builds; kept out of the compile
            /*
            case 6: {
                Object result;
                try {
                    result = ((BackgroundCallable)this.primary).call();
                }
                catch (Exception exception) {
                    // A failing callable still triggers the callback, with null, so failure and a
                    // null result look the same.
                    result = null;
                }
                ResultCallback resultCallback = (ResultCallback)this.secondary;
                ((Handler)this.target).post(new CallbackRunnable(resultCallback, 19, result));
                return;
            }
            */
            // library socket.io client lambda (emit an event) that nothing in the app builds; kept out of the compile
            /*
            case 7: {
                SocketClient socketClient = (SocketClient)this.target;
                Object[] args = (Object[])this.secondary;
                HashMap reservedEvents = SocketClient.reservedEvents;
                String event = (String)this.primary;
                if (reservedEvents.containsKey(event)) {
                    SocketClient.emitReserved(socketClient, event, args);
                } else {
                    int last = args.length - 1;
                    Object[] eventArgs;
                    AckCallback ackCallback;
                    // A trailing callback argument is passed separately from the event arguments.
                    if (args.length > 0 && args[last] instanceof AckCallback) {
                        Object[] trimmedArgs = new Object[last];
                        for (int i = 0; i < last; i++) {
                            trimmedArgs[i] = args[i];
                        }
                        AckCallback lastCallback = (AckCallback)args[last];
                        eventArgs = trimmedArgs;
                        ackCallback = lastCallback;
                    } else {
                        eventArgs = args;
                        ackCallback = null;
                    }
                    EventLoop.post(new EmitTask(socketClient, event, eventArgs, ackCallback, 2));
                }
                return;
            }
            */
            // library Material lambda (view animation started) that nothing in the app builds; kept out of the compile
            /*
            case 8: {
                ViewAnimations.applyAnimation((View)this.primary, (AnimationCallback)this.secondary);
                ((ValueAnimator)this.target).start();
                return;
            }
            */

            case 9: {
                Worksheet worksheet = (Worksheet)this.target;
                String[] stringArray = (String[])this.primary;
                Button button = (Button)this.secondary;
                worksheet.handleCommand(stringArray, button);
                return;
            }
            case 10: {
                String title = (String)this.secondary;
                String message = (String)this.primary;
                Worksheet worksheet = (Worksheet)this.target;
                try {
                    Dialog dialog = worksheet.progressDialog;
                    if (dialog != null && dialog.isShowing()) {
                        worksheet.progressDialog.dismiss();
                    }
                    // Only the localized "photo sent" message hides the photo panel. The pending
                    // order id is cleared only when it equals the photo name.
                    if (message.equals(worksheet.app.getLocalizedString(R.string.key_photo_sent))) {
                        ((RelativeLayout)worksheet.findViewById(R.id.RelativeLayoutFoto)).setVisibility(View.GONE);
                        if (worksheet.pendingOrderId.equals(worksheet.photoName)) {
                            worksheet.pendingOrderId = "";
                        }
                    }
                    String errorTitle = worksheet.app.getLocalizedString(R.string.error);
                    // Error results are also kept in the history of messages, besides the dialog below.
                    if (title.equals(errorTitle)) {
                        worksheet.app.recordError(errorTitle, message);
                    }
                    worksheet.dismissWaitDialog();
                    Activity activity = worksheet.app.currentActivity;
                    // Falls back to the static Worksheet instance when no current activity is
                    // recorded.
                    if (activity == null) {
                        activity = Worksheet.instance;
                    }
                    // A dialog is only built for a live activity, because showing one on a
                    // finishing or destroyed window fails.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        String okText = worksheet.app.getLocalizedString(R.string.ok);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                        builder.setTitle(title).setMessage(message).setCancelable(false)
                                .setNegativeButton(okText, new WorksheetDialogClickListener(this, 7, okText));
                        (worksheet.activeDialog = builder.create()).setOnDismissListener(new WorksheetDialogDismissListener(1, this));
                        worksheet.activeDialog.show();
                    }
                }
                catch (Exception exception) {
                    worksheet.app.logException(exception);
                }
                return;
            }
            case 11: {
                KeepAlive keepAlive = (KeepAlive)this.target;
                // Both steps share one catch, so if opening the map tab throws, the orders are not
                // shown.
                try {
                    ((ConnectionThread)keepAlive.owner).app.mainActivity.selectTab("MapOrders");
                    ((MapInfoListOrderActivityOSM)this.secondary).showOrderInfo((String)this.primary);
                }
                catch (Exception exception) {
                    ((ConnectionThread)keepAlive.owner).app.logException(exception);
                }
                return;
            }
            case 12: {
                Handler handler = (Handler)this.primary;
                myPopupWindow myPopupWindow = (myPopupWindow)this.target;
                // The first run only arms the timer; the next one dismisses the popup.
                if (!myPopupWindow.shown) {
                    myPopupWindow.shown = true;
                    handler.postDelayed(this, 5000L);
                } else {
                    ((PopupWindow)this.secondary).dismiss();
                    // Drops any still pending post of this runnable, so no stray run toggles the
                    // state again.
                    handler.removeCallbacks(this);
                    // Resetting lets the next run start a fresh five-second timer.
                    myPopupWindow.shown = false;
                }
                return;
            }
            case 13: {
                myPreferencesActivity preferencesActivity = (myPreferencesActivity)this.target;
                preferencesActivity.app.hideProgressDialog();
                OsmandApplication osmandApplication = preferencesActivity.app;
                String string = (String)this.primary;
                String string5 = (String)this.secondary;
                osmandApplication.showMessage(myPreferencesActivity.instance, string, string5);
                return;
            }
            case 14: {
                SettingsFragment settingsFragment = (SettingsFragment)this.target;
                settingsFragment.app.hideProgressDialog();
                OsmandApplication osmandApplication = settingsFragment.app;
                String string = (String)this.primary;
                String string6 = (String)this.secondary;
                osmandApplication.showMessage(settingsFragment.activity, string, string6);
                return;
            }
            // library Firebase messaging lambda (message delivered from a token result) that nothing in the app builds; kept out of the compile
            /*
            case 15: {
                TokenResult tokenResult = (TokenResult)this.secondary;
                Intent intent = tokenResult.intent;
                String messageId = intent.getStringExtra("google.message_id");
                PendingTask task;
                // The id comes from "google.message_id", falling back to "message_id". If both are
                // missing or empty, an already completed task is used and nothing is sent.
                if (TextUtils.isEmpty(messageId == null ? intent.getStringExtra("message_id") : messageId)) {
                    task = TaskFactory.forValue(null);
                } else {
                    Bundle bundle = new Bundle();
                    Intent messageIntent = tokenResult.intent;
                    String googleMessageId = messageIntent.getStringExtra("google.message_id");
                    bundle.putString("google.message_id",
                            googleMessageId == null ? messageIntent.getStringExtra("message_id") : googleMessageId);
                    Intent productIntent = tokenResult.intent;
                    Integer productId;
                    // The product id is added only when the intent carries one. The 0 default is
                    // never written.
                    if (productIntent.hasExtra("google.product_id")) {
                        productId = productIntent.getIntExtra("google.product_id", 0);
                    } else {
                        productId = null;
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    Context context = (Context)this.primary;
                    bundle.putBoolean("supports_message_handled", true);
                    MessagingInstance messagingInstance = MessagingInstance.getInstance(context);
                    int requestId;
                    // Taken under the instance's lock, so concurrent acknowledgements get distinct
                    // request ids.
                    synchronized (messagingInstance) {
                        requestId = messagingInstance.requestCounter++;
                    }
                    task = messagingInstance.enqueue(new RequestPacket(requestId, 2, bundle, 0));
                }
                CountDownLatch countDownLatch = (CountDownLatch)this.target;
                // The direct executor runs the listener on whichever thread completes the task.
                task.addListener(ExecutorFactory.directExecutor, new CompletionListener(countDownLatch));
                return;
            }
            */
            // library Play measurement lambdas (service connection, events, consent, app instance id, upload job) that nothing in the app builds; kept out of the compile
            /*
            case 16: {
                EventContext eventContext = (EventContext)this.secondary;
                MeasurementManager measurementManager = ((MeasurementHolder)this.target).manager;
                measurementManager.ensureInitialized();
                ParcelableRecord parcelableRecord = (ParcelableRecord)this.primary;
                // Records without a value are stored by the async-less path, the others
                // asynchronously.
                if (parcelableRecord.origin.getValue() == null) {
                    measurementManager.storeRecord(parcelableRecord, eventContext);
                } else {
                    measurementManager.storeRecordAsync(parcelableRecord, eventContext);
                }
                return;
            }
            case 17: {
                Event event = (Event)this.primary;
                EventContext eventContext = (EventContext)this.secondary;
                MeasurementHolder measurementHolder = (MeasurementHolder)this.target;
                MeasurementManager measurementManager = measurementHolder.manager;
                // Campaign events coming from the referrer are renamed so they are not counted twice.
                if ("_cmp".equals(event.name)) {
                    EventParams params = event.params;
                    if (params != null) {
                        BaseBundle bundle = params.bundle;
                        if (bundle.size() != 0) {
                            String source = bundle.getString("_cis");
                            if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                                measurementManager.logger().filterLog.logWithValue(event.toString(), "Event has been filtered ");
                                String origin = event.origin;
                                long timestamp = event.timestamp;
                                event = new Event("_cmpx", params, origin, timestamp);
                            }
                        }
                    }
                }
                String eventName = event.name;
                EventCatalog catalog = measurementManager.catalog;
                EventUtils eventUtils = measurementManager.eventUtils;
                MeasurementManager.requireInit(catalog);
                String appId = eventContext.appId;
                EesResult eesResult;
                // An empty appId means no rules are looked up, and the event goes out unchanged
                // through the last branch.
                if (TextUtils.isEmpty(appId)) {
                    eesResult = null;
                } else {
                    eesResult = (EesResult)catalog.rules.lookup(appId);
                }
                if (eesResult != null) {
                    EesOutcome outcome = null;
                    boolean applied = false;
                    try {
                        outcome = eesResult.outcome;
                        MeasurementManager.requireInit(eventUtils);
                        HashMap map = EventUtils.toMap(event.params.toBundle(), true);
                        // Rules are matched on the mapped name when a mapping exists, otherwise on
                        // the event's own name.
                        String mappedName = StringMapper.mapValue(eventName, EventNames.sourceNames, EventNames.targetNames);
                        String ruleName = mappedName == null ? eventName : mappedName;
                        applied = eesResult.apply(new EesEvent(ruleName, event.timestamp, map));
                    }
                    catch (EesException eesException) {
                        measurementManager.logger().errorLog.logWithValues("EES error. appId, eventName", eventContext.gmpAppId, eventName);
                    }
                    // Not applied includes an EES exception. The original event is dispatched
                    // unchanged, and events the rules would add are skipped.
                    if (!applied) {
                        measurementManager.logger().infoLog.logWithValue(eventName, "EES was not applied to event");
                        measurementManager.ensureInitialized();
                        measurementManager.dispatchEvent(event, eventContext);
                        return;
                    }
                    // When the rules changed the event, only the edited copy is dispatched, never
                    // the original.
                    if (!((EesEvent)outcome.edited).equals((EesEvent)outcome.original)) {
                        measurementManager.logger().infoLog.logWithValue(eventName, "EES edited event");
                        MeasurementManager.requireInit(eventUtils);
                        Event editedEvent = EventUtils.fromEes((EesEvent)outcome.edited);
                        measurementManager.ensureInitialized();
                        measurementManager.dispatchEvent(editedEvent, eventContext);
                    } else {
                        measurementManager.ensureInitialized();
                        measurementManager.dispatchEvent(event, eventContext);
                    }
                    // Events created by the rules are dispatched after the main event, in list
                    // order, each with the same context.
                    if (!((ArrayList)outcome.added).isEmpty()) {
                        ArrayList added = (ArrayList)outcome.added;
                        int size = added.size();
                        int i = 0;
                        while (i < size) {
                            Object object = added.get(i);
                            i++;
                            EesEvent createdEvent = (EesEvent)object;
                            measurementManager.logger().infoLog.logWithValue(createdEvent.name, "EES logging created event");
                            MeasurementManager.requireInit(eventUtils);
                            Event created = EventUtils.fromEes(createdEvent);
                            measurementManager.ensureInitialized();
                            measurementManager.dispatchEvent(created, eventContext);
                        }
                    }
                } else {
                    measurementManager.logger().infoLog.logWithValue(eventContext.appId, "EES not loaded for");
                    measurementManager.ensureInitialized();
                    measurementManager.dispatchEvent(event, eventContext);
                }
                return;
            }
            case 18: {
                MeasurementHolder measurementHolder = (MeasurementHolder)this.target;
                measurementHolder.manager.ensureInitialized();
                MeasurementManager measurementManager = measurementHolder.manager;
                Event event = (Event)this.secondary;
                measurementManager.storeEvent((String)this.primary, event);
                return;
            }
            case 19: {
                EventContext eventContext = (EventContext)this.secondary;
                MeasurementManager measurementManager = ((MeasurementHolder)this.target).manager;
                measurementManager.ensureInitialized();
                EventRecord eventRecord = (EventRecord)this.primary;
                // Records without a value are stored by name alone.
                if (eventRecord.getValue() == null) {
                    measurementManager.storeByName(eventRecord.name, eventContext);
                } else {
                    measurementManager.storeByRecord(eventRecord, eventContext);
                }
                return;
            }
            case 20: {
                MeasurementHolder measurementHolder = (MeasurementHolder)this.primary;
                EventContext eventContext = (EventContext)this.secondary;
                ParcelableTimeRange parcelableTimeRange = (ParcelableTimeRange)this.target;
                MeasurementManager measurementManager = measurementHolder.manager;
                measurementManager.ensureInitialized();
                String appId = eventContext.appId;
                Checks.checkNotEmpty(appId);
                HashMap backoffs = measurementManager.backoffs;
                measurementManager.settings().checkMain();
                measurementManager.assertActivated();
                QueuedBatch queuedBatch = measurementManager.database;
                MeasurementManager.requireInit(queuedBatch);
                long rowId = parcelableTimeRange.startTime;
                long signalRowId = parcelableTimeRange.endTime;
                queuedBatch.checkMain();
                queuedBatch.checkSchema();
                StoredBatch storedBatch = null;
                Cursor cursor = null;
                try {
                    cursor = queuedBatch.getDatabase()
                            .query("upload_queue",
                            new String[]{"rowId", "app_id", "measurement_batch",
                            "upload_uri", "upload_headers", "upload_type", "retry_count",
                            "creation_timestamp", "associated_row_id",
                            "last_upload_timestamp"}, "rowId=?",
                            new String[]{String.valueOf(rowId)}, null, null, null, "1");
                    // The query is limited to one row by rowId. A missing row and a failed query
                    // both leave storedBatch null, and that case is only logged.
                    if (cursor.moveToFirst()) {
                        String batchAppId = cursor.getString(1);
                        Checks.checkNotEmpty(batchAppId);
                        storedBatch = queuedBatch.createBatch(batchAppId, rowId, cursor.getBlob(2), cursor.getString(3),
                                cursor.getString(4), cursor.getInt(5), cursor.getInt(6),
                                cursor.getLong(7), cursor.getLong(8), cursor.getLong(9));
                    }
                }
                catch (SQLiteException sQLiteException) {
                    MeasurementLogger measurementLogger = ((ServiceHost)queuedBatch.host).logger;
                    ServiceHost.checkLogger(measurementLogger);
                    measurementLogger.errorLog.logWithValues("Error to querying MeasurementBatch from upload_queue. rowId", rowId, sQLiteException);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (storedBatch == null) {
                    measurementManager.logger().debugLog.logWithValues("[sgtm] Queued batch doesn't exist. appId, rowId", appId, rowId);
                } else {
                    String destination = storedBatch.destination;
                    int status = parcelableTimeRange.flags;
                    // On success the destination's backoff is cleared, so the next upload to it is
                    // not delayed.
                    if (status == 1) {
                        if (backoffs.containsKey(destination)) {
                            backoffs.remove(destination);
                        }
                        QueuedBatch uploadQueue = measurementManager.database;
                        MeasurementManager.requireInit(uploadQueue);
                        Long boxedRowId = rowId;
                        uploadQueue.deleteBatch(boxedRowId);
                        measurementManager.logger().infoLog.logWithValues("[sgtm] queued batch deleted after successful client upload. appId, rowId",
                                appId, boxedRowId);
                        // A positive signal rowId promotes that pending batch from upload_type 4
                        // to 1 and gives it a fresh creation_timestamp. Zero or negative means
                        // there is no companion batch.
                        if (signalRowId > 0L) {
                            QueuedBatch signalQueue = measurementManager.database;
                            MeasurementManager.requireInit(signalQueue);
                            ServiceHost serviceHost = (ServiceHost)signalQueue.host;
                            signalQueue.checkMain();
                            signalQueue.checkSchema();
                            Long boxedSignalRowId = signalRowId;
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("upload_type", Integer.valueOf(1));
                            MeasurementLogger measurementLogger = serviceHost.logger;
                            contentValues.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                            try {
                                // The update matches rowid, app_id and type 4 together. Any count
                                // other than exactly one row is logged and nothing more.
                                if (signalQueue.getDatabase()
                                        .update("upload_queue", contentValues,
                                        "rowid=? AND app_id=? AND upload_type=?",
                                        new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)}) != 1L) {
                                    ServiceHost.checkLogger(measurementLogger);
                                    measurementLogger.debugLog.logWithValues("Google Signal pending batch not updated. appId, rowId", appId, boxedSignalRowId);
                                }
                            }
                            catch (SQLiteException sQLiteException) {
                                ServiceHost.checkLogger(measurementLogger);
                                measurementLogger.errorLog.logWithThreeValues("Failed to update google Signal pending batch. appid, rowId", appId, signalRowId, sQLiteException);
                                // A database error here is logged and then rethrown, so
                                // clearPendingBatches is skipped.
                                throw sQLiteException;
                            }
                            measurementManager.logger().infoLog.logWithValues("[sgtm] queued Google Signal batch updated. appId, signalRowId", appId, signalRowId);
                            measurementManager.clearPendingBatches(appId);
                        }
                    } else {
                        // The first failure for a destination creates a fresh backoff state. Each
                        // later failure bumps its count and recomputes nextRetry.
                        if (status == 3) {
                            BackoffState backoffState = (BackoffState)backoffs.get(destination);
                            if (backoffState == null) {
                                backoffState = new BackoffState(measurementManager);
                                backoffs.put(destination, backoffState);
                            } else {
                                backoffState.count++;
                                backoffState.nextRetry = backoffState.computeNextRetry();
                            }
                            measurementManager.clock();
                            long currentTimeMillis = System.currentTimeMillis();
                            long retryDelay = backoffState.nextRetry - currentTimeMillis;
                            measurementManager.logger().infoLog.logWithThreeValues("[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds",
                                    appId, destination, retryDelay / 1000L);
                        }
                        // This runs for every non-success status, including 3, whether the batch
                        // was put in backoff or not.
                        QueuedBatch uploadQueue = measurementManager.database;
                        MeasurementManager.requireInit(uploadQueue);
                        Long boxedRowId = parcelableTimeRange.startTime;
                        uploadQueue.incrementRetry(boxedRowId);
                        measurementManager.logger().infoLog.logWithValues("[sgtm] increased batch retry count after failed client upload. appId, rowId",
                                appId, boxedRowId);
                    }
                }
                return;
            }
            case 21: {
                fetchAppInstanceId();
                return;
            }
            case 22: {
                InstanceIdCallback instanceIdCallback = (InstanceIdCallback)this.secondary;
                ConnectionController connectionController = (ConnectionController)this.target;
                String instanceId = null;
                try {
                    ServiceHost serviceHost = connectionController.host;
                    PreferencesStore preferencesStore = serviceHost.preferences;
                    MeasurementLogger measurementLogger = serviceHost.logger;
                    ServiceHost.requireInitialized(preferencesStore);
                    // Without analytics storage consent, the in-memory and stored instance ids are
                    // both cleared before reporting.
                    if (!preferencesStore.consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        ServiceHost.checkLogger(measurementLogger);
                        measurementLogger.statusLog.log("Analytics storage consent denied; will not get app instance id");
                        AppInstanceIdStore appInstanceIdStore = serviceHost.appInstanceIdStore;
                        ServiceHost.requireActive(appInstanceIdStore);
                        appInstanceIdStore.appInstanceId.set(null);
                        ServiceHost.requireInitialized(preferencesStore);
                        preferencesStore.appInstanceIdPref.setValue(null);
                    } else {
                        MeasurementService measurementService = connectionController.service;
                        if (measurementService != null) {
                            instanceId = measurementService.fetchAppInstanceId((EventContext)this.primary);
                            if (instanceId != null) {
                                AppInstanceIdStore appInstanceIdStore = serviceHost.appInstanceIdStore;
                                ServiceHost.requireActive(appInstanceIdStore);
                                appInstanceIdStore.appInstanceId.set(instanceId);
                                ServiceHost.requireInitialized(preferencesStore);
                                preferencesStore.appInstanceIdPref.setValue(instanceId);
                            }
                            // Marks the connection as used only when a service call was made,
                            // whether or not it returned an id.
                            connectionController.markComplete();
                        } else {
                            ServiceHost.checkLogger(measurementLogger);
                            measurementLogger.errorLog.log("Failed to get app instance id");
                        }
                    }
                }
                catch (RemoteException remoteException) {
                    MeasurementLogger measurementLogger = connectionController.host.logger;
                    ServiceHost.checkLogger(measurementLogger);
                    measurementLogger.errorLog.logWithValue(remoteException, "Failed to get app instance id");
                }
                finally {
                    // Always reports, so the callback receives null after consent denial, a
                    // missing service or a remote failure.
                    InstanceIdReporter instanceIdReporter = connectionController.host.instanceIdReporter;
                    ServiceHost.requireInitialized(instanceIdReporter);
                    instanceIdReporter.reportInstanceId(instanceId, instanceIdCallback);
                }
                return;
            }
            case 23: {
                ConnectionController connectionController = (ConnectionController)this.primary;
                EventContext eventContext = (EventContext)this.secondary;
                ParcelableTimeRange parcelableTimeRange = (ParcelableTimeRange)this.target;
                ServiceHost serviceHost = connectionController.host;
                MeasurementService measurementService = connectionController.service;
                // Without a bound service the status update is dropped, not retried.
                if (measurementService == null) {
                    MeasurementLogger measurementLogger = serviceHost.logger;
                    ServiceHost.checkLogger(measurementLogger);
                    measurementLogger.errorLog.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        measurementService.updateUploadStatus(eventContext, parcelableTimeRange);
                        connectionController.markComplete();
                    }
                    catch (RemoteException remoteException) {
                        MeasurementLogger measurementLogger = serviceHost.logger;
                        ServiceHost.checkLogger(measurementLogger);
                        measurementLogger.errorLog.logWithValues("[sgtm] Failed to update batch upload status, rowId, exception", parcelableTimeRange.startTime, remoteException);
                    }
                }
                return;
            }
            // Every taskId outside 0 to 23 lands here and completes the job.
            default: {
                JobServiceHolder jobServiceHolder = (JobServiceHolder)this.primary;
                MeasurementLogger measurementLogger = (MeasurementLogger)this.secondary;
                JobParameters jobParameters = (JobParameters)this.target;
                measurementLogger.infoLog.log("AppMeasurementJobService processed last upload request.");
                ((JobServiceHandler)(Service)jobServiceHolder.service).onJobComplete(jobParameters);
                return;
            }
            */
        }
    }

    // library Play measurement app instance id fetch (kind 21) that nothing in the app builds; kept out of the compile
    /*
    // Stores the app instance id in the shared reference and wakes whoever waits on it.
    private final void fetchAppInstanceId() {
        AtomicReference atomicReference = (AtomicReference)this.primary;
        // The reference doubles as the monitor. Callers waiting on it see the value only after
        // this block leaves it.
        synchronized (atomicReference) {
            try {
                ConnectionController connectionController = (ConnectionController)this.target;
                ServiceHost serviceHost = connectionController.host;
                PreferencesStore preferencesStore = serviceHost.preferences;
                ServiceHost.requireInitialized(preferencesStore);
                if (!preferencesStore.consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    MeasurementLogger measurementLogger = serviceHost.logger;
                    ServiceHost.checkLogger(measurementLogger);
                    measurementLogger.statusLog.log("Analytics storage consent denied; will not get app instance id");
                    AppInstanceIdStore appInstanceIdStore = connectionController.host.appInstanceIdStore;
                    ServiceHost.requireActive(appInstanceIdStore);
                    appInstanceIdStore.appInstanceId.set(null);
                    PreferencesStore preferences = serviceHost.preferences;
                    ServiceHost.requireInitialized(preferences);
                    preferences.appInstanceIdPref.setValue(null);
                    // With consent denied, the cached and persisted ids are cleared and the caller
                    // receives null.
                    atomicReference.set(null);
                } else {
                    MeasurementService measurementService = connectionController.service;
                    if (measurementService != null) {
                        // The reference holds whatever the service returned, including null. It is
                        // left untouched when there is no service connection.
                        atomicReference.set(measurementService.fetchAppInstanceId((EventContext)this.secondary));
                        String instanceId = (String)atomicReference.get();
                        if (instanceId != null) {
                            AppInstanceIdStore appInstanceIdStore = connectionController.host.appInstanceIdStore;
                            ServiceHost.requireActive(appInstanceIdStore);
                            appInstanceIdStore.appInstanceId.set(instanceId);
                            PreferencesStore preferences = serviceHost.preferences;
                            ServiceHost.requireInitialized(preferences);
                            preferences.appInstanceIdPref.setValue(instanceId);
                        }
                        connectionController.markComplete();
                    } else {
                        MeasurementLogger measurementLogger = serviceHost.logger;
                        ServiceHost.checkLogger(measurementLogger);
                        measurementLogger.errorLog.log("Failed to get app instance id");
                    }
                }
            }
            catch (RemoteException remoteException) {
                MeasurementLogger measurementLogger = ((ConnectionController)this.target).host.logger;
                ServiceHost.checkLogger(measurementLogger);
                measurementLogger.errorLog.logWithValue(remoteException, "Failed to get app instance id");
            }
            finally {
                ((AtomicReference)this.primary).notify();
            }
        }
    }
    */

    /**
     * Slot order: str to primary, object to target, object2 to secondary.
     */
    public DispatchRunnable3(int taskId, String str, Object object, Object object2) {
        this.taskId = taskId;
        this.target = object;
        this.secondary = object2;
        this.primary = str;
    }

    // library constructor of kind 6 that nothing in the app builds; kept out of the compile
    /**
     * Slots start null and are assigned afterwards; target must be the Handler before run().
     */
    /*
    public DispatchRunnable3() {
        this.taskId = 6;
    }
    */

    /**
     * Slot order: target, primary, secondary.
     */
    public DispatchRunnable3(Object target, Object object2, Object object3, int i) {
        this.taskId = i;
        this.target = target;
        this.primary = object2;
        this.secondary = object3;
    }

    /**
     * The boolean is ignored and only selects this overload. Slot order: primary, secondary,
     * target.
     */
    public DispatchRunnable3(Object object, Object object2, Object object3, int i, boolean z) {
        this.taskId = i;
        this.primary = object;
        this.secondary = object2;
        this.target = object3;
    }

    // library constructor of kind 21 that nothing in the app builds; kept out of the compile
    /*
    public DispatchRunnable3(ConnectionController connectionController, AtomicReference atomicReference, EventContext eventContext) {
        this.taskId = 21;
        this.primary = atomicReference;
        this.secondary = eventContext;
        // Checked here, so a null controller fails at construction instead of inside run().
        Objects.requireNonNull(connectionController);
        this.target = connectionController;
    }
    */

    public DispatchRunnable3(String object, String string, OsmandApplication osmandApplication) {
        this.taskId = 4;
        this.primary = object;
        this.target = osmandApplication;
        this.secondary = string;
    }

    // library constructor of kind 8 that nothing in the app builds; kept out of the compile
    /**
     * animationHost is not stored.
     */
    /*
    public DispatchRunnable3(View view, AnimationHost animationHost, AnimationCallback animationCallback, ValueAnimator object) {
        this.taskId = 8;
        this.primary = view;
        this.secondary = animationCallback;
        this.target = object;
    }
    */
}
