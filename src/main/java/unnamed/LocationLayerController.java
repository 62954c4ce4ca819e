/*
 * Drives the on-map location marker through the MapLibre style. It creates a GeoJSON source
 * holding one Feature and adds the marker layers, then keeps icon images, feature properties, icon
 * sizes and layer visibility in step with a td2 options object and the current render mode. The
 * constructor calls initialize, which builds the source and layers and then runs applyOptions.
 * applyOptions rebuilds the layers only when their below, above or flag settings change, and then
 * refreshes bitmaps, properties and sizes. firstUpdate stays true until updateLayerVisibility
 * first runs, and while it is true layers.w() is called instead of the per-mode visibility pass.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.HashSet;

import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;

import telsanix.driver.R;

public final class LocationLayerController {
    public final od2             listener;
    public final i80             layerManager;
    public final org.maplibre.android.maps.f maplibreMap;
    public final yd2             renderModeCallback0 = new yd2(this, 0);
    public final yd2             renderModeCallback1 = new yd2(this, 1);
    public final yd2             renderModeCallback2 = new yd2(this, 2);
    public final yd2             renderModeCallback3 = new yd2(this, 3);
    public final yd2             renderModeCallback4 = new yd2(this, 4);
    public final s72             staleStateManager;
    /**
     * Starts true and is cleared only by updateLayerVisibility; while it is set, layer setup calls
     * layers.w() and the per-mode visibility pass is skipped.
     */
    public boolean               firstUpdate = true;
    /**
     * Read from options.u once, in the constructor; when true, updateLayerVisibility keeps the
     * accuracy layer hidden in render modes 4 and 18.
     */
    public boolean               gpsFixed;
    /**
     * Records the style and the below id, above id and flag that the layers were last built with,
     * so applyOptions can tell when a rebuild is needed.
     */
    public ra1                   lastIconState;
    public td2                   options;
    /**
     * updateLayerVisibility handles only 4, 8 and 18; mode 8 also switches the foreground icon
     * source in updateIcons and updateIconBitmaps.
     */
    public int                   renderMode;

    public LocationLayerController(org.maplibre.android.maps.f mapLibreMap, org.maplibre.android.maps.k maplive, d80 locationLayerIconHelper, te3 locationLayerSourceHelper, s72 locationStaleStateManager, td2 locationLayerOptions, od2 onLocationLayerClickListener) {
        this.maplibreMap = mapLibreMap;
        this.staleStateManager = locationStaleStateManager;
        this.listener = onLocationLayerClickListener;
        // Must be read before the layer manager is built, because the manager receives it.
        this.gpsFixed = locationLayerOptions.u;
        this.layerManager = new i80(locationLayerIconHelper, locationLayerSourceHelper, this.gpsFixed);
        // Runs last, so every field it touches is already assigned.
        this.initialize(maplive, locationLayerOptions);
    }

    public final void applyOptions(td2 locationLayerOptions) {
        ra1 iconState = this.lastIconState;
        String layerBelow = locationLayerOptions.D;
        String layerAbove = locationLayerOptions.E;
        boolean flag = locationLayerOptions.F;
        String currentBelow = (String) iconState.c;
        boolean reinitializeWithOptions;
        // The comparison is null-safe, so two nulls count as equal. A change from null to an id, a
        // change between ids, or a change of the flag forces a rebuild; for example, below going
        // from null to water sets reinitializeWithOptions.
        if (currentBelow == layerBelow || currentBelow != null && currentBelow.equals(layerBelow)) {
            String currentAbove = (String) iconState.d;
            if ((currentAbove == layerAbove || currentAbove != null && currentAbove.equals(layerAbove)) && iconState.a == flag) {
                reinitializeWithOptions = false;
            } else {
                reinitializeWithOptions = true;
            }
        } else {
            reinitializeWithOptions = true;
        }

        // The stored state is updated even when nothing changed, so it always mirrors the latest
        // options.
        iconState.c = layerBelow;
        iconState.d = layerAbove;
        iconState.a = flag;
        i80 layers = this.layerManager;
        if (reinitializeWithOptions) {
            // Removes every tracked layer from the style and empties the set before layers.c is
            // called with the updated state.
            HashSet layerIds = (HashSet) layers.e;
            for (String layerId : (HashSet<String>) layerIds) {
                ((org.maplibre.android.maps.k) layers.b).m(layerId);
            }

            layerIds.clear();
            layers.c(this.lastIconState);
            if (this.firstUpdate) {
                this.firstUpdate = true;
                layers.w();
            }
        }

        this.options = locationLayerOptions;
        // Bitmaps are registered before updateIcons, further down, rewrites the feature's
        // icon-name properties.
        this.updateIconBitmaps(locationLayerOptions);
        float accuracyAlpha = locationLayerOptions.a;
        int accuracyColor = locationLayerOptions.b;
        ((Feature) layers.d).addNumberProperty("mapbox-property-accuracy-alpha", accuracyAlpha);
        ((Feature) layers.d).addStringProperty("mapbox-property-accuracy-color", al4.e(accuracyColor));
        layers.D();
        // Builds an interpolate expression that scales icon size linearly with zoom between two
        // stops: map.d() maps to options.y and map.c() maps to options.x.
        w41 interpolator = new w41("linear", new y41[0]);
        y41 zoom = new y41("zoom");
        mk5[] stops = new mk5[2];
        org.maplibre.android.maps.f map = this.maplibreMap;
        stops[0] = y41.f(map.d(), locationLayerOptions.y);
        stops[1] = y41.f(map.c(), locationLayerOptions.x);
        y41[] stopExpressions = mk5.F(stops);
        y41 iconSize = new y41("interpolate", y41.c(new y41[]{interpolator, zoom}, stopExpressions));
        // Walks the current id set, after any rebuild, and applies the size only to symbol layers.
        for (String layerId : (HashSet<String>) layers.e) {
            Layer layer = ((org.maplibre.android.maps.k) layers.b).h(layerId);
            if (layer instanceof SymbolLayer) {
                layer.d(new t72("icon-size", iconSize));
            }
        }

        // The pulsing circle layer is styled only if the style already contains it. It is then
        // made visible, takes radius and opacity from feature properties, and uses options.L for
        // both fill and stroke color.
        if (((org.maplibre.android.maps.k) layers.b).h("mapbox-location-pulsing-circle-layer") != null) {
            layers.R("mapbox-location-pulsing-circle-layer", true);
            Layer pulsingLayer = ((org.maplibre.android.maps.k) layers.b).h("mapbox-location-pulsing-circle-layer");
            y41 radius = y41.b("mapbox-property-pulsing-circle-radius");
            y33 radiusProperty = new y33("circle-radius", radius);
            int pulseColor = locationLayerOptions.L;
            y33 colorProperty = new y33("circle-color", al4.e(pulseColor));
            int pulseStrokeColor = locationLayerOptions.L;
            y33 strokeColorProperty = new y33("circle-stroke-color", al4.e(pulseStrokeColor));
            y41 opacity = y41.b("mapbox-property-pulsing-circle-opacity");
            pulsingLayer.d(radiusProperty, colorProperty, strokeColorProperty, new y33("circle-opacity", opacity));
        }

        this.updateIcons(locationLayerOptions);
        // On the first pass, visibility is left to the layers.w() call.
        if (!this.firstUpdate) {
            this.updateLayerVisibility();
        }
    }

    /**
     * Binds the layer manager to a style, creates the location source and layers, then applies the
     * options. Because lastIconState is built from the same options, the applyOptions call here
     * finds no change and does not rebuild the layers.
     */
    public final void initialize(org.maplibre.android.maps.k style, td2 options) {
        String layerBelow = options.D;
        String layerAbove = options.E;
        Boolean flag = options.F;
        ra1 iconState = new ra1();
        iconState.b = style;
        iconState.c = layerBelow;
        iconState.d = layerAbove;
        iconState.a = flag;
        this.lastIconState = iconState;
        i80 layers = this.layerManager;
        layers.b = style;
        Feature feature = (Feature) layers.d;
        HashMap sourceOptions = new fy0(1);
        sourceOptions.put("maxzoom", 16);
        sourceOptions.put("synchronousUpdate", Boolean.TRUE);
        GeoJsonSource source = new GeoJsonSource();
        source.initialize("mapbox-location-source", sourceOptions);
        source.a(feature);
        layers.f = source;
        ((org.maplibre.android.maps.k) layers.b).e(source);
        layers.c(this.lastIconState);
        this.applyOptions(options);
        // On a repeat call after visibility has been set once, firstUpdate is false, so
        // applyOptions has already run updateLayerVisibility and it runs again here.
        if (this.firstUpdate) {
            this.firstUpdate = true;
            layers.w();
        } else {
            this.updateLayerVisibility();
        }
    }

    /**
     * Chooses an image name for each of the five icon roles and falls back to the built-in names
     * that updateIconBitmaps registers. It then writes the names as feature properties and calls
     * layers.D(). For example, in render mode 8 with options.h null, the foreground property gets
     * the default foreground image name.
     */
    public final void updateIcons(td2 locationLayerOptions) {
        String foregroundName;
        if (this.renderMode == 8) {
            foregroundName = locationLayerOptions.h;
        } else {
            foregroundName = locationLayerOptions.j;
        }

        String foregroundIcon = "mapbox-location-icon";
        if (foregroundName != null) {
            foregroundIcon = foregroundName;
        }

        String staleName = locationLayerOptions.f;
        String foregroundStaleIcon = "mapbox-location-stale-icon";
        if (staleName != null) {
            foregroundStaleIcon = staleName;
        }

        String backgroundName = locationLayerOptions.l;
        String backgroundIcon = "mapbox-location-stroke-icon";
        if (backgroundName != null) {
            backgroundIcon = backgroundName;
        }

        String backgroundStaleName = locationLayerOptions.d;
        String backgroundStaleIcon = "mapbox-location-background-stale-icon";
        if (backgroundStaleName != null) {
            backgroundStaleIcon = backgroundStaleName;
        }

        // The shadow-icon property receives the bearing name, or the bearing default when that
        // name is null.
        String bearingName = locationLayerOptions.n;
        String shadowIcon = "mapbox-location-bearing-icon";
        if (bearingName != null) {
            shadowIcon = bearingName;
        }

        i80 layers = this.layerManager;
        ((Feature) layers.d).addStringProperty("mapbox-property-foreground-icon", foregroundIcon);
        ((Feature) layers.d).addStringProperty("mapbox-property-background-icon", backgroundIcon);
        ((Feature) layers.d).addStringProperty("mapbox-property-foreground-stale-icon", foregroundStaleIcon);
        ((Feature) layers.d).addStringProperty("mapbox-property-background-stale-icon", backgroundStaleIcon);
        ((Feature) layers.d).addStringProperty("mapbox-property-shadow-icon", shadowIcon);
        layers.D();
    }

    /**
     * Renders or fetches the bitmap for each icon role and registers it in the style under the
     * default image names; a shadow image is produced only when elevation is positive.
     */
    public final void updateIconBitmaps(td2 locationLayerOptions) {
        float elevation = locationLayerOptions.t;
        int gpsDrawable = locationLayerOptions.g;
        Integer foregroundStaleTint = locationLayerOptions.r;
        Integer foregroundTint = locationLayerOptions.p;
        s72 bitmapProvider = this.staleStateManager;
        Bitmap shadowBitmap = null;
        // Zero, negative or NaN elevation skips the shadow, and the style's l() is called instead
        // of adding one.
        if (elevation > 0.0F) {
            Drawable shadowDrawable = yn0.p(bitmapProvider.a, R.drawable.maplibre_user_icon_shadow, null);
            float shadowElevation = locationLayerOptions.t;
            int width = shadowDrawable.getIntrinsicWidth();
            int height = shadowDrawable.getIntrinsicHeight();
            Bitmap shadowSource = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shadowSource);
            shadowDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

            try {
                shadowDrawable.draw(canvas);
            } catch (IllegalArgumentException e) {
                // the message is inspected, but the exception is always rethrown
                e.getMessage().equals("radius must be > 0");
                throw e;
            }

            // Adds the elevation, rounds to nearest by adding 0.5 and truncating, then drops an
            // odd result to the even number below it: width 40 with elevation 3.0 gives 43.5,
            // truncated to 43, then 42.
            int scaledWidth = (int) (width + shadowElevation + 0.5F);
            if (scaledWidth % 2 == 1) {
                --scaledWidth;
            }

            int scaledHeight = (int) (height + shadowElevation + 0.5F);
            if (scaledHeight % 2 == 1) {
                --scaledHeight;
            }

            shadowBitmap = Bitmap.createScaledBitmap(shadowSource, scaledWidth, scaledHeight, false);
        }

        Bitmap backgroundBitmap = bitmapProvider.b(locationLayerOptions.k, locationLayerOptions.q);
        Bitmap backgroundStaleBitmap = bitmapProvider.b(locationLayerOptions.c, locationLayerOptions.s);
        Bitmap bearingBitmap = bitmapProvider.b(locationLayerOptions.m, locationLayerOptions.o);
        Bitmap foregroundBitmap = bitmapProvider.b(locationLayerOptions.i, foregroundTint);
        Bitmap foregroundStaleBitmap = bitmapProvider.b(locationLayerOptions.e, foregroundStaleTint);
        // Render mode 8 builds both foreground images from options.g, keeping the normal and stale
        // tints.
        if (this.renderMode == 8) {
            foregroundBitmap = bitmapProvider.b(gpsDrawable, foregroundTint);
            foregroundStaleBitmap = bitmapProvider.b(gpsDrawable, foregroundStaleTint);
        }

        i80 layers = this.layerManager;
        if (shadowBitmap != null) {
            ((org.maplibre.android.maps.k) layers.b).a("mapbox-location-shadow-icon", shadowBitmap);
        } else {
            ((org.maplibre.android.maps.k) layers.b).l();
        }

        ((org.maplibre.android.maps.k) layers.b).a("mapbox-location-stroke-icon", backgroundBitmap);
        ((org.maplibre.android.maps.k) layers.b).a("mapbox-location-background-stale-icon", backgroundStaleBitmap);
        ((org.maplibre.android.maps.k) layers.b).a("mapbox-location-bearing-icon", bearingBitmap);
        ((org.maplibre.android.maps.k) layers.b).a("mapbox-location-icon", foregroundBitmap);
        ((org.maplibre.android.maps.k) layers.b).a("mapbox-location-stale-icon", foregroundStaleBitmap);
    }

    /**
     * Clears firstUpdate, then sets the five layers for the render mode: 4 shows all of them, with
     * accuracy hidden when gpsFixed; 18 matches 4 but hides the bearing; 8 shows only foreground
     * and background. Any other mode changes no layer but still clears firstUpdate.
     */
    public final void updateLayerVisibility() {
        this.firstUpdate = false;
        int mode = this.renderMode;
        boolean hideAccuracy = this.gpsFixed;
        i80 layers = this.layerManager;
        if (mode != 4) {
            if (mode != 8) {
                if (mode == 18) {
                    layers.R("mapbox-location-shadow-layer", true);
                    layers.R("mapbox-location-foreground-layer", true);
                    layers.R("mapbox-location-background-layer", true);
                    layers.R("mapbox-location-accuracy-layer", !hideAccuracy);
                    layers.R("mapbox-location-bearing-layer", false);
                }

                return;
            }

            layers.R("mapbox-location-shadow-layer", false);
            layers.R("mapbox-location-foreground-layer", true);
            layers.R("mapbox-location-background-layer", true);
            layers.R("mapbox-location-accuracy-layer", false);
            layers.R("mapbox-location-bearing-layer", false);
            return;
        }

        layers.R("mapbox-location-shadow-layer", true);
        layers.R("mapbox-location-foreground-layer", true);
        layers.R("mapbox-location-background-layer", true);
        layers.R("mapbox-location-accuracy-layer", !hideAccuracy);
        layers.R("mapbox-location-bearing-layer", true);
    }
}
