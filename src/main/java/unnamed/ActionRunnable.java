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

    @Override
    public void run() {
        switch (kind) {
            // app lambda of Worksheet (working-time caption; WorksheetTimer) that nothing in the tree builds
            /*
            // Worksheet time update
            case 0: {
                Worksheet ws = ((WorksheetTimer) target).worksheet;
                try {
                    OsmandApplication app = ws.app;
                    // The working-time caption shows only while the timer is active, a driver id
                    // is set and the status is 4; every other state clears it.
                    if (app.timerActive && !app.driverId.equals("")) {
                        OsmandApplication app1 = ws.app;
                        if (app1.driverStatus == 4) {
                            app1.getLocalizedString(R.string.time_working);
                            ws.captionText.setText((String) payload);
                            ws.captionText.setTextColor(ContextColors.getColor(ws, R.color.ws_accent));
                            // Returning here skips the clear below.
                            return;
                        }
                    }
                    ws.captionText.setText("");
                } catch (Exception e) {
                    ws.app.logException(e);
                }
                break;
            }
            */

            // app lambda of Worksheet (pending photo row) that nothing in the tree builds
            /*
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
                    // The side menu is refreshed with its own pending id, not with the payload.
                    SidemenuSampleActivity menu = ws.app.sidemenuActivity;
                    if (menu != null) {
                        menu.updatePendingOrder(menu.pendingOrderId);
                    }
                } catch (Exception e) {
                    ws.app.logException(e);
                }
                break;
            }
            */

            // app lambda of driverActivity (login result; StatusMessage) that nothing in the tree builds
            /*
            // Driver login result
            case 2: {
                driverActivity da = (driverActivity) target;
                // A non-null payload shows status message 25; null asks for the pass code again.
                if ((String) payload != null) {
                    new StatusMessage(25, "", da.app);
                } else {
                    da.requestPassCode("");
                }
                break;
            }
            */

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
                                // The progress dialog is dismissed only after the response parses
                                // as a JSON array.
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
                            // malformed response is ignored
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

            // app lambda of OrdersSquareActivity3 (orders refresh; OrdersRefreshTask) that nothing in the tree builds
            /*
            // Orders square refresh
            case 5: {
                try {
                    // The payload is the activity; the target is used only to reach the app for
                    // error reporting.
                    OrdersSquareActivity3 activity = (OrdersSquareActivity3) payload;
                    activity.showOrders(activity.orders);
                } catch (Exception e) {
                    ((OrdersHelper) ((OrdersRefreshTask) target).helper).app.logException(e);
                }
                break;
            }
            */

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

            // kinds 7-25 and the rest: Play services lambdas (API client connection, sign-in result, tasks, AppSet id, measurement service and upload jobs); nothing in the app builds them

        }
    }
}
