package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import android.widget.ImageView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;

import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.SeeOrderOnMap;
import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.leftmenu.ShopActivity;
import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.ordermenu.AdressActivity;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;
import telsanix.spectehnika.CreateOrderActivity;

/**
 * Runs one job chosen by kind; what target and arg must hold depends on kind, and a wrong type
 * fails with a ClassCastException only when run() reaches that case.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;

    /**
     * Not final because kinds 10 and 21 overwrite it with the task currently being run.
     */
    public Object arg;

    /**
     * The boolean only sets this signature apart from the other constructor; its value is not
     * stored.
     */
    public DispatchRunnable(int kind, Object target, Object arg, boolean overload) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public DispatchRunnable(Object arg, int kind, Object target) {
        this.kind = kind;
        this.arg = arg;
        this.target = target;
    }

    /**
     * AppBackgroundTask posts kind 20 with itself and no arg (a square's orders came).
     */
    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // library queue worker of kind 21 (sequential executor) that nothing in the app builds; kept out of the compile
    /**
     * A queue worker of kind 21; arg starts null and holds each task while drainQueue runs it.
     */
    /*
    public DispatchRunnable(qq3 executor) {
        this.kind = 21;
        this.target = executor;
    }

    // Runs the queued tasks one after another; state 4 is RUNNING and 1 is IDLE, as in toString().
    public void drainQueue() {
        // RUNNING is set and the counter d is raised only once per drain, on the first pass under
        // the lock, not once per task.
        boolean hasSetRunning = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                qq3 executor = (qq3) this.target;
                ArrayDeque queue = executor.b;
                synchronized (queue) {
                    if (!hasSetRunning) {
                        // Another worker already holds state 4, so this one leaves and at most one
                        // drain works the queue at a time.
                        if (executor.c == 4) {
                            return;
                        }
                        executor.d += 1L;
                        executor.c = 4;
                        hasSetRunning = true;
                    }
                    // Polling and the switch back to 1 happen under the same lock that guards the
                    // state, so a task added after an empty poll sees IDLE and can start a new
                    // worker.
                    this.arg = (Runnable) queue.poll();
                    if (this.arg == null) {
                        executor.c = 1;
                        return;
                    }
                }
                // The interrupt flag is cleared before each task so an interrupt aimed at one task
                // does not reach the next; it is remembered and restored when the drain ends.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) this.arg).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and the loop goes on with the next task; an
                    // Error leaves drainQueue, and case 21 handles it.
                    qq3.f.log(Level.SEVERE, "Exception while executing runnable " + this.arg, e);
                } finally {
                    // Cleared so toString() reports the queue state instead of a task that has
                    // finished.
                    this.arg = null;
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    */

    @Override
    public final void run() {
        switch (this.kind) {

            // library Firebase measurement lambda (trigger URI registration result) that nothing in the app builds; kept out of the compile
            /*
            // Only a successful future goes on to the service updates; an ExecutionException is
            // unwrapped to its cause, while RuntimeException and Error reach onFailure as they
            // are.
            case 0: {
                tf3 callback = (tf3) this.target;
                ta2 future = (ta2) this.arg;
                try {
                    ml5.r(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (RuntimeException e) {
                    callback.onFailure(e);
                    return;
                } catch (Error e) {
                    callback.onFailure(e);
                    return;
                }
                uk5 service = (uk5) callback.c;
                service.M();
                callback.k();
                service.i = false;
                service.j = 1;
                vf5 log = ((sh5) service.a).f;
                sh5.m(log);
                log.m.c(((yn5) callback.b).a, "Successfully registered trigger URI");
                service.m0();
                return;
            }
            */

            // library appcompat lambda (overflow menu popup of ActionMenuPresenter) that nothing in the app builds; kept out of the compile
            /*
            case 1: {
                t2 popup = (t2) this.arg;
                androidx.appcompat.widget.a presenter = (androidx.appcompat.widget.a) this.target;
                an2 menu = presenter.c;
                if (menu != null) {
                    ym2 menuCallback = menu.e;
                    if (menuCallback != null) {
                        menuCallback.p(menu);
                    }
                }
                View menuView = (View) presenter.h;
                // The popup is shown only while the menu view is attached to a window; presenter.v
                // is cleared on every path, attached or not.
                if (menuView != null && menuView.getWindowToken() != null) {
                    if (!popup.b()) {
                        if (popup.e != null) {
                            popup.d(0, 0, false, false);
                            presenter.t = popup;
                        }
                    } else {
                        presenter.t = popup;
                    }
                }
                presenter.v = null;
                return;
            }
            */

            case 2:
                ((Application) this.arg).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.target);
                return;

            case 3: {
                AdressActivity adressActivity = (AdressActivity) this.target;
                Editable editable = (Editable) this.arg;
                int length = editable.length();
                editable.toString();
                // A search starts only from 3 characters on; the query sent is read from
                // searchView, not from the editable whose length was checked, so typing "Len"
                // sends "search_address:Len".
                if (length >= 3) {
                    if (length > 0) {
                        String message = adressActivity.app.getLocalizedString(R.string.address_search) + "...";
                        ProgressDialog progressDialog = new ProgressDialog(adressActivity);
                        progressDialog.setMessage(message);
                        // The progress dialog cannot be cancelled, so it stays until other code
                        // closes it.
                        progressDialog.setCancelable(false);
                        progressDialog.onBackPressed();
                        progressDialog.setOnKeyListener(new DialogKeyListener(null, 0));
                        progressDialog.show();
                        adressActivity.progressDialog = progressDialog;
                        adressActivity.pendingResult = adressActivity.searchView.getText().toString();
                        String command = "search_address:" + adressActivity.pendingResult;
                        adressActivity.app.sendCommand(command);
                    }
                }
                return;
            }

            // library lambda (an item put on a worker's blocking queue) that nothing in the app builds; kept out of the compile
            /*
            case 4:
                // put() may block; if interrupted, the item is not queued and the flag is set
                // again for the calling thread.
                try {
                    ((QueueWorker) this.target).queue.put((QueueItem) this.arg);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            */

            // library CameraX/concurrent-futures lambda (future result to a completer) that nothing in the app builds; kept out of the compile
            /*
            // The result of arg is passed to the completer, cancellation cancels target without
            // interrupting, and a failure passes on its cause; g is cleared whatever the outcome.
            case 5:
                try {
                    wh1 future = (g10) this.target;
                    Object value = z02.B((ta2) this.arg);
                    ut completer = future.b;
                    if (completer != null) {
                        completer.b(value);
                    }
                } catch (CancellationException e) {
                    ((g10) this.target).cancel(false);
                } catch (ExecutionException e) {
                    wh1 future = (g10) this.target;
                    Throwable cause = e.getCause();
                    ut completer = future.b;
                    if (completer != null) {
                        completer.d(cause);
                    }
                } finally {
                    ((g10) this.target).g = null;
                }
                return;
            */

            case 6: {
                CreateOrderActivity createOrderActivity = (CreateOrderActivity) this.target;
                String title = createOrderActivity.app.getLocalizedString(R.string.error);
                // The progress dialog is hidden before the alert so the two do not show together.
                createOrderActivity.app.hideProgressDialog();
                OsmandApplication osmandApplication = createOrderActivity.app;
                String message = "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0437\u0434\u0430\u0442\u044c \u0437\u0430\u043a\u0430\u0437. " + title + ":" + ((String) this.arg);
                osmandApplication.showMessage(createOrderActivity.activity, title, message);
                return;
            }

            case 7: {
                OsmandApplication osmandApplication = (OsmandApplication) this.target;
                ((SidemenuSampleActivity) this.arg).setShowWhenLocked(true);
                try {
                    Dialog dialog = osmandApplication.orderDialog;
                    if (dialog != null && dialog.getWindow() != null) {
                        // Lets the open dialog appear over the lock screen and turn the screen on;
                        // any failure is logged instead of thrown.
                        osmandApplication.orderDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    }
                } catch (Exception e) {
                    osmandApplication.logException(e);
                }
                return;
            }

            case 8:
                ((FirmsLoadTask) this.target).activity.showFirms((ArrayList) this.arg);
                return;

            case 9: {
                DownloadTask downloadTask = (DownloadTask) this.target;
                Activity activity = (Activity) this.arg;
                String[] values = (String[]) downloadTask.context;
                OsmandApplication osmandApplication = downloadTask.app;
                try {
                    Arrays.toString(values);
                    // A null or empty array, or a single "error" or "" entry, shows the load
                    // error; a single "nofing" shows the no-products message; a single entry
                    // starting with "[" goes to openShop; anything else opens ShopActivity with
                    // the whole array.
                    if (values != null && values.length != 0) {
                        if (values.length == 1) {
                            String value = values[0];
                            if (value.equals("nofing")) {
                                osmandApplication.showMessage(activity, osmandApplication.getLocalizedString(R.string.message), osmandApplication.getLocalizedString(R.string.no_products));
                                return;
                            }
                            if (value.equals("error") || value.equals("")) {
                                osmandApplication.showMessage(activity, osmandApplication.getLocalizedString(R.string.error), osmandApplication.getLocalizedString(R.string.could_not_load_goods));
                                return;
                            }
                            if (value.startsWith("[")) {
                                DownloadTask.openShop(value, osmandApplication);
                                return;
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, ShopActivity.class);
                        intent.putExtra("bonusValues", values);
                        activity.startActivity(intent);
                    } else {
                        osmandApplication.showMessage(activity, osmandApplication.getLocalizedString(R.string.error), osmandApplication.getLocalizedString(R.string.could_not_load_goods));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return;
            }

            // library kotlinx.coroutines lambda (limited dispatcher worker) that nothing in the app builds; kept out of the compile
            /*
            case 10: {
                // count limits how many tasks run in a row: after the 16th, if mu0.c agrees, this
                // runnable hands itself back to the dispatcher with the next task in arg and
                // returns; otherwise it keeps looping and checks again after each further task.
                int count = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) this.arg).run();
                        } catch (Throwable th) {
                            // A failing task is reported and the loop goes on, so the outer catch
                            // only sees failures from r0 or from re-dispatching.
                            yc.x(w01.a, th);
                        }
                        Runnable next = ((d92) this.target).r0();
                        if (next == null) {
                            return;
                        }
                        this.arg = next;
                        // After 16 tasks in a row, dispatch this worker again instead of looping on.
                        if (++count >= 16) {
                            d92 dispatcher = (d92) this.target;
                            if (mu0.c(dispatcher.d, dispatcher)) {
                                d92 dispatcherAgain = (d92) this.target;
                                mu0.b(dispatcherAgain.d, dispatcherAgain, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable th) {
                    // On such a failure, the counter h is lowered under dispatcher.g before the
                    // throwable is rethrown.
                    d92 dispatcher = (d92) this.target;
                    synchronized (dispatcher.g) {
                        d92.h.decrementAndGet(dispatcher);
                    }
                    throw th;
                }
            }
            */

            case 11:
                try {
                    // The firm in use is app.firmId, or initialFirmId when that is empty;
                    // the field is updated only if this task was started for that same firm, so a
                    // late answer for another firm is dropped.
                    String firmId = (!TextUtils.isEmpty(((LoginTask) this.target).activity.app.firmId) ? ((LoginTask) this.target).activity.app.firmId : ((LoginTask) this.target).activity.initialFirmId);
                    LoginTask loginTask = (LoginTask) this.target;
                    if (loginTask.firmId.equals(firmId)) {
                        ((MaterialEditText) ((LoginTask) this.target).activity.findViewById(R.id.firmaField)).setText((String) this.arg);
                    }
                } catch (Exception e) {
                    ((LoginTask) this.target).activity.app.logException(e);
                }
                return;

            case 12: {
                if ("telsanix.poputd".equals(((LoginLinkLauncher) this.target).activity.app.getPackageNameParam())) {
                    View firmaRow = ((LoginLinkLauncher) this.target).activity.findViewById(R.id.firmaRow);
                    if (firmaRow != null) {
                        // 8 is View.GONE; the firm row is hidden only for the "telsanix.poputd"
                        // package.
                        firmaRow.setVisibility(8);
                    }
                }
                // The firm from arg is applied only when neither initialFirmId nor app.firmId
                // is set yet.
                if (TextUtils.isEmpty(((LoginLinkLauncher) this.target).activity.initialFirmId) && TextUtils.isEmpty(((LoginLinkLauncher) this.target).activity.app.firmId)) {
                    LoginFormActivity loginFormActivity = ((LoginLinkLauncher) this.target).activity;
                    JSONObject firm = (JSONObject) this.arg;
                    try {
                        String id = OsmandApplication.getJsonString("id", firm);
                        String name = OsmandApplication.getJsonString("name", firm);
                        loginFormActivity.app.putSetting("model", "");
                        loginFormActivity.app.putSetting("fotoButton", "");
                        loginFormActivity.app.putSetting("listColor", "");
                        loginFormActivity.app.firmId = id;
                        loginFormActivity.app.dispatcherPhone = OsmandApplication.getJsonString("phone_disp", firm);
                        loginFormActivity.app.putSetting("phoneNumberCallBase", loginFormActivity.app.dispatcherPhone);
                        LoginFormActivity.saveSlugbaId(id, OsmandApplication.getJsonString("id_slugbi", firm), loginFormActivity.app);
                        LoginFormActivity.saveSlugbaName(id, OsmandApplication.getJsonString("slugba", firm), loginFormActivity.app);
                        loginFormActivity.app.dbName = "";
                        loginFormActivity.app.serverJarMulti = OsmandApplication.getJsonString("serverjar_multi", firm);
                        // serverjar_multi takes priority unless it is null, the text "null" or
                        // empty, in which case serverjar is used.
                        if (loginFormActivity.app.serverJarMulti == null || loginFormActivity.app.serverJarMulti.equals("null") || loginFormActivity.app.serverJarMulti.equals("")) {
                            loginFormActivity.app.serverJar = OsmandApplication.getJsonString("serverjar", firm);
                        } else {
                            loginFormActivity.app.serverJar = loginFormActivity.app.serverJarMulti;
                        }
                        loginFormActivity.app.putSetting("serverjar", loginFormActivity.app.serverJar);
                        loginFormActivity.app.webServer = OsmandApplication.getJsonString("web_server", firm);
                        loginFormActivity.app.webServerMulti = OsmandApplication.getJsonString("web_server_multi", firm);
                        loginFormActivity.app.putSetting("webServerMulti", loginFormActivity.app.webServerMulti);
                        loginFormActivity.app.port = 0;
                        loginFormActivity.app.ipVpn = "";
                        loginFormActivity.app.firmName = name;
                        loginFormActivity.app.numFirm = id;
                        loginFormActivity.app.putSetting("numfirm", id);
                        OsmandApplication app = loginFormActivity.app;
                        app.saveServerConfig(app.dbName, app.firmId, app.serverJar, app.serverUser, app.webServer, app.port, app.ipVpn, app.firmName);
                        loginFormActivity.initialFirmId = id;
                        loginFormActivity.showFirmName(name, id);
                        loginFormActivity.firmProgressBar.setVisibility(0);
                        // 0 is View.VISIBLE; on any exception above the progress bar is set back
                        // to GONE and the login task is not started.
                        new Thread(new LoginTask(loginFormActivity, id, 2)).start();
                    } catch (Exception e) {
                        loginFormActivity.firmProgressBar.setVisibility(8);
                        loginFormActivity.app.logException(e);
                    }
                }
                return;
            }

            case 13: {
                OrderDialogHelper multiChoiceOwner = (OrderDialogHelper) this.target;
                Dialog dialog = multiChoiceOwner.alertDialog;
                OsmandApplication osmandApplication = multiChoiceOwner.app;
                // A dialog still showing is dismissed first so that a new list never stacks on top
                // of the old one.
                if (dialog != null && dialog.isShowing()) {
                    multiChoiceOwner.alertDialog.dismiss();
                }
                String cancelText = osmandApplication.getLocalizedString(R.string.cancel);
                ButtonListener buttonListener = new ButtonListener(7);
                AlertDialog.Builder builder = new AlertDialog.Builder(osmandApplication.currentActivity, R.style.MyAlertDialogTheme);
                builder.setItems((String[]) this.arg, new DialogClickListener2(5, this)).setNegativeButton(cancelText, buttonListener).setCancelable(true);
                multiChoiceOwner.alertDialog = builder.create();
                multiChoiceOwner.alertDialog.show();
                // -2 is DialogInterface.BUTTON_NEGATIVE; getButton() only returns it after show(),
                // so this must follow show().
                multiChoiceOwner.alertDialog.getButton(-2).setTextColor(osmandApplication.getResources().getColor(R.color.telsanix_logo_color));
                return;
            }

            case 14: {
                MapInfoListOrderActivityOSM mapInfoListOrderActivityOSM = (MapInfoListOrderActivityOSM) this.target;
                List list = (List) this.arg;
                list.size();
                int size = list.size();
                // An empty list changes nothing; one point centres the camera at zoom 16; several
                // are fitted with 60 dp padding, such as 120 px at density 2.0, truncated to an
                // int.
                if (size == 0) {
                    return;
                }
                if (size == 1) {
                    DriverMapView mapView = mapInfoListOrderActivityOSM.mapView;
                    LatLng point = (LatLng) list.get(0);
                    mapView.runWhenMapReady(new MoveCameraTask(mapView, point, 16.0));
                } else {
                    mapInfoListOrderActivityOSM.mapView.fitToPoints(list, (int) (mapInfoListOrderActivityOSM.getResources().getDisplayMetrics().density * 60.0F));
                    DriverMapView fitted = mapInfoListOrderActivityOSM.mapView;
                    // Once fitted, the zoom is kept at 18 at most (as for the order offer's map).
                    fitted.runWhenStyleReady(() -> { if (fitted.getZoom() > 18.0) fitted.setZoom(18.0); });
                }
                return;
            }

            // library androidx.loader lambda (async task loader result) that nothing in the app builds; kept out of the compile
            /*
            case 15: {
                final dd task = (dd) this.target;
                final Object result = this.arg;
                // A task marked in c is only cleared as loader.h; otherwise the result is
                // delivered only if the task is still loader.g and loader.c is false, via j on the
                // main looper or k elsewhere.
                if (task.c.get()) {
                    k75 loader = task.e;
                    if (loader.h == task) {
                        SystemClock.uptimeMillis();
                        loader.h = null;
                        loader.b();
                    }
                } else {
                    k75 loader = task.e;
                    if (loader.g != task) {
                        if (loader.h == task) {
                            SystemClock.uptimeMillis();
                            loader.h = null;
                            loader.b();
                        }
                    } else if (!loader.c) {
                        SystemClock.uptimeMillis();
                        loader.g = null;
                        vr2 loaderCallback = loader.a;
                        if (loaderCallback != null) {
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                loaderCallback.j(result);
                            } else {
                                loaderCallback.k(result);
                            }
                        }
                    }
                }
                // b becomes 3 on every path, whether or not the result was delivered.
                task.b = 3;
                return;
            }
            */

            // library engine.io client lambda (polling transport paused) that nothing in the app builds; kept out of the compile
            /*
            case 16:
                s63.o.fine("paused");
                ((s63) this.arg).k = 4;
                ((SwitchRunnable) ((TaskRunnable2) this.target).first).run();
                return;
            */

            // library engine.io response-headers lambda that nothing in the app builds; kept out of the compile
            /*
            case 17:
                ((SocketEventHandler) this.target).socket.emit("responseHeaders", ((Object[]) this.arg)[0]);
                return;
            */

            // library engine.io client lambda (polling data received) that nothing in the app builds; kept out of the compile
            /*
            case 18: {
                s63 socket = ((t63) this.target).b;
                Object[] args = (Object[]) this.arg;
                // Only a String or byte[] first argument is passed on; no argument or any other
                // type is ignored.
                Object data = args.length > 0 ? args[0] : null;
                if (data instanceof String) {
                    telsanix.driver.R((String) data);
                } else if (data instanceof byte[]) {
                    telsanix.driver.R((byte[]) data);
                }
                return;
            }
            */

            // library lambda (a value handed to a Consumer) that nothing in the app builds; kept out of the compile
            /*
            case 19:
                ((hz0) this.arg).accept(this.target);
                return;
            */

            case 20: {
                // Two jobs share this kind: AppBackgroundTask's (a square's orders came), whose
                // order list tab (app.uiHost) shows them, and SeeOrderOnMap's camera below.
                if (this.target instanceof AppBackgroundTask) {
                    OrdersSquareActivity3 list = ((AppBackgroundTask) this.target).app.uiHost;
                    list.refreshOrders(list.filter);
                    return;
                }
                SeeOrderOnMap seeOrderOnMap = (SeeOrderOnMap) this.target;
                List list = (List) this.arg;
                // A copy, so adding the last known location does not change the caller's list.
                ArrayList points = new ArrayList(list);
                Location location = seeOrderOnMap.app.getLastLocation();
                if (location != null) {
                    points.add(new LatLng(location.getLatitude(), location.getLongitude()));
                }
                // With one point, as when only the location is known, the camera uses zoomLevel;
                // with several it fits them with 60 dp padding.
                if (!points.isEmpty()) {
                    if (points.size() == 1) {
                        DriverMapView mapView = seeOrderOnMap.mapView;
                        LatLng point = (LatLng) points.get(0);
                        double zoom = 16.0;
                        mapView.runWhenMapReady(new MoveCameraTask(mapView, point, zoom));
                    } else {
                        seeOrderOnMap.mapView.fitToPoints(points, (int) (seeOrderOnMap.getResources().getDisplayMetrics().density * 60.0F));
                        seeOrderOnMap.mapView.runWhenStyleReady(new TaskDispatcher2(17, seeOrderOnMap));
                    }
                }
                return;
            }

            // library Guava/CameraX lambda (sequential executor worker) that nothing in the app builds; kept out of the compile
            /*
            case 21:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    // An Error escaping a task would leave state 4 set and no later worker could
                    // start; it is reset to 1 under the queue lock before being rethrown.
                    synchronized (((qq3) this.target).b) {
                        ((qq3) this.target).c = 1;
                    }
                    throw e;
                }
            */

            case 22: {
                Bitmap bitmap = (Bitmap) this.arg;
                try {
                    bitmap.getHeight();
                    ImageView thumbnail = (ImageView) ((SidemenuSampleActivity) ((TaskRunnable2) this.target).second)
                            .findViewById(R.id.ImageViewPhotoDriver);
                    int width = thumbnail.getWidth();
                    int height = thumbnail.getHeight();
                    thumbnail.setImageBitmap(bitmap);
                    // The view keeps its current width and height so the new bitmap does not
                    // resize it; any failure leaves the old image and is ignored.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                } catch (Exception e) {
                }
                return;
            }

            // library engine.io client lambda (send a message packet) that nothing in the app builds; kept out of the compile
            /*
            case 23: {
                ci2 socket = (ci2) this.target;
                String message = (String) this.arg;
                socket.V(new n33("message", message), null);
                return;
            }
            */

            // library engine.io client lambda (upgrade listeners removed) that nothing in the app builds; kept out of the compile
            /*
            case 24: {
                ho5 emitter = (ci2) this.arg;
                vz0[] listeners = (vz0[]) this.target;
                emitter.B("upgrade", listeners[0]);
                emitter.B("upgradeError", listeners[0]);
                return;
            }
            */

            // library WorkManager lambda (constraint tracking of a work spec) that nothing in the app builds; kept out of the compile
            /*
            case 25: {
                ab3 specs = ((x74) this.target).a.f;
                String id = (String) this.arg;
                u05 spec = null;
                // The spec is read under specs.k, and work starts only if it exists and
                // z02.c(ad0.j, spec.j) is false.
                synchronized (specs.k) {
                    n15 entry = specs.c(id);
                    if (entry != null) {
                        spec = entry.a;
                    }
                }
                if (spec != null && !z02.c(ad0.j, spec.j)) {
                    // Both maps are keyed by ha5.j(spec) and are updated together under c so each
                    // spec is paired with its job.
                    synchronized (((x74) this.target).c) {
                        ((x74) this.target).f.put(ha5.j(spec), spec);
                        x74 tracker = (x74) this.target;
                        j22 job = vz4.a(tracker.h, spec, (nf0) ((qr3) tracker.b).c, tracker);
                        ((x74) this.target).g.put(ha5.j(spec), job);
                    }
                }
                return;
            }
            */

            // library kotlinx.coroutines lambda (ListenableFuture await) that nothing in the app builds; kept out of the compile
            /*
            case 26: {
                oz continuation = (oz) this.target;
                Future future = (ta2) this.arg;
                // Cancellation is checked first and reported with o(null); only a finished future
                // reaches resumeWith.
                if (future.isCancelled()) {
                    continuation.o(null);
                    return;
                }
                try {
                    continuation.resumeWith(v0.g(future));
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        z02.V();
                        throw null;
                    }
                    continuation.resumeWith(ll4.h(cause));
                }
                return;
            }
            */

            case 27: {
                ViewOrderDialogActivity viewOrderDialogActivity = (ViewOrderDialogActivity) this.target;
                ArrayList orders = (ArrayList) this.arg;
                viewOrderDialogActivity.uiHandler.post(new TaskRunnable3(viewOrderDialogActivity, 13, orders));
                return;
            }

            // library engine.io client lambda (polling open with response headers) that nothing in the app builds; kept out of the compile
            /*
            case 28: {
                yw4 polling = (yw4) ((RemoteMessage2) this.target).owner;
                // Headers are emitted before k becomes 2 and "open" is emitted.
                polling.s("responseHeaders", (TreeMap) this.arg);
                polling.k = 2;
                polling.b = true;
                polling.s("open");
                return;
            }
            */
            // library engine.io client lambda (packet decoded and emitted) that nothing in the app builds; kept out of the compile
            /*
            // Every kind not listed above, 29 included, decodes the packet bytes and emits them as
            // "packet".
            default: {
                ho5 emitter = (yw4) ((RemoteMessage2) this.target).owner;
                Object[] packetArgs = new Object[1];
                byte[] bytes = ((ps) this.arg).j();
                packetArgs[0] = w43.b(bytes);
                emitter.s("packet", packetArgs);
                return;
            }
            */
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {

            // library Firebase measurement callback's name that nothing in the app builds; kept out of the compile
            /*
            case 0: {
                cs1 helper = new cs1(DispatchRunnable.class.getSimpleName());
                tf3 listener = (tf3) this.target;
                mk5 holder = new mk5(24, false);
                ((mk5) helper.d).c = holder;
                helper.d = holder;
                holder.b = listener;
                return helper.toString();
            }
            */

            // library sequential executor worker's state that nothing in the app builds; kept out of the compile
            /*
            case 21: {
                Runnable runnable = (Runnable) this.arg;
                String str;
                if (runnable != null) {
                    str = "SequentialExecutorWorker{running=" + runnable + "}";
                } else {
                    StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                    int state = ((qq3) this.target).c;
                    // States 1 to 4 read as IDLE, QUEUING, QUEUED and RUNNING; any other value
                    // prints "null".
                    str = sb.append(state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING"
                            : "IDLE").append("}").toString();
                }
                return str;
            }
            */
            default:
                return super.toString();
        }
    }
}
