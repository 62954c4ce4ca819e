/*
 * Handles dialog clicks for many screens in one listener. The constructor's kind picks the action,
 * and target is cast to the type that case expects, so pairing a kind with the wrong target throws
 * ClassCastException. In the list cases (1, 5, 7 and 9), which is the clicked row index and picks
 * an entry from the target's array, menu or JSON list. Most cases that touch settings or the
 * network catch exceptions and log them through the application, and several dismiss the dialog
 * themselves.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.json.JSONArray;

import telsanix.activity.insaidsettings.FeedbackActivity;
import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.driverActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;
import telsanix.stepper.RequestPermissionsNotificationActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Selects the switch case in onClick; any value without a case of its own falls to the default
     * branch.
     */
    public final int kind;
    /**
     * The object the chosen case acts on, cast to a different type in each case.
     */
    public final Object target;

    public DialogClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((FeedbackActivity) this.target).finish();
                return;
            case 1:
                OrderMenuBuilder orderMenuBuilder = (OrderMenuBuilder) this.target;
                // The clicked row picks the menu entry; with no listener set, the click does
                // nothing.
                MenuItemEntry entry = (MenuItemEntry) orderMenuBuilder.menu.items.get(which);
                MenuItemListener listener = orderMenuBuilder.listener;
                if (listener != null) {
                    listener.onItemSelected(entry.value);
                }
                return;
            // library list preference case that nothing in the app builds; kept out of the compile
            /*
            case 2:
                ListChoiceDialog listChoiceDialog = (ListChoiceDialog) this.target;
                // The row and button are recorded before the dialog is dismissed.
                listChoiceDialog.clickedEntryIndex = which;
                listChoiceDialog.whichButtonClicked = -1;
                dialog.dismiss();
                return;
            */
            case 3:
                LoginFormActivity loginFormActivity = (LoginFormActivity) this.target;
                // The app's exit routine runs before the login activity is finished.
                loginFormActivity.app.exitApp();
                loginFormActivity.finish();
                return;
            // the order dialog's button report (nothing in the tree builds this kind)
            case 4:
                ButtonPressContext pressContext = (ButtonPressContext) this.target;
                // The localized label is logged as the event, with the context's extra string
                // attached.
                String pressedText = ((OrderDialogHelper) pressContext.helper).app.getLocalizedString(R.string.pressed_button);
                ((OrderDialogHelper) pressContext.helper).app.logEvent(pressedText, (String) pressContext.extra);
                return;
            case 5:
                try {
                    ((OrderDialogHelper) ((DispatchRunnable) this.target).target).app.putSetting("mapType_driver", ((String[]) ((DispatchRunnable) this.target).arg)[which]);
                    Worksheet worksheet = ((OrderDialogHelper) ((DispatchRunnable) this.target).target).app.worksheet;
                    worksheet.mapView.setMapType(worksheet.app.mapTypeProvider.getMapType());
                    worksheet.app.applyMapSettings(worksheet.mapView, worksheet);
                } catch (Exception e) {
                    ((OrderDialogHelper) ((DispatchRunnable) this.target).target).app.logException(e);
                }
                // The dismiss sits outside the try, so the dialog closes even when applying the
                // map type failed.
                dialog.dismiss();
                return;
            case 6:
                ((MapInfoListOrderActivityOSM) this.target).resetYatut();
                ((MapInfoListOrderActivityOSM) this.target).app.logMessage("remove timeYaTut 3");
                return;
            case 7:
                // The activity is taken before the try so that the catch block can log through its
                // app.
                MapMyLocationChangeActivityOSM activityOSM = (MapMyLocationChangeActivityOSM) ((TaskRunnable2) this.target).second;
                try {
                    String[] strArr = (String[]) ((TaskRunnable2) this.target).first;
                    activityOSM.app.putSetting("mapType_driver", strArr[which]);
                    activityOSM.osm.setMapType(activityOSM.app.mapTypeProvider.getMapType());
                    activityOSM.app.applyMapSettings(activityOSM.osm, activityOSM);
                } catch (Exception e) {
                    activityOSM.app.logException(e);
                }
                dialog.dismiss();
                return;
            case 8:
                try {
                    // The tab switch and the hint dialog are each skipped when the side menu or
                    // the dialog helper is absent.
                    if (((OsmandApplication) ((TaskRunnable2) this.target).second).sidemenuActivity != null) {
                        ((OsmandApplication) ((TaskRunnable2) this.target).second).sidemenuActivity.selectTab("MapOrders");
                    }
                    if (((OsmandApplication) ((TaskRunnable2) this.target).second).orderDialogHelper != null) {
                        ((OsmandApplication) ((TaskRunnable2) this.target).second).orderDialogHelper.showOkDialog(((OsmandApplication) ((TaskRunnable2) this.target).second).getLocalizedString(R.string.manual_coord_hint));
                    }
                } catch (Exception e) {
                    ((OsmandApplication) ((TaskRunnable2) this.target).second).logException(e);
                }
                return;
            // a row chosen from a server list (nothing in the tree builds this kind)
            case 9:
                JsonChoiceHolder choiceHolder = (JsonChoiceHolder) this.target;
                try {
                    ((OsmandApplication) choiceHolder.app).applySelection(((JSONArray) choiceHolder.items).getJSONObject(which));
                } catch (Exception e) {
                    ((OsmandApplication) choiceHolder.app).logException(e);
                }
                // The dialog is dismissed only when one was passed in.
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 10:
                // PowerSaveHelper's "already chose no restrictions" button.
                OsmandApplication osmandApplication = ((PowerSaveHelper) this.target).appContext;
                try {
                    // Records the acknowledgment as the string "true"; the dialog is dismissed
                    // even if saving fails.
                    osmandApplication.putSetting("oppo_bg_unrestricted_ack", "true");
                } catch (Exception e) {
                    osmandApplication.logException(e);
                }
                dialog.dismiss();
                return;
            case 11:
                RequestPermissionsNotificationActivity requestPermissionsNotificationActivity = (RequestPermissionsNotificationActivity) this.target;
                // Builds an intent that opens the system's application-details screen for this
                // app's own package.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", requestPermissionsNotificationActivity.getPackageName(), null));
                intent.addFlags(268435456);
                // The activity is started only if some activity can handle the intent; otherwise a
                // toast reports the error.
                if (intent.resolveActivity(requestPermissionsNotificationActivity.getPackageManager()) != null) {
                    requestPermissionsNotificationActivity.startActivityForResult(intent, 432);
                    return;
                } else {
                    Toast.makeText(requestPermissionsNotificationActivity, "ERROR startActivity ACTION_APPLICATION_DETAILS_SETTINGS", 1).show();
                    return;
                }
            // a call prompt (nothing in the tree builds this kind)
            case 12:
                PhoneCallPrompt callPrompt = (PhoneCallPrompt) this.target;
                // The phone number is dialled only if the call permission is held; otherwise the
                // click does nothing.
                if (callPrompt.host.app.hasPermission(callPrompt.host.app.sidemenuActivity, "android.permission.CALL_PHONE")) {
                    callPrompt.host.app.orderDialogHelper.dialPhone(callPrompt.host.app.phoneNumber);
                    return;
                }
                return;
            default:
                try {
                    ((driverActivity) this.target).showProgress(((driverActivity) this.target).getResources().getString(R.string.sending_profiles), driverActivity.current);
                    new Thread(new SwitchRunnable(20, this)).start();
                } catch (Exception e) {
                    ((driverActivity) this.target).app.logException(e);
                }
                return;
        }
    }
}
