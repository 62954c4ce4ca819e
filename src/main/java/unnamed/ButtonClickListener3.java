package unnamed;

import android.view.View;

import com.cloud.progressbar.ProgressButton;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * A button ("label:command") of a server dialog (OrderDialogHelper): the command answers the
 * server ("02:"), the dialog's sound and time stop and the dialog closes. The "..." button
 * ("dau=-1") offers the arrival times first. A dialog's "url:" item opens with its accept button:
 * "call_prinyat" on the camera page, any other accept on the url page.
 */
public final class ButtonClickListener3 implements View.OnClickListener {
    public final OrderDialogHelper helper;
    public final ProgressButton button;
    public final String command;
    public final String label;

    public ButtonClickListener3(OrderDialogHelper helper, ProgressButton button, String command, String label) {
        this.helper = helper;
        this.button = button;
        this.command = command;
        this.label = label;
    }

    public ButtonClickListener3(OrderDialogHelper helper, String command, String label, ProgressButton button) {
        this(helper, button, command, label);
    }

    @Override
    public void onClick(View v) {
        if (command.equals("dau=-1")) {
            helper.showChoiceDialog(0, helper.app.getLocalizedString(R.string.cancel) + ":", "null", OrderDialogHelper.buildTimeOptions());
            return;
        }
        answer(helper, command, label, button);
    }

    /** Sends a dialog's answer; taking an order starts the drive-to-client time. Without the line only an error shows. */
    public static void answer(OrderDialogHelper helper, String command, String label, ProgressButton button) {
        OsmandApplication app = helper.app;
        app.logEvent(app.getLocalizedString(R.string.pressed_button), label);
        if (!app.isConnected()) {
            app.showMessage(app.mainActivity, app.getLocalizedString(R.string.error), app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost));
            return;
        }
        app.stopOrderAlerts();
        app.cancelDialogTimer();
        long startTime = helper.resolveStartTime(app.calculateStartTime(System.currentTimeMillis(), command), command);
        if (startTime != 0) {
            app.putSetting("timeStartDriver", String.valueOf(startTime));
            if (app.worksheet != null)
                app.worksheet.startDriverTimer(startTime);
        }
        app.sendCommand("02:" + command);
        DisconnectWatch watch = app.disconnectWatch;
        if (watch != null) {
            synchronized (watch) {
                watch.command = "";
                watch.interrupt();
            }
        }
        app.dialogProgress = -1;
        if (!helper.pendingUrl.isEmpty() && command.contains("call_prinyat")) {
            // An answered call: the camera page, with the dialog's url, once camera and microphone are granted (the main screen's result 113).
            app.mainActivity.requestCameraPermissions();
        } else if (!helper.pendingUrl.isEmpty() && command.contains("prinyat")) {
            helper.openUrlWithPermission(helper.pendingUrl, command);
            helper.pendingUrl = "";
        }
        if (app.isDialogPinned() && button != null) {
            OrderDialogHelper.attachLoaderIcon(helper, button);
        } else if (app.orderDialog != null && app.orderDialog.isShowing()) {
            app.orderDialog.dismiss();
            app.orderDialogOpen = false;
        }
    }
}
