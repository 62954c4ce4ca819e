/*
 * One DialogInterface.OnClickListener serves many dialogs: kind picks the action, and target and
 * argument are cast to whatever that action expects. A handler built with a kind that does not
 * match its objects fails with ClassCastException at click time. The actions include sending an
 * order command over the app connection, logging button presses, finishing an activity, applying
 * server parameters, opening system settings, sending a money transfer, finishing registration,
 * and turning on debug mode from a typed code. Several actions catch exceptions and pass them to
 * the app's logException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.activity.ordermenu.PriceActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

//  Универсальный обработчик кликов в разных диалогах
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 7 each have their own case and any other value
     * takes the default branch.
     */
    public final int kind;
    /**
     * Cast according to kind: an OrderDialogHelper for 0, an OsmandApplication for 1 to 3, a
     * PriceActivity for 5, a StepperActivity for 6, a DispatchRunnable3 for 7 and a
     * myPreferencesActivity for the default; kind 4 does not read it.
     */
    public final Object target;
    /**
     * Cast according to kind: a String[] for 0, a String for 1, 6 and 7, an Activity for 2 and 4,
     * a JSONObject for 3, and an EditText for 5 and the default.
     */
    public final Object argument;

    public DialogClickHandler(Object target, int kind, Object argument) {
        super();

        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {

            case 0:
                // Unless the app reports a connection, nothing happens and the dialog stays open.
                if (((OrderDialogHelper) this.target).app.isConnected()) {
                    try {
                        // Only a two-element array sends anything; the second element becomes the
                        // payload, so {x, "15"} sends "02:15" after the pending message.
                        if (((String[]) this.argument).length == 2) {
                            ((OrderDialogHelper) this.target).sendPendingMessage();
                            ((OrderDialogHelper) this.target).app.sendCommand("02:" + ((String[]) this.argument)[1]);
                        }
                    } catch (Exception e) {
                        ((OrderDialogHelper) this.target).app.logException(e);
                    }
                    // The watcher is reset even when sending failed, because the catch above only
                    // logs.
                    if (((OrderDialogHelper) this.target).app.disconnectWatch != null) {
                        // notify() must be called while holding the watcher's monitor, or Java
                        // throws IllegalMonitorStateException; the command is cleared before the
                        // watcher is woken.
                        synchronized (((OrderDialogHelper) this.target)
                                .app.disconnectWatch) {
                            ((OrderDialogHelper) this.target).app.disconnectWatch.command = "";
                            ((OrderDialogHelper) this.target).app.disconnectWatch.interrupt();
                            ((OrderDialogHelper) this.target).app.disconnectWatch.notify();
                        }
                    }
                    dialog.dismiss();
                }
                break;
            case 1:
                // Logs the localized pressed-button title, with the argument string as the event
                // detail.
                String title = ((OsmandApplication) this.target).getLocalizedString(R.string.pressed_button);
                ((OsmandApplication) this.target).logEvent(title, (String) this.argument);
                break;
            case 2:
                // If finishing fails, the error is logged instead of being thrown out of the click
                // callback.
                try {
                    ((Activity) this.argument).finish();
                } catch (Exception e) {
                    ((OsmandApplication) this.target).logException(e);
                }

                break;
            case 3:
                try {
                    ((OsmandApplication) this.target).setServerParams((JSONObject) this.argument);
                } catch (JSONException e) {
                    ((OsmandApplication) this.target).logException(e);
                }

                break;
            case 4:
                Activity activity = (Activity) this.argument;

                if (activity != null) {
                    Intent i = null;
                    // The intents are tried in order: the app's own details page, then the battery
                    // optimization settings, then the general settings.
                    Intent[] intents = {
                            new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + activity.getPackageName())),
                            new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"),
                            new Intent("android.settings.SETTINGS")};
                    for (Intent item : intents) {
                        i = item;
                        // The first intent that starts ends onClick; one that throws, for example
                        // because no activity handles it, is skipped and the next is tried.
                        try {
                            activity.startActivity(i);
                            return;
                        } catch (Exception e) {// ignore
                        }
                    }
                }
                break;
            case 5:
                //move_money
                PriceActivity privPriceActivity = (PriceActivity) this.target;
                try {

                    InputMethodManager imm = (InputMethodManager) privPriceActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.toggleSoftInput(1, 0);
                    String sum = ((EditText) this.argument).getText().toString();
                    String idOrder = privPriceActivity.app.getSetting("id_order_last");

                    // Integer.valueOf throws on an empty or non-numeric sum, and the outer catch
                    // logs it so nothing is sent; a transfer needs a positive sum and a last order
                    // id other than empty, "-1" or "0".
                    if(Integer.valueOf(sum)>0
                        &&!idOrder.equals("")
                            &&!idOrder.equals("-1")
                            &&!idOrder.equals("0")
                    ){
                        JSONObject voucherTransfer = new JSONObject();
                        // A failed put is only logged; the command is still sent with whatever
                        // fields were added.
                        try {
                            voucherTransfer.put("sum", sum);
                            voucherTransfer.put("id_order", idOrder);
                        } catch (JSONException e) {
                            privPriceActivity.app.logException(e);
                        }
                        // The built command is dropped when there is no connection.
                        if (privPriceActivity.app.isConnected()) {
                            privPriceActivity.app.sendCommand("move_money:" + voucherTransfer.toString());
                        }
                    }
                } catch (Exception e) {
                    privPriceActivity.app.logException(e);
                }
                break;
            case 6:
                // The credentials come from the intent that started StepperActivity and are saved
                // before the board id and registration state are set.
                String pass = ((StepperActivity)this.target).getIntent().getStringExtra("pass");
                String phone = ((StepperActivity) this.target).getIntent().getStringExtra("phone");
                ((StepperActivity) this.target).app.saveCredentials(phone, pass, false);
                // The activity's board id replaces the app's only when it is non-null and
                // non-empty.
                if (((StepperActivity) this.target).boardId != null && !((StepperActivity) this.target).boardId.equals("")) {
                    ((StepperActivity) this.target).app.boardId = ((StepperActivity) this.target).boardId;
                }
                boolean registered = false;
                String r = (String) this.argument;
                // Approval is detected by a case-insensitive match of a fixed phrase in the
                // argument; an approved registration stores an empty registration phone, otherwise
                // the phone itself is stored.
                if (r != null && r.toLowerCase().contains("анкета одобрена")) registered = true;
                ((StepperActivity) this.target).app.setRegistrationPhone(registered ? "" : phone);
                // With no side menu one is opened; with one already open and no connection, its
                // first visible tab is selected; the stepper's activity then finishes in either
                // case.
                if (((StepperActivity) this.target).app.sidemenuActivity == null) ((StepperActivity) this.target).app.openSideMenu();
                else if (!((StepperActivity) this.target).app.isConnected()) ((StepperActivity) this.target).app.sidemenuActivity.selectFirstVisibleTab();
                ((StepperActivity) this.target).activity.finish();
                break;

            case 7:
                // Same logging as kind 1, but the app is reached through the Worksheet held by the
                // DispatchRunnable3 target.
                String title2 = ((Worksheet) ((DispatchRunnable3) this.target).target).app.getLocalizedString(R.string.pressed_button);
                ((Worksheet) ((DispatchRunnable3) this.target).target).app.logEvent(title2, (String) this.argument);
                break;

            default:
                try {
                    // The code is checked only while the side menu exists; a matching entry turns
                    // on app debug mode and ticks the debug preference to match.
                    if (((myPreferencesActivity) this.target).app.sidemenuActivity != null) {
                        String code = ((EditText) this.argument).getText().toString();
                        if (code.equals("123kvs123")) {
                            ((myPreferencesActivity) this.target).app.debugMode = true;
                            ((myPreferencesActivity) this.target).debugPreference.setChecked(true);
                        }
                    }
                } catch (Exception e) {
                    ((myPreferencesActivity) this.target).app.logException(e);
                }
                break;
        }
    }
}
