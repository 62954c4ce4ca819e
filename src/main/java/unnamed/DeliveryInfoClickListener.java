package unnamed;

import android.view.View;

import telsanix.bottomDialog.DeliveryOrdesInfoBottomDialogFragment;
import telsanix.driver.OsmandApplication;

/**
 * The order info sheet's heading (kind 0) closes it; its navigator button (kind 1) opens the
 * navigator to the client of the current order ("client_coord", "(lon,lat)"), or without a route
 * when there is none.
 */
public final class DeliveryInfoClickListener implements View.OnClickListener {
    public final DeliveryOrdesInfoBottomDialogFragment sheet;
    public final OsmandApplication app;
    public final int kind;

    public DeliveryInfoClickListener(DeliveryOrdesInfoBottomDialogFragment sheet, OsmandApplication app, int kind) {
        this.sheet = sheet;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                double lat = 0.0, lon = 0.0;
                try {
                    String[] point = app.getServerParam("client_coord").replace("(", "").replace(")", "").split(",");
                    lat = Double.parseDouble(point[1]);
                    lon = Double.parseDouble(point[0]);
                } catch (Exception e) {
                    // no client point: the navigator opens without a route
                }
                app.sidemenuActivity.navigateTo(lat, lon, sheet.getActivity());
                return;
            }
            default:
                sheet.dismiss();
        }
    }
}
