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
            // kind 1: a library lambda (a response handed to a publisher and its listener); nothing in the app builds it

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
                    exception.getMessage();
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
            // kind 5: a Firebase Crashlytics lambda (report retry with back-off); nothing in the app builds it

            // kind 6: a library lambda (a background callable's result posted to a handler); nothing in the app builds it

            // kind 7: a socket.io client lambda (emit an event); nothing in the app builds it

            // kind 8: a Material lambda (view animation started); nothing in the app builds it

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
                    exception.getMessage();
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
            // kind 15: a Firebase messaging lambda (message delivered from a token result); nothing in the app builds it

            // kinds 16-23 and the rest: Play measurement lambdas (service connection, events, consent, app instance id, upload job); nothing in the app builds them









        }
    }

    /**
     * Slot order: str to primary, object to target, object2 to secondary.
     */
    public DispatchRunnable3(int taskId, String str, Object object, Object object2) {
        this.taskId = taskId;
        this.target = object;
        this.secondary = object2;
        this.primary = str;
    }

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

    public DispatchRunnable3(String object, String string, OsmandApplication osmandApplication) {
        this.taskId = 4;
        this.primary = object;
        this.target = osmandApplication;
        this.secondary = string;
    }
}
