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
     * Not final in the original; kinds 10 and 21 (library lambdas, dropped) overwrote it.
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

    @Override
    public final void run() {
        switch (this.kind) {

            // kind 0: a Firebase measurement lambda (trigger URI registration result); nothing in the app builds it

            // kind 1: an appcompat lambda (overflow menu popup of ActionMenuPresenter); nothing in the app builds it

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

            // kind 4: a library lambda (an item put on a worker's blocking queue); nothing in the app builds it

            // kind 5: a CameraX/concurrent-futures lambda (future result to a completer); nothing in the app builds it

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

            // app lambda of the firm list (FirmsLoadTask listener) that nothing in the tree builds
            /*
            case 8:
                ((FirmsLoadTask) this.target).listener.onFirmsLoaded((ArrayList) this.arg);
                return;
            */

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

            // kind 10: a kotlinx.coroutines lambda (limited dispatcher worker); nothing in the app builds it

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

            // kind 15: an androidx.loader lambda (async task loader result); nothing in the app builds it

            // kind 16: an engine.io client lambda (polling transport paused); nothing in the app builds it

            // library engine.io response-headers lambda that nothing in the app builds; kept out of the compile
            /*
            case 17:
                ((SocketEventHandler) this.target).socket.emit("responseHeaders", ((Object[]) this.arg)[0]);
                return;
            */

            // kind 18: an engine.io client lambda (polling data received); nothing in the app builds it

            // kind 19: a library lambda (a value handed to a Consumer); nothing in the app builds it

            case 20: {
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
                        DriverMapView fitted = seeOrderOnMap.mapView;
                        fitted.runWhenStyleReady(() -> { if (fitted.getZoom() > 18.0) fitted.setZoom(18.0); });
                    }
                }
                return;
            }

            // kind 21: a Guava/CameraX lambda (sequential executor worker); nothing in the app builds it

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

            // kind 23: an engine.io client lambda (send a message packet); nothing in the app builds it

            // kind 24: an engine.io client lambda (upgrade listeners removed); nothing in the app builds it

            // kind 25: a WorkManager lambda (constraint tracking of a work spec); nothing in the app builds it

            // kind 26: a kotlinx.coroutines lambda (ListenableFuture await); nothing in the app builds it

            case 27: {
                ViewOrderDialogActivity viewOrderDialogActivity = (ViewOrderDialogActivity) this.target;
                ArrayList orders = (ArrayList) this.arg;
                viewOrderDialogActivity.uiHandler.post(new TaskRunnable3(viewOrderDialogActivity, 13, orders));
                return;
            }

            // kind 28: an engine.io client lambda (polling open with response headers); nothing in the app builds it

            // other kinds: an engine.io client lambda (packet decoded and emitted); nothing in the app builds it

        }
    }

    @Override
    public String toString() {
        switch (this.kind) {

            // kind 0 (Firebase measurement) named its callback here

            // kind 21 (sequential executor worker) showed its state here

            default:
                return super.toString();
        }
    }
}
