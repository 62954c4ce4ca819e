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
            // kind 0: a Guava lambda (future result to a FutureCallback); nothing in the app builds it

            case 1:
                LifecycleCallbacks lifecycleCallbacks = (LifecycleCallbacks) first;
                lifecycleCallbacks.value = second;
                return;
            // kind 2: an androidx.core lambda (activity recreation check); nothing in the app builds it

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
            // kind 4: an androidx.core lambda (font loaded callback); nothing in the app builds it

            // kind 5: a library lambda (animation batch); nothing in the app builds it

            // kind 6: a WorkManager lambda (query logging); nothing in the app builds it

            // app lambda of the firm list (FirmsLoadTask loader) that nothing in the tree builds
            /*
            case 7:
            {
                ArrayList<DataItem> recentItems = ((ArrayList[]) first)[0];
                FirmsLoadTask firmsLoadTask = (FirmsLoadTask) second;
                ArrayList<DataItem> oldItems = firmsLoadTask.loader.items;
                // Items and cache are both cleared before reload, so the reload starts from an
                // empty state.
                oldItems.clear();
                OrderPreloader preloader = firmsLoadTask.loader;
                preloader.cache.clear();
                OrderPreloader preloader2 = firmsLoadTask.loader;
                preloader2.reload(recentItems);
                return;
            }
            */
            case 8:
            {
                JSONArray payload = (JSONArray) first;
                OsmandApplication app = ((AppBackgroundTask) second).app;
                try {
                    // The rows are already in app.squareOrders (AppBackgroundTask parsed them): the list is rebuilt from them.
                    app.ordersSquareActivity.applyFilter(app.ordersSquareActivity.currentFilter);
                } catch (Exception ex) {
                    app.logException(ex);
                }
                return;
            }
            // kind 9: an engine.io client lambda (socket open); nothing in the app builds it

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
            // app lambda of the manual-coordinates prompt that nothing in the tree builds
            /*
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
                    CoroutineUtils2.showAlertDialog((Activity) first, title, message, app.getLocalizedString(R.string.mark_on_map), new DialogClickListener2(8, this), app.getLocalizedString(R.string.cancel), null, null);
                } catch (Exception ex) {
                    app.logException(ex);
                }
                return;
            }
            */
            // app lambda of the voice announcer (app.speaker) that nothing in the tree builds
            /*
            case 14:
            {
                OsmandApplication app = (OsmandApplication) second;
                String message = (String) first;
                try {
                    app.speaker.speak(message);
                } catch (Exception ex) {
                    app.logException(ex);
                }
                return;
            }
            */
            // app lambda of the taximeter start confirmation (app.showConfirmDialog) that nothing in the tree builds
            /*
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
            */
            // kind 16: an engine.io client lambda (polling pause); nothing in the app builds it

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
            // kind 19: a web socket lambda (frame delivered); nothing in the app builds it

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
            // kind 21: a serial executor lambda (task then schedule next); nothing in the app builds it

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
            // kinds 23-26, 28 and the rest: engine.io/socket.io client lambdas (polling data, acks, transport writes and errors); nothing in the app builds them




            case 27:
            {
                ArrayList new_firms = (ArrayList) first;
                ViewOrderDialogActivity activity = (ViewOrderDialogActivity) second;
                // The list is handed to the UI thread for display.
                activity.uiHandler.post(new TaskRunnable3(activity, 13, new_firms));
                return;
            }


        }
    }

    @Override
    public String toString() {
        // Only kind 0 adds its callback to the text; other kinds use the default form.
        switch (kind) {
            // kind 0 (Guava future callback) named its callback here

            default:
                return super.toString();
        }
    }
}
