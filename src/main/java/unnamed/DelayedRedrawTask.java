package unnamed;

import org.osmdroid.util.GeoPoint;

import telsanix.activity.ViewOrderActivityOSM;

/** The older offer without addresses (kind 29), posted when it resumes: the map centres on the passenger's point and redraws. */
public final class DelayedRedrawTask implements Runnable {
    public final ViewOrderActivityOSM offer;
    public final int kind;

    public DelayedRedrawTask(ViewOrderActivityOSM offer, int kind) {
        this.offer = offer;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29:
                offer.mapView.getController().setCenter(new GeoPoint(offer.gotoLat, offer.gotoLon));
                offer.mapView.invalidate();
                return;
        }
    }
}
