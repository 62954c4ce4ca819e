package unnamed;

import android.view.View;

import telsanix.activity.rightmenu.goRaionActivity;

/** goRaionActivity's map buttons: 0 day/night style, 1 zoom in, 2 zoom out, 3 centre on my location, 4 map type menu. */
public final class RaionButtonListener implements View.OnClickListener {
    public final goRaionActivity activity;
    public final int kind;

    public RaionButtonListener(goRaionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.app.toggleMapTheme(activity.mapView, activity);
                return;
            case 1:
                activity.mapView.setZoom(activity.mapView.getZoom() + 1);
                return;
            case 2:
                activity.mapView.setZoom(activity.mapView.getZoom() - 1);
                return;
            case 3:
                activity.onClickFindMe(view);
                return;
            default:
                activity.openContextMenu(view);
        }
    }
}
