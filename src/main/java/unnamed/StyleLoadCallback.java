package unnamed;

import java.util.ArrayList;

import org.maplibre.android.maps.Style;
import org.maplibre.android.plugins.annotation.FillManager;
import org.maplibre.android.plugins.annotation.LineManager;
import org.maplibre.android.plugins.annotation.SymbolManager;

import telsanix.map.DriverMapView;

/** A loaded style: new annotation managers, everything kept in the view's lists drawn again, then the queued actions. */
public final class StyleLoadCallback implements Style.OnStyleLoaded {
    public final DriverMapView view;

    public StyleLoadCallback(DriverMapView view) {
        this.view = view;
    }

    @Override
    public void onStyleLoaded(Style style) {
        view.reset();
        view.style = style;
        view.styleLoading = false;
        view.fillManager = new FillManager(view.mapView, view.mapLibreMap, style);
        view.lineManager = new LineManager(view.mapView, view.mapLibreMap, style);
        view.secondaryLineManager = new LineManager(view.mapView, view.mapLibreMap, style);
        view.symbolManager = new SymbolManager(view.mapView, view.mapLibreMap, style);
        view.symbolManager.setIconAllowOverlap(true);
        // A tap on a marker goes to the marker's listener.
        view.symbolManager.addClickListener(symbol -> {
            for (Object m : view.markers) {
                MapMarker marker = (MapMarker) m;
                if (marker.symbol == symbol && marker.listener != null) return marker.listener.matches(marker);
            }
            return false;
        });
        for (Object p : view.polygons) view.drawPolygon((MapPolygon) p);
        for (Object l : view.polylines) view.drawPolyline((RouteLine) l);
        for (Object m : view.markers) view.drawMarker((MapMarker) m);
        if (view.locationEnabled) view.enableLocationComponent();
        ArrayList actions = new ArrayList(view.pendingActions);
        view.pendingActions.clear();
        for (Object a : actions) ((Runnable) a).run();
    }
}
