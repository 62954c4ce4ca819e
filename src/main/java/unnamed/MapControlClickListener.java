package unnamed;

import android.view.View;

import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;

/** The map buttons of the order screens. Offer screen: 0 zoom in, 1 zoom out, 2 day/night style, 3 the whole route again.
 * Orders' map: 0 day/night style, 1 demand hexagons on/off, 2 zoom in, 3 zoom out, 4 back to the driver, 5 map types menu. */
public final class MapControlClickListener implements View.OnClickListener {
    public final Object activity;
    public final int kind;

    public MapControlClickListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof MapInfoListOrderActivityOSM) {
            MapInfoListOrderActivityOSM map = (MapInfoListOrderActivityOSM) activity;
            switch (kind) {
                case 0:
                    map.app.toggleMapTheme(map.mapView, map);
                    break;
                case 1:
                    map.hexagonsEnabled = !map.hexagonsEnabled;
                    map.drawHexagons();
                    break;
                case 2:
                    map.mapView.setZoom(map.mapView.getZoom() + 1);
                    break;
                case 3:
                    map.mapView.setZoom(map.mapView.getZoom() - 1);
                    break;
                case 4:
                    map.centerOnDriver();
                    break;
                case 5:
                    map.openContextMenu(view);
                    break;
            }
        }
        if (activity instanceof ViewOrderDialogActivity) {
            ViewOrderDialogActivity offer = (ViewOrderDialogActivity) activity;
            switch (kind) {
                case 0:
                    offer.mapView.setZoom(offer.mapView.getZoom() + 1);
                    break;
                case 1:
                    offer.mapView.setZoom(offer.mapView.getZoom() - 1);
                    break;
                case 2:
                    offer.app.toggleMapTheme(offer.mapView, offer);
                    break;
                case 3:
                    if (offer.pendingTask != null)
                        offer.mapView.post(offer.pendingTask);
                    break;
            }
        }
    }
}
