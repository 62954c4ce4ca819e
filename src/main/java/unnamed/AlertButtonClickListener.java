package unnamed;

import android.view.View;

import telsanix.bottomDialog.BottomDialogAlertDialog;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * The alert sheet's buttons. Kind 0 (send) sends the sheet's message to the operator as the
 * message screen sends a message without an order ("05 mes="), or says the line is down; kind 1
 * (cancel) only closes the sheet.
 */
public final class AlertButtonClickListener implements View.OnClickListener {
    public final BottomDialogAlertDialog sheet;
    public final OsmandApplication app;
    public final int kind;

    public AlertButtonClickListener(BottomDialogAlertDialog sheet, OsmandApplication app, int kind) {
        this.sheet = sheet;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            if (!app.isConnected()) {
                app.showMessage(sheet.getActivity(), app.getLocalizedString(R.string.connection_error),
                        app.getLocalizedString(R.string.check_connection));
                return;
            }
            app.sendCommand("05 mes=" + sheet.getArguments().getString("message"));
        }
        sheet.dismiss();
    }
}
