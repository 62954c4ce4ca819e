package unnamed;

import android.view.View;

import telsanix.activity.ViewOrderDialogActivity;

/** The map buttons of the order screens. Offer screen: 0 zoom in, 1 zoom out, 2 day/night style, 3 the whole route again. */
public final class MapControlClickListener implements View.OnClickListener {
    public final Object activity;
    public final int kind;

    public MapControlClickListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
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
