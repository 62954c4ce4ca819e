package unnamed;

import android.content.Context;

import org.maplibre.android.location.engine.LocationEngineProxy;
import org.maplibre.android.location.engine.MapLibreFusedLocationEngineImpl;

/** The location engine of the map views: the platform's location manager. */
public final class MapLayerProvider extends LocationEngineProxy {
    public MapLayerProvider(Context context) {
        super(new MapLibreFusedLocationEngineImpl(context));
    }
}
