/*
 * Applies location updates to the single GeoJSON feature a LayerManager holds. The kind chosen at
 * construction decides whether an incoming value moves the point or sets the bearing, compass,
 * accuracy or pulse properties, and every branch that alters the feature ends with refreshSource.
 */
package unnamed;

import com.google.gson.JsonObject;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Point;

public final class LocationFeatureConsumer implements Tag {

    public final LocationLayerController controller;
    public final int kind;

    public LocationFeatureConsumer(LocationLayerController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void accept(Object object) {
        switch(this.kind) {
            case 0 : {
                LatLng latLng = (LatLng) object;
                LayerManager layerManager = this.controller.layerManager;
                // GeoJSON points take longitude first, so the LatLng is swapped into Point order.
                Point point = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
                JsonObject properties = ((Feature) layerManager.feature).properties();
                // The point is rebuilt as a new feature that keeps the old properties and the
                // fixed id; if the old feature has no properties, nothing changes and no refresh
                // happens.
                if (properties != null) {
                    layerManager.feature = Feature.fromGeometry(point, properties, "maplibre:location-component", null);
                    layerManager.refreshSource();
                }
                return;
            }
            case 1 : {
                Float f = (Float) object;
                // Bearing goes through updateBearing rather than a direct property write.
                this.controller.layerManager.updateBearing(f);
                return;
            }
            case 2 : {
                LayerManager layerManager = this.controller.layerManager;
                Float f = (Float) object;
                layerManager.getClass();
                f.floatValue();
                ((Feature) layerManager.feature).addNumberProperty("mapbox-property-compass-bearing", f);
                layerManager.refreshSource();
                return;
            }
            case 3 : {
                LayerManager layerManager = this.controller.layerManager;
                Float f = (Float) object;
                layerManager.getClass();
                f.floatValue();
                ((Feature) layerManager.feature).addNumberProperty("mapbox-property-accuracy-radius", f);
                layerManager.refreshSource();
                return;
            }
            default : {
                LocationLayerController locationLayerController = this.controller;
                float f = ((Float) object).floatValue();
                Float f2 = null;
                // With fading on, opacity falls as the radius grows: a radius of 10 gives 1 - 0.1
                // times 3 = 0.7, and about 33.3 gives 0.
                if (locationLayerController.options.pulseFadeEnabled) {
                    f2 = Float.valueOf(1.0f - f / 100.0f * 3.0f);
                }
                LayerManager layerManager = locationLayerController.layerManager;
                Float f3 = Float.valueOf(f);
                ((Feature) layerManager.feature).addNumberProperty("mapbox-property-pulsing-circle-radius", f3);
                // Without fading only the radius property is written, so any opacity set earlier
                // stays on the feature as it was.
                if (f2 != null) {
                    ((Feature) layerManager.feature).addNumberProperty("mapbox-property-pulsing-circle-opacity", f2);
                }
                layerManager.refreshSource();
            }
        }
    }
}
