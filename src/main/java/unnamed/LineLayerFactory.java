/*
 * Builds a uniquely numbered MapLibre GeoJSON source and line layer pair, and createLayer binds
 * the layer to this instance's source id. Each instance takes the next number from a process-wide
 * counter.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.sources.GeoJsonSource;

public final class LineLayerFactory implements LayerSourceFactory {

    public static final AtomicLong idSequence = new AtomicLong(0L);

    public final String layerId;
    public final String sourceId;

    public LineLayerFactory() {
        // incrementAndGet makes the first id 1 and gives every instance a different number even
        // across threads.
        long id = idSequence.incrementAndGet();
        this.layerId = StringHelper.concat(id, "mapbox-android-line-layer-");
        this.sourceId = StringHelper.concat(id, "mapbox-android-line-source-");
    }

    @Override
    public final GeoJsonSource createSource() {
        return new GeoJsonSource(this.sourceId);
    }

    @Override
    public final String getLayerId() {
        return this.layerId;
    }

    @Override
    public final Layer createLayer() {
        LineLayer layer = new LineLayer();
        layer.initialize(this.layerId, this.sourceId);
        return layer;
    }
}
