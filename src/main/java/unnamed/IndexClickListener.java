package unnamed;

import android.view.View;

import telsanix.activity.SeeOrderOnMap;

/** The map buttons of the order map: 0 zoom in, 1 zoom out, 2 day/night style, 3 the order again, 4 the map types menu. */
public final class IndexClickListener implements View.OnClickListener {
    public final SeeOrderOnMap activity;
    public final int index;

    public IndexClickListener(SeeOrderOnMap activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                activity.mapView.setZoom(activity.mapView.getZoom() + 1);
                break;
            case 1:
                activity.mapView.setZoom(activity.mapView.getZoom() - 1);
                break;
            case 2:
                activity.app.toggleMapTheme(activity.mapView, activity);
                break;
            case 3:
                if (activity.refreshTask != null)
                    activity.mapView.post(activity.refreshTask);
                break;
            case 4:
                activity.openContextMenu(view);
                break;
        }
    }
}
