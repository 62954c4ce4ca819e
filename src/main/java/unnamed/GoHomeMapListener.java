package unnamed;

import org.maplibre.android.geometry.LatLng;

import telsanix.activity.rightmenu.goHomeActivity;

/** goHomeActivity's map listeners: 0 the draw listener, 1 tap and 2 long tap, which add a point while editing. */
public final class GoHomeMapListener implements DrawListener, MapLongClickListener {
    public final goHomeActivity activity;
    public final int kind;

    public GoHomeMapListener(goHomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLongPress(LatLng latLng) {
        if (activity.editing && !activity.points.contains(latLng)) {
            activity.points.add(latLng);
            activity.drawPolygon();
        }
    }
}
