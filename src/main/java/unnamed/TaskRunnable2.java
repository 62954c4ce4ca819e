package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.text.Editable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;

import com.example.listviewfilter.ui.FirmsActivity;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.insaidsettings.FeedbackActivity;
import telsanix.activity.ordermenu.AdressActivity2;
import telsanix.activity.unused.MostSelectCityActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;
import telsanix.spectehnika.OrderAdressActivity;

/**
 * Runs one of 29 small jobs picked by kind; first and second are the two operands, and each case
 * casts them to the types it expects, so a mismatched pair fails with ClassCastException at run
 * time.
 */
public final class TaskRunnable2 implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The operands come in as second, then first; this is the reverse of the other constructor, so
     * check the order at each call site.
     */
    public TaskRunnable2(int kind, Object second, Object first, boolean callbackOnly) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public TaskRunnable2(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            // library Guava lambda (future result to a FutureCallback) that nothing in the app builds; kept out of the compile
            /*
            case 0:
            {
                Object futureObj = first;
                FutureCallback callback = (FutureCallback) second;
                Object result;
                try {
                    // Only onSuccess stays outside the try, so an exception thrown by the callback
                    // itself propagates instead of being reported through onFailure.
                    result = Preconditions2.awaitResult((Future) futureObj);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    // Prefers the underlying cause, so the callback sees the task's own exception
                    // rather than the ExecutionException wrapper.
                    if (cause == null) {
                        callback.onFailure(e);
                    } else {
                        callback.onFailure(cause);
                    }
                    return;
                } catch (RuntimeException | Error e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(result);
                return;
            }
            */
            case 1:
                LifecycleCallbacks lifecycleCallbacks = (LifecycleCallbacks) first;
                lifecycleCallbacks.value = second;
                return;
            // library androidx.core lambda (activity recreation check) that nothing in the app builds; kept out of the compile
            /*
            case 2:
            {
                Object activity = second;
                Object lifecycleObj = first;
                try {
                    // Prefers the overload that takes a reason string and falls back to the
                    // two-argument form when it is absent.
                    Method recreateWithReason = ActivityReflection.recreateWithReason;
                    if (recreateWithReason != null) {
                        recreateWithReason.invoke(lifecycleObj, activity, false, "AppCompat recreation");
                    } else {
                        ActivityReflection.recreate.invoke(lifecycleObj, activity, false);
                    }
                } catch (RuntimeException e) {
                    // The exact-class check means only a plain RuntimeException starting with
                    // "Unable to stop" is rethrown; subclasses and every other failure from the
                    // reflective call are dropped.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable ignored) {
                }
                return;
            }
            */
            case 3:
            {
                Editable s = (Editable) first;
                AdressActivity2 activity = (AdressActivity2) second;
                int length = s.length();
                String key = s.toString();
                ProgressDialog pd = null;
                // A search starts only once the input has at least 3 characters; shorter input
                // does nothing.
                if (length >= 3) {
                    if (length > 0) {
                        String title = activity.app.getLocalizedString(R.string.address_search);
                        Dialog existing = activity.progressDialog;
                        // Any earlier progress dialog is closed first, so at most one is showing.
                        if (existing != null && existing.isShowing()) {
                            existing.dismiss();
                        }
                        String msg = title + "...";
                        // The dialog is shown only while the activity is alive; if show() still
                        // throws BadTokenException, pd stays null and the search is sent without a
                        // dialog.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            ProgressDialog p = new ProgressDialog(activity);
                            p.setMessage(msg);
                            p.setCancelable(false);
                            p.onBackPressed();
                            p.setOnKeyListener(new KeyListenerFactory(1));
                            try {
                                p.show();
                                pd = p;
                            } catch (WindowManager.BadTokenException e) {
                                activity.app.logException(e);
                            }
                        }
                        activity.progressDialog = pd;
                        activity.pendingResult = activity.searchView.getText().toString();
                        OsmandApplication app = activity.app;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("text", activity.pendingResult);
                            json.put("city", activity.defaultCity);
                            // Coordinate sources in order of preference: the last map position,
                            // then the cached fix, then the system's last known location; if none
                            // exists the request goes out without x and y.
                            LatLng lastLatLng = app.pinnedLocation;
                            if (lastLatLng != null) {
                                json.put("x", lastLatLng.getLatitude());
                                json.put("y", activity.app.pinnedLocation.getLongitude());
                            } else if (app.getLastLocation() != null) {
                                json.put("x", app.getLastLocation().getLatitude());
                                json.put("y", app.getLastLocation().getLongitude());
                            } else if (app.getLastKnownLocation() != null) {
                                Location loc = activity.app.getLastKnownLocation();
                                json.put("x", loc.getLatitude());
                                json.put("y", loc.getLongitude());
                            }
                        } catch (JSONException ignored) {
                        }
                        String command = "search_address2:" + json.toString();
                        activity.app.sendCommand(command);
                    }
                }
                return;
            }
            // library androidx.core lambda (font loaded callback) that nothing in the app builds; kept out of the compile
            /*
            case 4:
            {
                ClientHolder holder = (ClientHolder) first;
                Typeface tf = (Typeface) second;
                Object o = holder.base;
                // The typeface is applied only once a base object is attached.
                if (o != null) {
                    ((AbstractBase) o).setTypeface(tf);
                }
                return;
            }
            */
            // library lambda (animation batch) that nothing in the app builds; kept out of the compile
            /*
            case 5:
            {
                AnimationBatch batch = (AnimationBatch) second;

                ArrayList<MoveInfo> moves = (ArrayList) first;
                int size = moves.size();
                // Each move animates the old view from its start to the target offset while fading
                // it out, e.g. fromX 100 and toX 40 give translationX -60, and brings the new view
                // back to zero offset while fading it in.
                for (int i = 0; i < size; i++) {
                    MoveInfo moveInfo = moves.get(i);
                    ArrayList<androidx.recyclerview.widget.l> animatingHolders = batch.animatingHolders;
                    long moveDuration = batch.duration;

                    androidx.recyclerview.widget.l oldHolder = moveInfo.oldHolder;
                    final View oldView = oldHolder == null ? null : oldHolder.a;
                    androidx.recyclerview.widget.l newHolder = moveInfo.newHolder;
                    final View newView = newHolder != null ? newHolder.a : null;
                    if (oldView != null) {
                        final ViewPropertyAnimator oldViewAnim = oldView.animate().setDuration(moveDuration);
                        // Holders are recorded before the animation starts, so the listener can
                        // find them when it ends.
                        animatingHolders.add(moveInfo.oldHolder);
                        oldViewAnim.translationX(moveInfo.toX - moveInfo.fromX);
                        oldViewAnim.translationY(moveInfo.toY - moveInfo.fromY);
                        oldViewAnim.alpha(0).setListener(new AnimatorListener(batch, moveInfo, oldViewAnim, oldView, 0)).start();
                    }
                    if (newView != null) {
                        final ViewPropertyAnimator newViewAnimation = newView.animate();
                        animatingHolders.add(moveInfo.newHolder);
                        newViewAnimation.translationX(0).translationY(0).setDuration(batch.duration).alpha(1).setListener(new AnimatorListener(batch, moveInfo, newViewAnimation, newView, 1)).start();
                    }
                }
                // The list is emptied and then dropped from the pending batches so it cannot be
                // run twice.
                moves.clear();
                batch.pendingBatches.remove(moves);
                return;
            }
            */
            // library WorkManager lambda (query logging) that nothing in the app builds; kept out of the compile
            /*
            case 6:
            {
                Query query = (Query) first;
                Logger2 logger = Logger2.getInstance();
                int iterations = QueryHolder.DEFAULT_LIMIT;
                logger.getClass();
                // The service takes an array, so the single query is wrapped in a one-element
                // array.
                Query[] queries = {query};
                QueryHolder threads = (QueryHolder) second;
                threads.service.execute(queries);
                return;
            }
            */
            case 7:
            {
                ArrayList recentItems = ((ArrayList[]) first)[0];
                FirmsLoadTask firmsLoadTask = (FirmsLoadTask) second;
                ArrayList oldItems = firmsLoadTask.activity.firmRows;
                // Items and cache are both cleared before reload, so the reload starts from an
                // empty state.
                oldItems.clear();
                FirmsActivity preloader = firmsLoadTask.activity;
                preloader.firmCache.clear();
                FirmsActivity preloader2 = firmsLoadTask.activity;
                preloader2.buildRows(recentItems);
                FirmsActivity.populateList(preloader2, preloader2.firmRows);
                return;
            }
            case 8:
            {
                JSONArray payload = (JSONArray) first;
                OsmandApplication app = ((AppBackgroundTask) second).app;
                try {
                    app.ordersSquareActivity.updateOrders(payload);
                } catch (Exception ex) {
                    app.logException(ex);
                }
                return;
            }
            // library engine.io client lambda (socket open) that nothing in the app builds; kept out of the compile
            /*
            case 9:
            {
                SocketEngine engine = (SocketEngine) second;
                URI uri = engine.uri;
                LinkedList<Runnable> cleanupTasks = engine.pendingOps;
                Logger log = SocketEngine.LOGGER;
                if (log.isLoggable(Level.FINE)) {
                    String stateName = "null";
                    int state = engine.readyState;
                    // readyState codes: 1 is CLOSED, 2 is OPENING, 3 is OPEN; any other value is
                    // logged as "null".
                    if (state == 1) {
                        stateName = "CLOSED";
                    } else if (state == 2) {
                        stateName = "OPENING";
                    } else if (state == 3) {
                        stateName = "OPEN";
                    }
                    log.fine("readyState " + stateName);
                }
                int state = engine.readyState;
                // Opens only when not already open or opening, so repeated calls do not create a
                // second connection.
                if (state != 3 && state != 2) {
                    if (log.isLoggable(Level.FINE)) {
                        log.fine("opening " + uri);
                    }
                    engine.socket = new ConnectionWatcher(uri, engine.options);
                    ConnectionWatcher openSocket = engine.socket;
                    // Marked OPENING before the listeners are attached and the connect is posted;
                    // a second call made meanwhile skips the open.
                    engine.readyState = 2;
                    engine.writable = false;
                    openSocket.on("transport", new TransportListener(engine, 0));
                    final SocketListener socketOpenListener = new SocketListener(this, engine, 0);
                    openSocket.on("open", socketOpenListener);
                    ListenerHandle openTask = new ListenerHandle(openSocket, "open", socketOpenListener);
                    final SocketListener socketErrorListener = new SocketListener(this, engine, 1);
                    openSocket.on("error", socketErrorListener);
                    ListenerHandle errorHandle = new ListenerHandle(openSocket, "error", socketErrorListener);
                    long connectTimeout = engine.timeoutMs;
                    // A negative timeout disables the timer; zero still schedules one that fires
                    // at once.
                    if (connectTimeout >= 0) {
                        log.fine(String.format("connection attempt will timeout after %d", connectTimeout));
                        Timer timer = new Timer();
                        timer.schedule(new ConnectTimeoutTask(connectTimeout, openTask, openSocket, engine), connectTimeout);
                        // Timer and listener handles go into pendingOps so they can be undone
                        // together later.
                        cleanupTasks.add(new TimerHandle(timer, 0));
                    }
                    cleanupTasks.add(openTask);
                    cleanupTasks.add(errorHandle);
                    ConnectionWatcher finalSocket = engine.socket;
                    PacketTask connectTask = new PacketTask(finalSocket, 6);
                    finalSocket.getClass();
                    // The connect is posted last, after every listener is registered, so no open
                    // or error event is missed.
                    ExecutorThread.runOrPost(connectTask);
                }
                return;
            }
            */
            case 10:
            {
                String[] items = (String[]) first;
                MapMyLocationChangeActivityOSM activity = (MapMyLocationChangeActivityOSM) second;
                // The builder uses the activity's static instance as its context, not the activity
                // passed in.
                AlertDialog.Builder builder = new AlertDialog.Builder(MapMyLocationChangeActivityOSM.instance);
                builder.setTitle("Выбор карты");
                builder.setCancelable(false);
                builder.setItems(items, new DialogClickListener2(7, this));
                Dialog existingDialog = activity.ld;
                // The old dialog is dismissed before its reference is replaced; otherwise it would
                // stay on screen with nothing holding it.
                if (existingDialog != null) {
                    existingDialog.dismiss();
                }
                AlertDialog created = builder.create();
                activity.ld = created;
                activity.ld.show();
                return;
            }
            case 11:
            {
                String message = (String) first;
                MostSelectCityActivity activity = (MostSelectCityActivity) second;
                try {
                    activity.app.showMessage(MostSelectCityActivity.instance, "Ошибка", message);
                } catch (Exception e) {
                    // A failure to show the error message is dropped.
                    String err = e.getMessage();
                }
                return;
            }
            case 12:
            {
                ArrayList data = (ArrayList) first;
                OrderAdressActivity activity = (OrderAdressActivity) second;
                try {
                    activity.showResults(data, 2);
                } catch (Exception e) {
                    String err = e.getMessage();
                }
                return;
            }
            // the manual-coordinates prompt (nothing in the tree builds this kind)
            case 13:
            {
                OsmandApplication app = (OsmandApplication) second;
                try {
                    String title = app.getLocalizedString(R.string.attention);
                    String message = app.getSetting("manual_coord_message");
                    // A non-empty stored message overrides the default text from resources.
                    if (message.equals("")) {
                        message = app.getLocalizedString(R.string.manual_coord_message);
                    }
                    CoroutineUtils2.createDialog((Activity) first, title, message, app.getLocalizedString(R.string.mark_on_map), new DialogClickListener2(8, this), app.getLocalizedString(R.string.cancel), null, null);
                } catch (Exception ex) {
                    app.logException(ex);
                }
                return;
            }
            // the voice announcer (nothing in the tree builds this kind)
            case 14:
            {
                OsmandApplication app = (OsmandApplication) second;
                String message = (String) first;
                try {
                    app.speak(message);
                } catch (Exception ex) {
                    app.logException(ex);
                }
                return;
            }
            // the taximeter start confirmation (ActionThread kind 3, the meter's start button)
            case 15:
            {
                JSONObject order = (JSONObject) first;
                OsmandApplication app = (OsmandApplication) second;
                String title = app.getLocalizedString(R.string.attention);
                String s2 = app.getLocalizedString(R.string.for_start_taximeter_your_account_will_be_debited);
                String btnText = app.getLocalizedString(R.string.start_taximetr);
                String next = app.getLocalizedString(R.string.next);
                // With the setting at 0 the dialog shows only the button text; otherwise it names
                // the debit, e.g. "<text> 50 <currency> <next>?", and a missing fix2 leaves a
                // blank amount.
                if (app.getIntSetting("spisanie_s_flaga_srazu") == 0) {
                    app.showConfirmDialog(order, title, btnText);
                } else {
                    String fix2 = "";
                    try {
                        fix2 = order.getString("fix2");
                    } catch (JSONException ignored) {
                    }
                    String msg = s2 + " " + fix2 + " " + app.currency + " " + next + "?";
                    app.showConfirmDialog(order, title, msg);
                }
                return;
            }
            // library engine.io client lambda (polling pause) that nothing in the app builds; kept out of the compile
            /*
            case 16:
            {
                DrainController dc = (DrainController) second;
                // The state is set to 4 before waiting, whether or not the wait is needed.
                dc.state = 4;
                // A one-element array acts as a counter the listeners can share and change; it
                // holds how many events, one or two, are still awaited.
                int[] nextTick = {0};
                DispatchRunnable futurePromise = new DispatchRunnable(16, this, dc, false);
                if (dc.polling || !dc.writable) {
                    nextTick[0] = 0;
                    if (dc.polling) {
                        DrainController.LOGGER.fine("we are currently polling - waiting to pause");
                        nextTick[0] = nextTick[0] + 1;
                        dc.once("pollComplete", new CountdownListener(nextTick, futurePromise, 0));
                    }
                    if (!dc.writable) {
                        DrainController.LOGGER.fine("we are currently writing - waiting to pause");
                        nextTick[0] = nextTick[0] + 1;
                        dc.once("drain", new CountdownListener(nextTick, futurePromise, 1));
                    }
                } else {
                    // Nothing is polling and nothing is being written, so the follow-up runs
                    // immediately.
                    futurePromise.run();
                }
                return;
            }
            */
            // library engine.io polling-request error lambdas that nothing in the app builds; kept out of the compile
            /*
            case 17:
            {
                Object[] args = (Object[]) first;
                SocketEventHandler pollingChannel = (SocketEventHandler) second;
                // The cause is the first argument only when that argument is an Exception;
                // otherwise it is null.
                Exception err = args.length > 0 && (args[0] instanceof Exception) ? (Exception) args[0] : null;
                HttpRequestSender socket = pollingChannel.socket;
                final Logger logger2 = HttpRequestSender.LOG;
                socket.emit("error", new DataException("xhr post error", err));
                return;
            }
            case 18:
            {
                Object[] args = (Object[]) first;
                SocketEventHandler self3 = (SocketEventHandler) second;
                // Same as the post error above: the first argument becomes the cause only when it
                // is an Exception.
                Exception err = args.length > 0 && (args[0] instanceof Exception) ? (Exception) args[0] : null;
                HttpRequestSender socket = self3.socket;
                final Logger logger3 = HttpRequestSender.LOG;
                socket.getClass();
                socket.emit("error", new DataException("xhr poll error", err));
                return;
            }
            */
            // library web socket lambda (frame delivered) that nothing in the app builds; kept out of the compile
            /*
            case 19:
            {
                Frame frame = (Frame) first;
                ResumableTask endpoint = (ResumableTask) second;
                endpoint.onMessage(frame);
                return;
            }
            */
            case 20:
            {
                String response = (String) first;
                FeedbackSender sender = (FeedbackSender) second;
                FeedbackActivity activity = sender.activity;
                boolean isDebugMode = sender.clearDebugOnEmpty;
                OsmandApplication app = sender.app;
                try {
                    // The progress dialog is closed on both the success and the error path.
                    Dialog pd = sender.progressDialog;
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // An empty response counts as success; when clearDebugOnEmpty is set, neither
                    // the success dialog nor the error alert is shown.
                    if (response.equals("")) {
                        if (!isDebugMode) {
                            String title = app.getLocalizedString(R.string.message);
                            String text = app.getLocalizedString(R.string.posting);
                            activity.getClass();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            String ok = activity.getResources().getString(R.string.ok);
                            builder.setTitle(title).setMessage(text).setCancelable(false).setPositiveButton(ok, new DialogClickListener2(0, activity));
                            builder.setInverseBackgroundForced(true);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            app.getClass();
                        }
                    } else if (!isDebugMode) {
                        String title = app.getLocalizedString(R.string.error);
                        String failedMsg = app.getLocalizedString(R.string.when_sending_any_errors);
                        activity.showAlert(title, failedMsg + " " + response);
                    }
                } catch (Exception ex) {
                    sender.handleError(ex);
                }
                return;
            }
            // library serial executor lambda (task then schedule next) that nothing in the app builds; kept out of the compile
            /*
            case 21:
                // scheduleNext sits in finally, so the queue moves on even when the task throws;
                // it runs under the executor's lock.
                try {
                    ((Runnable) second).run();
                } finally {
                    synchronized (((SerialExecutor2) first).lock) {
                        ((SerialExecutor2) first).scheduleNext();
                    }
                }
                return;
            */
            case 22:
            {
                SidemenuSampleActivity activity = (SidemenuSampleActivity) second;
                try {
                    // This does blocking network I/O, so the job must run off the main thread,
                    // since Android forbids network access there; only the result is posted back
                    // to the UI handler.
                    URL url = new URL((String) first);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BufferedInputStream input = new BufferedInputStream(is);
                    // decodeStream returns null for data it cannot decode; any failure here means
                    // nothing is posted.
                    final Bitmap map = BitmapFactory.decodeStream(input);
                    input.close();
                    is.close();
                    activity.uiHandler.post(new DispatchRunnable(22, this, map, false));
                } catch (Exception ignored) {
                }
                return;
            }
            // library engine.io/socket.io client lambdas (polling data, acks, transport writes) that nothing in the app builds; kept out of the compile
            /*
            case 23:
            {
                byte[] data = (byte[]) first;
                ConnectionWatcher pollingConn = (ConnectionWatcher) second;
                pollingConn.getClass();
                pollingConn.send(new Packet("message", data), null);
                return;
            }
            case 24:
            {
                Object[] args = (Object[]) first;
                AckReceiver self4 = (AckReceiver) second;
                boolean[] acked = self4.acked;
                // The shared flag makes the ack go out only once, however many times this runs.
                if (!acked[0]) {
                    acked[0] = true;
                    Logger logger4 = AckSender.LOGGER;
                    if (logger4.isLoggable(Level.FINE)) {
                        // When there are no arguments, null is logged instead of an empty array.
                        Object[] display = args.length != 0 ? args : null;
                        logger4.fine(String.format("sending ack %s", display));
                    }
                    JSONArray arr = new JSONArray();
                    for (Object arg : args) {
                        arr.put(arg);
                    }
                    // The packet carries the arguments as a JSON array and is tagged with the ack
                    // id it answers.
                    ValueHolder3 packet = new ValueHolder3(3, arr);
                    packet.index = self4.ackId;
                    self4.socket.send(packet);
                }
                return;
            }
            case 25:
            {
                TaskFuture work = (TaskFuture) first;
                ResumableTask self5 = (ResumableTask) second;
                boolean isWorkFuture = false;
                Object result;
                // A cancelled future resumes as cancelled and get() is never called.
                if (!work.isCancelled()) {
                    // wait uninterruptibly, restoring the interrupt flag once done
                    while (true) {
                        try {
                            result = work.get();
                            break;
                        } catch (InterruptedException e) {
                            // An interrupt is remembered and the wait is retried; the flag is
                            // restored once the wait ends, so the result is never lost to an
                            // interrupt.
                            isWorkFuture = true;
                        } catch (Throwable interrupted) {
                            try {
                                if (isWorkFuture) {
                                    Thread.currentThread().interrupt();
                                }
                                throw interrupted;
                            } catch (ExecutionException e2) {
                                Throwable cause = e2.getCause();
                                Preconditions2.check(cause);
                                self5.resumeWith(ResultFactory.createFailure(cause));
                                return;
                            }
                        }
                    }
                    if (isWorkFuture) {
                        Thread.currentThread().interrupt();
                    }
                    self5.resumeWith(result);
                    return;
                }
                self5.resumeCancelled(null);
                return;
            }
            case 26:
                AbstractRequestTask abstractTask = (AbstractRequestTask) second;
                // Results are accepted only when retryCount is 2; any other value throws.
                if (abstractTask.retryCount != 2) {
                    throw new RuntimeException("Transport not open");
                } else {
                    Packet[] results = (Packet[]) first;
                    try {
                        abstractTask.onResults(results);
                        return;
                    } catch (SendException ex) {
                        // The checked exception is wrapped because run() cannot declare it.
                        throw new RuntimeException(ex);
                    }
                }
            */

            case 27:
            {
                ArrayList new_firms = (ArrayList) first;
                ViewOrderDialogActivity activity = (ViewOrderDialogActivity) second;
                // The list is handed to the UI thread for display.
                activity.uiHandler.post(new TaskRunnable3(activity, 13, new_firms));
                return;
            }
            // library engine.io/socket.io client lambdas (polling packet, websocket error) that nothing in the app builds; kept out of the compile
            /*
            case 28:
            {
                String decoded = (String) first;
                PollingChannel pollingChannel2 = (PollingChannel) ((NotificationPayload) second).target;
                Object[] eventArgs1 = new Object[1];
                Logger logger5 = PollingChannel.LOGGER;
                // The string is encoded before being emitted as a packet event.
                Object payload = StringCodec.encode(decoded, false);
                eventArgs1[0] = payload;
                pollingChannel2.emit("packet", eventArgs1);
                return;
            }
            // Every kind outside 0 to 28 lands here and is treated as a websocket error.
            default: {
                Exception ex = (Exception) first;
                PollingChannel pollingChannel3 = (PollingChannel) ((NotificationPayload) second).target;
                Object[] eventArgs2 = new Object[1];
                Logger logger6 = PollingChannel.LOGGER;
                eventArgs2[0] = new DataException("websocket error", ex);
                pollingChannel3.emit("error", eventArgs2);
                return;
            }
            */
        }
    }

    @Override
    public String toString() {
        // Only kind 0 adds its callback to the text; other kinds use the default form.
        switch (kind) {
            // library Guava future callback's name that nothing in the app builds; kept out of the compile
            /*
            case 0:
                FutureCallback callback = (FutureCallback) second;
                return TaskRunnable2.class.getSimpleName() + "," + callback;
            */
            default:
                return super.toString();
        }
    }
}
