/*
 * Keeps a set of map annotations for one MapLibre layer and its GeoJSON source, both built by a
 * LayerSourceFactory, with layerType picking the fill, line or symbol property set. The
 * constructor needs an accepted style, registers a click resolver, creates the layer, records
 * itself in the shared DragRegistry and queues a MapReadyAction. create, delete and update edit
 * activeAnnotations, an id-keyed array, and then call scheduleUpdate, which posts one
 * DispatchRunnable and holds further posts until updateScheduled is true again. Style properties
 * start disabled in propertyEnabled, and enableProperty switches one on by binding it to the
 * layer.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.maplibre.android.log.Logger;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;

public final class MapAnnotationManager {
    /**
     * Set by initializeLayer from the factory; null until the constructor reaches that call.
     */
    public GeoJsonSource source;
    /**
     * Created by the factory in initializeLayer; enableProperty casts it to FillLayer, LineLayer
     * or SymbolLayer by layerType, so the factory's layer must match that type or the cast throws
     * ClassCastException.
     */
    public Layer layer;
    public final MapView mapView;
    public final MapLibreMap mapLibreMap;
    public Style styleRef;

    /**
     * true means no update is waiting; scheduleUpdate flips it to false when it posts, and further
     * posts wait until it is set back to true.
     */
    public final AtomicBoolean updateScheduled = new AtomicBoolean(true);

    /**
     * Annotations keyed by id. delete finds keys by binary search and only marks values DELETED,
     * setting garbage; update compacts those marks away before it scans.
     */
    public final AnnotationArray activeAnnotations = new AnnotationArray();
    /**
     * Id for the next create, starting at 0 and raised by one after each, so the first three
     * annotations get ids 0, 1 and 2 and keys arrive in rising order.
     */
    public long nextId;

    // 0 = fill layer, 1 = line layer, anything else = symbol layer.
    public int layerType;

    public final LayerSourceFactory layerFactory;

    public final DragRegistry registry;

    /**
     * Property name to Boolean, seeded false by initializeLayer for every name the layer type
     * handles. enableProperty calls equals on the lookup result, so a name that was never seeded
     * yields null and a NullPointerException.
     */
    public final HashMap propertyEnabled = new HashMap();

    /**
     * Its values are handed to the layer as one LayerValueHolder array in initializeLayer, so
     * every value must be a LayerValueHolder or toArray throws ArrayStoreException.
     */
    public final HashMap propertyUpdates = new HashMap();

    public final ArrayList listeners = new ArrayList();

    public final ArrayList dirtyAnnotations = new ArrayList();

    public final ArrayList removedAnnotations = new ArrayList();

    public MapAnnotationManager(
            MapView mapView,
            MapLibreMap mapLibreMap,
            Style style
    ) {
        // Line form: a LineLayerFactory, the DragRegistry obtained for this view and map, and
        // layerType 1.
        this(mapView, mapLibreMap, style, new LineLayerFactory(), DragRegistry.getInstance(mapView, mapLibreMap), 1);
    }

    public MapAnnotationManager(
            MapView mapView,
            MapLibreMap mapLibreMap,
            Style style,
            LayerSourceFactory layerFactory,
            DragRegistry registry
    ) {
        // Uses layerType 0, so the given factory must build a FillLayer for enableProperty's casts
        // to succeed.
        this(mapView, mapLibreMap, style, layerFactory, registry, 0);
    }

    public MapAnnotationManager(
            MapView mapView,
            MapLibreMap mapLibreMap,
            Style style,
            LayerSourceFactory layerFactory,
            DragRegistry registry,
            int layerType
    ) {
        // The layer type must be known before the layer is initialized.
        this.layerType = layerType;
        this.mapView = mapView;
        this.mapLibreMap = mapLibreMap;
        this.styleRef = style;
        this.layerFactory = layerFactory;
        this.registry = registry;

        // The check comes after the fields are set but before any listener, layer or registry
        // entry is added, so a rejected style leaves the map view and registry as they were.
        if (!style.f) {
            throw new RuntimeException("The style has to be non-null and fully loaded.");
        } else {
            // One resolver instance is added to two collections of the map view, so both routes
            // reach the same manager.
            AnnotationClickResolver clickInterceptor = new AnnotationClickResolver(this);
            ((MapView) mapLibreMap.f.b).p.f.add(clickInterceptor);
            ((MapView) mapLibreMap.f.b).p.g.add(clickInterceptor);
            // Must run before the registry step below, which reads this.layer; moving it later
            // would leave layer null there and throw.
            initializeLayer();
            HashMap registryMap = (HashMap) registry.managersByLayer;
            LinkedList registrySet = (LinkedList) registry.managers;
            // Inserted at the front, so the most recently built manager comes first in the
            // registry's list.
            registrySet.add(0, this);
            registryMap.put(layer.b(), this);
            MapReadyAction action = new MapReadyAction(this, mapLibreMap);
            mapView.a.m.add(action);
            return;
        }
    }

    /**
     * Builds the annotation with the current nextId, stores it under the id it reports, then
     * advances nextId and requests an update. Example: with nextId 4 the new annotation gets id 4
     * and nextId becomes 5.
     */
    public final MapAnnotation create(AnnotationOptions annotation) {
        MapAnnotation annotation2 = annotation.build(this.nextId, this);
        long annotationId = annotation2.getId();
        AnnotationArray annotations = this.activeAnnotations;
        annotations.put(annotation2, annotationId);
        this.nextId += 1;
        scheduleUpdate();
        return annotation2;
    }

    /**
     * Removes an annotation and drops it as the drag target if it is one; the update is requested
     * even when the id was not stored.
     */
    public final void delete(MapAnnotation annotation) {
        long annotationId = annotation.getId();

        AnnotationArray annotations = this.activeAnnotations;

        long[] keys = annotations.keys;
        int size = annotations.size;

        // A negative index means the id is absent, and the array is left as is. A binary search
        // needs keys in rising order, which create's increasing ids supply.
        int i = Checks.binarySearch(keys, size, annotationId);
        if (i >= 0) {
            Object[] values = annotations.values;
            Object removedSymbol = ArrayMarkers.DELETED;
            // Marking instead of removing keeps indices stable; an entry already DELETED is left
            // alone, so garbage is only raised by a real removal.
            if (values[i] != removedSymbol) {
                values[i] = removedSymbol;
                annotations.garbage = true;
            }
        }
        DragRegistry registry = this.registry;

        MapAnnotation registryAnnotation = (MapAnnotation) registry.draggedAnnotation;
        // Drag state is cleared only when this exact object, compared by reference, is the dragged
        // one.
        if (annotation == registryAnnotation) {
            MapAnnotationManager registryManager = (MapAnnotationManager) registry.draggedManager;
            if (registryAnnotation != null && registryManager != null) {
                Iterator iterator = registryManager.listeners.iterator();
                if (iterator.hasNext()) {
                    throw ElementErrors.unexpected(iterator);
                }
            }
            // Both drag fields are cleared together, even when draggedManager was already null.
            registry.draggedAnnotation = null;
            registry.draggedManager = null;
        }
        scheduleUpdate();
    }

    /**
     * Turns one style property on the first time it is asked for: the flag goes from FALSE to TRUE
     * and the property is bound on the layer. A second call sees TRUE and does nothing, so each
     * name is bound at most once until initializeLayer resets the flags.
     */
    public final void enableProperty(String str) {
        HashMap propertyEnabled = this.propertyEnabled;
        if (((Boolean) propertyEnabled.get(str)).equals(Boolean.FALSE)) {
            propertyEnabled.put(str, Boolean.TRUE);
            // Branches on layerType, then on the name. Each case casts layer to the type's class
            // and passes it a holder of the name and JsonValue.get(name). Names such as
            // fill-sort-key, line-join, icon-image, text-field and text-size get a
            // TaggedValueHolder, while all colors, opacities and blurs get a PaintValueHolder.
            // Example: "line-color" on a layerType 1 manager flips its flag and passes
            // PaintValueHolder("line-color", JsonValue.get("line-color")).
            switch (this.layerType) {
                case 0:
                    switch (str) {
                        case "fill-sort-key": {
                            FillLayer fillLayer = (FillLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            fillLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "fill-color": {
                            FillLayer fillLayer = (FillLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            fillLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "fill-opacity": {
                            FillLayer fillLayer = (FillLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            fillLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "fill-pattern": {
                            FillLayer fillLayer = (FillLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            fillLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "fill-outline-color": {
                            FillLayer fillLayer = (FillLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            fillLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        default:
                            return;
                    }
                case 1:
                    switch (str) {
                        case "line-join": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "line-gap-width": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "line-color": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "line-opacity": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "line-blur": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "line-dasharray": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "line-pattern": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "line-sort-key": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "line-width": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "line-offset": {
                            LineLayer lineLayer = (LineLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            lineLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        default:
                            return;
                    }
                default:
                    switch (str) {
                        case "icon-color": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "icon-halo-blur": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "icon-halo-color": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "icon-halo-width": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "icon-image": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-halo-color": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "text-color": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "text-field": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-font": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-halo-width": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "text-justify": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "icon-anchor": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-max-width": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-offset": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-rotate": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "icon-offset": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-opacity": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "icon-padding": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "icon-size": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "icon-opacity": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "icon-rotate": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "symbol-sort-key": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-anchor": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-letter-spacing": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-halo-blur": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new PaintValueHolder(str, expression));
                            return;
                        }
                        case "text-radial-offset": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-transform": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        case "text-size": {
                            SymbolLayer symbolLayer = (SymbolLayer) this.layer;
                            JsonValue expression = JsonValue.get(str);
                            symbolLayer.d(new TaggedValueHolder(str, expression));
                            return;
                        }
                        default:
                            return;
                    }
            }
        }
    }

    /**
     * Builds a fresh source and layer from the factory, passes both to styleRef, seeds the flags,
     * applies the stored property values and requests an update. A repeat call replaces source and
     * layer and resets every flag to false.
     */
    public final void initializeLayer() {
        LayerSourceFactory factory = this.layerFactory;
        this.source = factory.createSource();
        this.layer = factory.createLayer();
        Style style = this.styleRef;
        style.e(this.source);
        style.b(this.layer);

        // Seeds, all as false, the names enableProperty handles for this layer type: 5 fill, 10
        // line and 28 symbol names, one per switch case there.
        switch (this.layerType) {
            case 0:
                Boolean initialProperty = false;
                this.propertyEnabled.put("fill-sort-key", initialProperty);
                this.propertyEnabled.put("fill-opacity", initialProperty);
                this.propertyEnabled.put("fill-color", initialProperty);
                this.propertyEnabled.put("fill-outline-color", initialProperty);
                this.propertyEnabled.put("fill-pattern", initialProperty);
                break;
            case 1:
                Boolean initialProperty1 = false;
                this.propertyEnabled.put("line-join", initialProperty1);
                this.propertyEnabled.put("line-sort-key", initialProperty1);
                this.propertyEnabled.put("line-opacity", initialProperty1);
                this.propertyEnabled.put("line-color", initialProperty1);
                this.propertyEnabled.put("line-width", initialProperty1);
                this.propertyEnabled.put("line-gap-width", initialProperty1);
                this.propertyEnabled.put("line-offset", initialProperty1);
                this.propertyEnabled.put("line-blur", initialProperty1);
                this.propertyEnabled.put("line-dasharray", initialProperty1);
                this.propertyEnabled.put("line-pattern", initialProperty1);
                break;
            default:
                Boolean initialProperty2 = false;
                this.propertyEnabled.put("symbol-sort-key", initialProperty2);
                this.propertyEnabled.put("icon-size", initialProperty2);
                this.propertyEnabled.put("icon-image", initialProperty2);
                this.propertyEnabled.put("icon-rotate", initialProperty2);
                this.propertyEnabled.put("icon-padding", initialProperty2);
                this.propertyEnabled.put("icon-offset", initialProperty2);
                this.propertyEnabled.put("icon-anchor", initialProperty2);
                this.propertyEnabled.put("text-field", initialProperty2);
                this.propertyEnabled.put("text-font", initialProperty2);
                this.propertyEnabled.put("text-size", initialProperty2);
                this.propertyEnabled.put("text-max-width", initialProperty2);
                this.propertyEnabled.put("text-letter-spacing", initialProperty2);
                this.propertyEnabled.put("text-justify", initialProperty2);
                this.propertyEnabled.put("text-radial-offset", initialProperty2);
                this.propertyEnabled.put("text-anchor", initialProperty2);
                this.propertyEnabled.put("text-rotate", initialProperty2);
                this.propertyEnabled.put("text-transform", initialProperty2);
                this.propertyEnabled.put("text-offset", initialProperty2);
                this.propertyEnabled.put("icon-opacity", initialProperty2);
                this.propertyEnabled.put("icon-color", initialProperty2);
                this.propertyEnabled.put("icon-halo-color", initialProperty2);
                this.propertyEnabled.put("icon-halo-width", initialProperty2);
                this.propertyEnabled.put("icon-halo-blur", initialProperty2);
                this.propertyEnabled.put("text-opacity", initialProperty2);
                this.propertyEnabled.put("text-color", initialProperty2);
                this.propertyEnabled.put("text-halo-color", initialProperty2);
                this.propertyEnabled.put("text-halo-width", initialProperty2);
                this.propertyEnabled.put("text-halo-blur", initialProperty2);
                break;
        }
        // The array's length equals the map's size; with no stored values the layer receives an
        // empty array.
        this.layer.d((LayerValueHolder[]) this.propertyUpdates.values().toArray(new LayerValueHolder[0]));
        scheduleUpdate();
    }

    /**
     * Finds the annotation drawn at a screen point: asks the map for features at that point for
     * this manager's layer id, takes the first one, reads its id property as a long and looks it
     * up in activeAnnotations. With no feature there it returns null; with several, only the first
     * is used.
     */
    public final MapAnnotation queryAnnotation(final PointF screenPoint) {
        String layerId = this.layerFactory.getLayerId();
        String[] layerIds = new String[]{layerId};

        // Only the factory's layer id is passed, so features of other layers at the same point are
        // left out.
        final List features = this.mapLibreMap.i(screenPoint, layerIds);
        if (!features.isEmpty()) {
            long id = ((Feature) features.get(0)).getProperty("id").getAsLong();
            return (MapAnnotation) this.activeAnnotations.get(id);
        } else {
            return null;
        }
    }

    /**
     * Stores an annotation that is still active again so its changes go out with the next update;
     * an inactive one is only logged.
     */
    public final void update(MapAnnotation annotation) {
        AnnotationArray annotations = this.activeAnnotations;

        // Compact deleted entries before searching for the annotation.
        boolean dirty = annotations.garbage;
        if (dirty) {
            int size = annotations.size;
            long[] keys = annotations.keys;
            Object[] values = annotations.values;

            // kept is the next free slot: each surviving entry moves down to it with its key, its
            // old value slot is nulled, and order is kept. Example: values [A, DELETED, B] with
            // size 3 end as [A, B, null] with size 2.
            int kept = 0;

            for (int i = 0; i < size; ++i) {
                Object value = values[i];
                if (value != ArrayMarkers.DELETED) {
                    if (i != kept) {
                        keys[kept] = keys[i];
                        values[kept] = value;
                        values[i] = null;
                    }

                    ++kept;
                }
            }

            // Clearing garbage along with shrinking size means later calls skip compaction until
            // delete marks another entry.
            annotations.garbage = false;
            annotations.size = kept;
        }

        // Linear scan by reference, not by id, over the compacted slots, so a different object
        // carrying the same id counts as inactive; index becomes -1 when no slot matches.
        int size = annotations.size;
        int position = 0;

        int index = 0;
        while (true) {
            if (position >= size) {
                index = -1;
                break;
            }

            if (annotations.values[position] == annotation) {
                index = position;
                break;
            }
            ++position;
        }
        if (index >= 0) {
            annotations.put(annotation, annotation.getId());
            scheduleUpdate();
        } else {
            // Failure is only logged: nothing is thrown and no update is scheduled.
            Logger.e("AnnotationManager", "Can't update annotation: " + annotation.toString() + ", the annotation isn't active annotation.");
        }
    }

    /**
     * Coalesces update requests: only the caller whose compareAndSet moves the flag from true to
     * false posts a DispatchRunnable to the map view, so three creates in a row post one task. The
     * atomic swap keeps two threads from both posting.
     */
    public final void scheduleUpdate() {
        final boolean scheduled = this.updateScheduled.compareAndSet(true, false);
        if (scheduled) {
            DispatchRunnable updateTask = new DispatchRunnable(2, this);
            this.mapView.post(updateTask);
        }
    }
}
