/*
 * Runs one action chosen by kind on behalf of a server connection, with data as its payload. The
 * app is reached through owner (a KeepAlive), whose own owner is cast to ConnectionThread. The
 * actions cover address-search replies, side menu updates (server data, GPS status, squares,
 * pre-orders), server messages, errors, failed actions, the shift start time and opening the
 * notice screen. Every case except 5 catches its exceptions and passes them to app.logException,
 * so those failures stay inside run.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.ordermenu.AdressActivity2;
import telsanix.activity.rightmenu.MessageActivity;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.activity.tab.myPredzakazActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class ActionTask implements Runnable {
    /**
     * Selects the case in run: 0 address reply, 1 server data, 2 GPS status, 3 squares, 4
     * pre-orders, 5 message, 6 error, 7 failed action, 8 shift start, and any other value the
     * notice screen.
     */
    public final int kind;
    public final KeepAlive owner;
    /**
     * Payload whose form depends on kind: JSON text for 0, text after a colon for 2, and a number
     * string for 8.
     */
    public final String data;

    public ActionTask(KeepAlive keepAlive, String value, int kind) {
        this.kind = kind;
        this.owner = keepAlive;
        this.data = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The progress dialog is dismissed first, whatever the reply turns out to be.
            case 0: {
                KeepAlive keepAlive = owner;
                AdressActivity2 activity2 = ((ConnectionThread) keepAlive.owner).app.adressActivity2;
                String s = data;
                // A null check on the address screen that runs before the try, so a missing screen
                // throws out of run instead of being shown as an error.
                activity2.getClass();
                try {
                    Dialog dialog = activity2.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Only text starting with "{" is parsed as JSON. Anything else, such as a
                    // plain error line, is shown verbatim under the error title.
                    if (s.startsWith("{")) {
                        JSONObject jSONObject = new JSONObject(s);
                        // For status "ok", an empty data array shows the nothing-found notice, and
                        // a non-empty one goes to showDescribedAddresses with pendingResult.
                        // Status "error" shows the server's message field, and any other status
                        // shows the whole raw reply.
                        if (jSONObject.getString("status").equals("ok")) {
                            JSONArray jSONArray = jSONObject.getJSONArray("data");
                            if (jSONArray.length() == 0) {
                                activity2.showMessage(activity2.app.getLocalizedString(R.string.attention), activity2.app.getLocalizedString(R.string.nothing_found));
                            } else if (jSONArray.length() > 0) {
                                activity2.showDescribedAddresses(jSONArray, activity2.pendingResult);
                            }
                        } else if (jSONObject.getString("status").equals("error")) {
                            activity2.showMessage(activity2.app.getLocalizedString(R.string.error), jSONObject.getString("message"));
                        } else {
                            activity2.showMessage(activity2.app.getLocalizedString(R.string.error), s);
                        }
                    } else {
                        activity2.showMessage(activity2.app.getLocalizedString(R.string.error), s);
                    }
                    return;
                } catch (Exception e) {
                    activity2.showMessage(activity2.app.getLocalizedString(R.string.error), e.getMessage());
                    return;
                }
            }
            // The raw payload goes unchanged to the side menu's applyServerData.
            case 1: {
                KeepAlive keepAlive = owner;
                try {
                    ((ConnectionThread) keepAlive.owner).app.sidemenuActivity.applyServerData(data);
                    return;
                } catch (Exception e) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e);
                    return;
                }
            }
            // Keeps the text after the first colon, so "gps:on" gives "on". With no colon, indexOf
            // returns -1, and the whole string is used.
            case 2: {
                KeepAlive keepAlive = owner;
                try {
                    ((ConnectionThread) keepAlive.owner).app.sidemenuActivity.setGpsStatus(data.substring(data.indexOf(':') + 1));
                    return;
                } catch (Exception e) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e);
                    return;
                }
            }
            // The side menu always gets the squares. The square update and the order map refresh
            // follow only when the show_square setting is 1.
            case 3: {
                KeepAlive keepAlive = owner;
                try {
                    ((ConnectionThread) keepAlive.owner).app.sidemenuActivity.showSquares(data);
                    if (((ConnectionThread) keepAlive.owner).app.getIntSetting("show_square") == 1) {
                        keepAlive.updateSquares();
                        MapInfoListOrderActivityOSM mapInfoListOrderActivityOSM = MapInfoListOrderActivityOSM.instance;
                        // The order map is refreshed only when an instance exists and is not in
                        // the background.
                        if (mapInfoListOrderActivityOSM == null || mapInfoListOrderActivityOSM.inBackground) {
                            return;
                        }
                        mapInfoListOrderActivityOSM.refreshOrders();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e);
                    return;
                }
            }
            case 4: {
                KeepAlive keepAlive = owner;
                try {
                    OsmandApplication osmandApplication = ((ConnectionThread) keepAlive.owner).app;
                    // The pre-orders come from app.preOrderData, not from data. data is passed
                    // only to notifyNewOrder, after the pre-order list screen, if open, is
                    // refreshed.
                    osmandApplication.sidemenuActivity.applyPreOrders(osmandApplication.preOrderData);
                    myPredzakazActivity predzakazActivity = myPredzakazActivity.instance;
                    if (predzakazActivity != null) {
                        predzakazActivity.refreshList();
                    }
                    ((ConnectionThread) keepAlive.owner).app.notifyNewOrder(data);
                    return;
                } catch (Exception e) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e);
                    return;
                }
            }
            // Has no try, so an exception here leaves run. The text is logged and then shown under
            // the localized message title.
            case 5:
                ((ConnectionThread) owner.owner).app.logEvent(((ConnectionThread) owner.owner).app.getLocalizedString(R.string.message), data);
                ((ConnectionThread) owner.owner).app.orderDialogHelper.showServerMessage(((ConnectionThread) owner.owner).app.getLocalizedString(R.string.message), data);
                return;
            // The progress dialog is hidden before the error text in data is shown on the side
            // menu activity.
            case 6: {
                KeepAlive keepAlive = owner;
                try {
                    ((ConnectionThread) keepAlive.owner).app.hideProgressDialog();
                    ((ConnectionThread) keepAlive.owner).app.showMessage(((ConnectionThread) keepAlive.owner).app.sidemenuActivity, ((ConnectionThread) keepAlive.owner).app.getLocalizedString(R.string.error), data);
                    // A refused login (KeepAlive.readLoop): the main screen's status says so and the login screen opens.
                    if (((ConnectionThread) keepAlive.owner).app.credentialsError) {
                        ((ConnectionThread) keepAlive.owner).app.sidemenuActivity.updateConnectionState();
                        ((ConnectionThread) keepAlive.owner).app.showLogin(((ConnectionThread) keepAlive.owner).app.sidemenuActivity);
                    }
                    try {
                        // The follow-up task is posted only when both the "GPRS" tab and the side
                        // menu activity exist.
                        if (((ConnectionThread) keepAlive.owner).app.worksheet != null) {
                            SidemenuSampleActivity sidemenuActivity = ((ConnectionThread) keepAlive.owner).app.sidemenuActivity;
                            if (sidemenuActivity != null) {
                                // The method reference binds the worksheet current at this moment,
                                // and dismissWaitDialog runs later on the UI handler, not inline.
                                sidemenuActivity.uiHandler.post(((ConnectionThread) keepAlive.owner).app.worksheet::dismissWaitDialog);
                            }
                        }
                    } catch (Exception e) {
                        ((ConnectionThread) keepAlive.owner).app.logException(e);
                    }
                    return;
                } catch (Exception e) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e);
                    return;
                }
            }
            case 7: {
                KeepAlive keepAlive = owner;
                try {
                    String title = ((ConnectionThread) keepAlive.owner).app.getLocalizedString(R.string.error);
                    // The text depends on isConnected: connected gives the try-again text, and
                    // disconnected gives the connection-lost text plus a fixed log event. In both
                    // cases data follows after a space.
                    if (((ConnectionThread) keepAlive.owner).app.isConnected()) {
                        ((ConnectionThread) keepAlive.owner).app.showMessage(((ConnectionThread) keepAlive.owner).app.sidemenuActivity, title, ((ConnectionThread) keepAlive.owner).app.getLocalizedString(R.string.last_action_failed_try_again) + " " + data);
                    } else {
                        ((ConnectionThread) keepAlive.owner).app.showMessage(((ConnectionThread) keepAlive.owner).app.sidemenuActivity, title, ((ConnectionThread) keepAlive.owner).app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost) + " " + data);
                        ((ConnectionThread) keepAlive.owner).app.logEvent("\u043e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 \u0431\u0435\u0437 \u0441\u0432\u044f\u0437\u0438");
                    }
                    return;
                } catch (Exception e) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e);
                    return;
                }
            }
            case 8: {
                KeepAlive keepAlive = owner;
                try {
                    ((ConnectionThread) keepAlive.owner).app.putSetting("timeStartWorking", data);
                    ((ConnectionThread) keepAlive.owner).app.worksheet.startShiftTimer(Long.valueOf(data), ((ConnectionThread) keepAlive.owner).app.freeShiftTime);
                    return;
                } catch (Exception e) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e);
                    return;
                }
            }
            default: {
                KeepAlive keepAlive = owner;
                try {
                    int mode = MessageActivity.mode;
                    // The notice screen is launched from the side menu activity, with non-empty data
                    // as the id its reply is tied to ("command"), and errors are logged.
                    Intent intent = new Intent(((ConnectionThread) keepAlive.owner).app.sidemenuActivity, MessageActivity.class);
                    if (!data.equals("")) {
                        intent.putExtra("command", data);
                    }
                    ((ConnectionThread) keepAlive.owner).app.sidemenuActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e);
                    return;
                }
            }
        }
    }
}
