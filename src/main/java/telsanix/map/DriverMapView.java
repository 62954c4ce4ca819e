/*
 * Hosts a MapLibre MapView inside a FrameLayout and keeps app-side lists of polygons, route lines
 * and markers that it mirrors into annotation managers. The add methods always record the shape,
 * but the draw methods only run once isMapReady holds; camera and location calls made earlier go
 * through runWhenMapReady, which either runs them at once or queues them in pendingActions.
 * Changing the map type or night mode rebuilds the style through loadStyle, which marks
 * styleLoading until the style callback reacts. The lifecycle, save and restore methods forward to
 * the inner MapView; reset drops every annotation handle and destroys it.
 */
package telsanix.map;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.maplibre.android.MapLibre;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapLibreMapOptions;
import org.maplibre.android.maps.Style;
import org.maplibre.android.maps.UiSettings;
import org.maplibre.android.location.LocationComponentActivationOptions;
import org.maplibre.android.location.LocationComponentOptions;
import org.maplibre.android.location.engine.LocationEngineRequest;
import org.maplibre.android.plugins.annotation.Fill;
import org.maplibre.android.plugins.annotation.FillManager;
import org.maplibre.android.plugins.annotation.FillOptions;
import org.maplibre.android.plugins.annotation.Line;
import org.maplibre.android.plugins.annotation.LineManager;
import org.maplibre.android.plugins.annotation.LineOptions;
import org.maplibre.android.plugins.annotation.Symbol;
import org.maplibre.android.plugins.annotation.SymbolManager;
import org.maplibre.android.plugins.annotation.SymbolOptions;
import org.maplibre.geojson.Point;
import org.maplibre.geojson.Polygon;

import unnamed.StyleLoadCallback;
import unnamed.MapReadyListener;
import unnamed.StyleListener;
import unnamed.RouteLine;
import unnamed.GestureUpdater;
import unnamed.MapMarker;
import unnamed.MapPolygon;
import unnamed.DrawListener;
import unnamed.MapLongClickListener;
import unnamed.ViewAndTensorUtils;
import unnamed.DispatchRunnable2;
import unnamed.MapViewCallback;
import unnamed.MapUpdater;
import unnamed.CenterUpdater;
import unnamed.MapLayerProvider;
import unnamed.GoHomeMapListener;
import androidx.core.content.ContextCompat;
import unnamed.DispatchRunnable1;

import telsanix.activity.rightmenu.goHomeActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * FrameLayout wrapping a MapLibre MapView: map styles, polygons, polylines,
 * markers and the location component.
 */
public class DriverMapView extends FrameLayout {
	/**
	 * Declared zero flag value, written in binary form.
	 */
	public static final int NONE                = 0b00000000;

	public final OsmandApplication app;

	public final MapView mapView;
	/**
	 * Null until the async map callback supplies the map, so every camera method checks it first.
	 */
	public MapLibreMap mapLibreMap;
	/**
	 * The style that images and the location component are added to; null before the first style
	 * has loaded.
	 */
	public Style style;
	public MapLayerProvider locationEngine;

	/**
	 * True from the moment loadStyle calls setStyle; while it holds, isMapReady is false and
	 * runWhenStyleReady queues its actions.
	 */
	public boolean styleLoading;
	/**
	 * Map type key; "OSM" is the default and the value setMapType falls back to on null or empty
	 * input.
	 */
	public String mapType = "OSM";
	public boolean night;
	public boolean locationEnabled;
	public boolean follow;
	public boolean headingUp;
	/**
	 * Tilt in degrees, kept here so it can be reapplied whenever a follow camera mode is switched
	 * on.
	 */
	public double tilt;

	/**
	 * Model lists that survive style reloads and reset; entries are kept even when no annotation
	 * is drawn for them.
	 */
	public final ArrayList polygons = new ArrayList();
	public final ArrayList polylines = new ArrayList();
	public final ArrayList markers = new ArrayList();
	/**
	 * Actions waiting for the map or the style; runWhenMapReady and runWhenStyleReady both add to
	 * this one queue.
	 */
	public final ArrayList pendingActions = new ArrayList();

	public SymbolManager symbolManager;
	public LineManager lineManager;
	/**
	 * Separate manager for route lines flagged secondary, so they can be created and deleted apart
	 * from the main lines and polygon outlines.
	 */
	public LineManager secondaryLineManager;
	public FillManager fillManager;

	public MapLongClickListener onMapTapListener;
	public MapLongClickListener onMapLongTapListener;
	public DrawListener onDrawListener;
	public android.view.View.OnTouchListener touchObserver;

	public boolean useFallbackStyle;

	/**
	 * Callback object passed to the location engine as the receiver of location updates.
	 */
	public final MapViewCallback viewCallback = new MapViewCallback(this);


	public DriverMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MapLibre must be initialised with an application context before a MapView is created.
		MapLibre.getInstance(context.getApplicationContext());

		app = (OsmandApplication) context.getApplicationContext();

		// Options come from the XML attributes; only the pixel ratio is changed below.
		MapLibreMapOptions options = MapLibreMapOptions.createFromAttributes(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Default text scale, used whenever the "map_scale" setting is missing, unparsable or out
		// of range.
		float textScale = 1.3F;
		try {
			String scaleStr = app.getSetting("map_scale");
			if (scaleStr != null && !scaleStr.isEmpty() && !"null".equals(scaleStr)) {
				// A decimal comma is accepted: "1,5" becomes 1.5.
				textScale = Float.parseFloat(scaleStr.replace(',', '.'));
				// The negated comparisons also reject NaN, because every comparison with NaN is
				// false; so "3.0" or "NaN" both fall back to 1.3.
				if (!(textScale >= 0.8F) || !(textScale <= 2.5F))
					textScale = 1.3F;
			}
		} catch (Exception e) {
			textScale = 1.3F;
		}
		// Pixel ratio is screen density times the scale, e.g. density 2.0 and scale 1.5 give 3.0,
		// so labels and icons render larger.
		options.pixelRatio(density * textScale);
		mapView = new MapView(context, options);
		addView(mapView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// This listener is registered only for failed map loads.
		MapReadyListener readyListener = new MapReadyListener(this);
		mapView.addOnDidFailLoadingMapListener(readyListener);

		StyleListener styleListener = new StyleListener(this);

		// The map is delivered asynchronously to the style listener, so mapLibreMap is not set
		// when the constructor returns.
		mapView.getMapAsync(styleListener);
	}

	/**
	 * Returns a BitmapDrawable's own bitmap without copying it; any other drawable is rendered
	 * into a new ARGB_8888 bitmap. Returns null for a null drawable.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		if (drawable == null) return null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			if (bd.getBitmap() != null)
				return bd.getBitmap();
		}

		// Drawables without an intrinsic size report -1, so the size is clamped to at least 1 by 1
		// pixel.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bm;
	}

	/**
	 * Returns 60 points on a circle around center, one every 6 degrees of bearing, using the
	 * spherical destination-point formula with an earth radius of 6378137 metres. The first point
	 * is not repeated at the end, and longitudes are not wrapped into -180..180.
	 */
	public static ArrayList createCirclePoints(LatLng center, double radiusMeters) {
		final int SEGMENTS = 60;
		final double EARTH_RADIUS = 6378137;

		ArrayList points = new ArrayList(SEGMENTS);

		double centerLat = Math.toRadians(center.getLatitude());
		double centerLon = Math.toRadians(center.getLongitude());
		// Angular distance in radians: 1000 m gives about 1.568e-4, which at bearing 0 moves the
		// latitude north by about 0.00898 degrees.
		double distRatio = radiusMeters / EARTH_RADIUS;

		for (int i = 0; i < SEGMENTS; i++) {
			double bearing = Math.toRadians(i * (360.0 / SEGMENTS));

			// Latitude of the point reached by travelling distRatio along the current bearing from
			// the centre.
			double pointLatRad = Math.asin(
				Math.sin(centerLat) * Math.cos(distRatio)
					+ Math.cos(centerLat) * Math.sin(distRatio) * Math.cos(bearing)
			);

			// Longitude offset from the centre, computed with atan2 so the sign follows the
			// bearing's east or west side.
			double pointLonRad = centerLon + Math.atan2(
				Math.sin(bearing) * Math.sin(distRatio) * Math.cos(centerLat),
				Math.cos(distRatio) - Math.sin(centerLat) * Math.sin(pointLatRad)
			);

			points.add(new LatLng(Math.toDegrees(pointLatRad), Math.toDegrees(pointLonRad)));
		}

		return points;
	}

	/**
	 * Drops the alpha byte, e.g. 0x80FF0000 becomes "#FF0000"; callers pass alpha separately as an
	 * opacity.
	 */
	public static String colorToHex(int color) {
		return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
	}

	public final void onStop() {
		mapView.onStop();
	}

	/**
	 * Removes the line from the model and deletes its annotation from the manager matching its
	 * secondary flag; the handle is cleared so it cannot be deleted twice.
	 */
	public final void removePolyline(RouteLine line) {
		if (line == null) return;
		polylines.remove(line);
		if (line.annotation != null) {
			LineManager manager = line.secondary ? secondaryLineManager : lineManager;
			manager.delete(line.annotation);
		}
		line.annotation = null;
	}

	public final void removeMarker(MapMarker marker) {
		if (marker == null) return;
		markers.remove(marker);
		// A manager is null after reset, in which case only the model entry and the handle are
		// dropped.
		if (marker.symbol != null && symbolManager != null)
			symbolManager.delete(marker.symbol);
		marker.symbol = null;
	}

	/**
	 * Deletes both the fill and the outline line, which live in two different managers.
	 */
	public final void removePolygon(MapPolygon polygon) {
		if (polygon == null) return;
		polygons.remove(polygon);
		if (polygon.fill != null && fillManager != null)
			fillManager.delete(polygon.fill);
		if (polygon.outline != null && lineManager != null)
			lineManager.delete(polygon.outline);
		polygon.fill = null;
		polygon.outline = null;
	}

	public final void removeMarkers(List list) {
		// Iterates over a copy so that passing the markers list itself does not cause a
		// ConcurrentModificationException while removeMarker shrinks it.
		ArrayList copy = new ArrayList(list);
		for (Object item : copy) {
			removeMarker((MapMarker) item);
		}
	}

	/**
	 * Moves an already drawn marker and re-resolves its icon, which may register a new image in
	 * the style; markers not drawn yet are skipped.
	 */
	public final void updateMarker(MapMarker marker) {
		Symbol symbol = marker.symbol;
		if (symbol == null || symbolManager == null) return;

		LatLng pos = marker.position;
		symbol.setGeometry(Point.fromLngLat(pos.getLongitude(), pos.getLatitude()));
		marker.symbol.setIconImage(getIconImageId(marker));
		marker.symbol.setIconSize(1.0F);

		symbolManager.update(marker.symbol);
	}

	/**
	 * Updates an existing polygon's geometry.
	 */
	public final void updatePolygon(MapPolygon polygon) {
		// Fewer than three vertices cannot form an area, so nothing is changed.
		List vertices = polygon.points;
		if (vertices == null || vertices.size() < 3) return;

		if (polygon.fill == null) {
			// Not drawn yet — draw it fresh
			if (isMapReady()) drawPolygon(polygon);
			return;
		}

		// Replace fill geometry
		List latLngLists = Collections.singletonList(polygon.points);
		// Wraps the vertex list as a single outer ring of GeoJSON points, longitude first.
		ArrayList list1 = new ArrayList();
		for (List list2 : (List<List>) latLngLists) {
			ArrayList list3 = new ArrayList();
			for (LatLng lng : (List<LatLng>) list2) {
				list3.add(Point.fromLngLat(lng.getLongitude(), lng.getLatitude()));
			}
			list1.add(list3);
		}
		Fill fillAnnotation = polygon.fill;
		fillAnnotation.setGeometry(Polygon.fromLngLats(list1));
		fillManager.update(polygon.fill);

		// Replace stroke
		if (polygon.outline != null) {
			// The outline repeats the first vertex to close the ring: four vertices give five line
			// points.
			ArrayList pts = new ArrayList(polygon.points);
			pts.add(polygon.points.get(0));
			polygon.outline.setLatLngs(pts);
			lineManager.update(polygon.outline);
		}
	}

	/**
	 * Only the map object is required here; the style may still be loading.
	 */
	public final void runWhenMapReady(Runnable action) {
		if (mapLibreMap != null) {
			action.run();
		} else {
			pendingActions.add(action);
		}
	}

	/**
	 * Unlike runWhenMapReady, this also waits while a style is missing or loading.
	 */
	public final void runWhenStyleReady(Runnable action) {
		if (style == null || styleLoading) {
			pendingActions.add(action);
		} else {
			action.run();
		}
	}

	public final void startLocationUpdates() {
		// Both location calls queue a DispatchRunnable1, differing only in the integer argument, 1
		// to start and 0 to stop.
		runWhenMapReady(new DispatchRunnable1(this, 1));
	}

	public final void stopLocationUpdates() {
		runWhenMapReady(new DispatchRunnable1(this, 0));
	}

	/** Stops a camera move under way (follow mode is switched by setFollow). */
	public final void stopCameraTracking() {
		if (mapLibreMap != null) mapLibreMap.cancelTransitions();
	}

	/**
	 * Returns silently unless an engine has been set, locationEnabled is true and a style exists.
	 * All failures, including the checks thrown below, are caught and logged, never thrown to the
	 * caller.
	 */
	public final void enableLocationComponent() {
		OsmandApplication osmApp = app;
		Integer cameraInitial = R.drawable.map_location_transparent;

		if (!locationEnabled || locationEngine == null || style == null) return;
		// Guard: location permission must be granted
		if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") != 0
			&& ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
			return;
		}

		try {
			// The arrow icon follows the night flag, so a style reload for night mode needs this
			// method to run again to swap it.
			int arrowIcon = night
				? R.drawable.twotone_navigation_white_48
				: R.drawable.twotone_navigation_black_48;

			LocationComponentOptions.Builder builder = LocationComponentOptions.builder(getContext());
			builder.foregroundDrawable(arrowIcon);
			builder.gpsDrawable(arrowIcon);
			builder.bearingDrawable(arrowIcon);
			builder.backgroundDrawable(cameraInitial);
			builder.backgroundDrawableStale(cameraInitial);
			builder.foregroundDrawableStale(arrowIcon);
			builder.elevation(0.0F);
			builder.accuracyAlpha(0.08F);
			builder.trackingGesturesManagement(true);
			LocationComponentOptions options = builder.build();

			Context context = getContext();
			Style currentStyle = style;
			MapLayerProvider engine = locationEngine;
			// These checks run inside the try, so a missing context or an unloaded style ends up
			// logged by the outer catch.
			if (context == null) {
				throw new NullPointerException("Context in LocationComponentActivationOptions is null.");
			}
			if (currentStyle == null) {
				throw new NullPointerException("Style in LocationComponentActivationOptions is null. Make sure the Style object isn't null. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
			}
			if (!currentStyle.isFullyLoaded()) {
				throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
			}
			mapLibreMap.getLocationComponent().activateLocationComponent(LocationComponentActivationOptions.builder(context, currentStyle)
					.locationEngine(engine).locationComponentOptions(options).build());
			mapLibreMap.getLocationComponent().setLocationComponentEnabled(true);
			mapLibreMap.getLocationComponent().setRenderMode(8);
			// The camera mode is picked from follow and headingUp; the same three values are used
			// in setFollow and setHeadingUp and must stay in step with them.
			int renderMode = follow
				? (headingUp ? 34 : 24)
				: 8;
			mapLibreMap.getLocationComponent().setCameraMode(renderMode);
			if (follow && tilt > 0.0) {
				mapLibreMap.getLocationComponent().tiltWhileTracking(tilt);
			}

			try {
				// Request location updates from the engine
				locationEngine.requestLocationUpdates(new LocationEngineRequest.Builder(1000).build(), viewCallback, null);
			} catch (Exception e2) {
				osmApp.logException(e2);
			}
		} catch (Exception e1) {
			osmApp.logException(e1);
		}
	}

	public final void addPolyline(RouteLine line) {
		polylines.add(line);
		if (isMapReady()) drawPolyline(line);
	}

	/**
	 * Creates a marker with an empty title and no listener, adds it to the model and draws it if
	 * the map is ready.
	 */
	public final MapMarker createMarker(LatLng position, int iconRes) {
		MapMarker marker = new MapMarker(position, iconRes);
		marker.title = ("");
		marker.listener = null;
		addMarker(marker);
		return marker;
	}

	public final void addMarker(MapMarker marker) {
		markers.add(marker);
		if (isMapReady()) drawMarker(marker);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// The observer sees every touch first, its return value is ignored and its exceptions are
		// logged, so the event always continues to the normal dispatch.
		if (touchObserver != null) {
			try {
				touchObserver.onTouch(this, event);
			} catch (Exception e) {
				app.logException(e);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public final void addPolygon(MapPolygon polygon) {
		polygons.add(polygon);
		if (isMapReady()) drawPolygon(polygon);
	}

	public final void animateToCenter(LatLng position) {
		runWhenMapReady(new CenterUpdater(this, position, 1));
	}

	/**
	 * The camera getters return 0.0, or null for the centre, until the map exists.
	 */
	public double getBearing() {
		MapLibreMap map = mapLibreMap;
		return map == null ? 0.0 : map.getCameraPosition().bearing;
	}

	public LatLng getCenter() {
		MapLibreMap map = mapLibreMap;
		return map == null ? null : map.getCameraPosition().target;
	}

	public String getMapType() { return mapType; }

	/**
	 * Returns null when the map is missing, location is disabled, the component is not activated
	 * or the query throws.
	 */
	public Location getMyLocation() {
		Location location;
		MapLibreMap map = mapLibreMap;

		if (map == null || !locationEnabled) return null;

		try {
			if (!map.getLocationComponent().isLocationComponentActivated()) return null;
			location = map.getLocationComponent().getLastKnownLocation();
		} catch (Exception e) {
			return null;
		}

		return location;
	}

	public double getTilt() {
		MapLibreMap map = mapLibreMap;
		return map == null ? 0.0 : map.getCameraPosition().tilt;
	}

	public double getZoom() {
		MapLibreMap map = mapLibreMap;
		return map == null ? 0.0 : map.getCameraPosition().zoom;
	}

	/**
	 * Flags are cleared even when the map is not ready, so a later enableLocationComponent call
	 * returns early until setLocationEngine sets locationEnabled again.
	 */
	public final void disableLocationComponent() {
		locationEnabled = false;
		follow = false;
		if (mapLibreMap == null) return;

		try {
			if (!mapLibreMap.getLocationComponent().isLocationComponentActivated()) return;
			mapLibreMap.getLocationComponent().setLocationComponentEnabled(false);
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Does nothing without a line manager or with fewer than two points; the returned annotation
	 * is stored so removePolyline can delete it.
	 */
	public final void drawPolyline(RouteLine line) {

		if (lineManager == null) return;

		ArrayList latLngs = line.points;
		int color = line.color;

		if (latLngs.size() < 2) return;

		LineOptions options = new LineOptions();
		options.withLatLngs(line.points);
		options.withLineColor(colorToHex(color));
		// Opacity comes from the alpha byte: 0x80 gives 128 / 255, about 0.50.
		options.withLineOpacity(((color >>> 24) & 0xFF) / 255.0f);
		options.withLineWidth(line.width);
		options.withLineJoin("round");

		line.annotation = (line.secondary ? secondaryLineManager : lineManager).create(options);
	}

	/**
	 * Markers without a position are skipped; the icon image id is resolved, and registered in the
	 * style if needed, before the symbol is created.
	 */
	public final void drawMarker(MapMarker marker) {
		if (symbolManager == null || marker.position == null) return;

		LatLng pos = marker.position;

		SymbolOptions options = new SymbolOptions();
		options.withGeometry(Point.fromLngLat(pos.getLongitude(), pos.getLatitude()));
		options.withIconImage(getIconImageId(marker));
		options.withIconAnchor(marker.anchor);

		marker.symbol = symbolManager.create(options);
	}

	/**
	 * Draws the fill and, when strokeWidth is positive, a separate closed outline line on the main
	 * line manager.
	 */
	public final void drawPolygon(MapPolygon polygon) {
		if (fillManager == null) return;
		List vertices = polygon.points;
		int strokeColor = polygon.strokeColor;
		float strokeWidth = polygon.strokeWidth;
		int fillColor = polygon.fillColor;

		if (vertices == null || vertices.size() < 3) return;

		FillOptions options = new FillOptions();
		List latLngLists = Collections.singletonList(polygon.points);
		ArrayList polygonCoordinates = new ArrayList();
		for (List ring : (List<List>) latLngLists) {
			ArrayList mapPoints = new ArrayList();
			for (LatLng l : (List<LatLng>) ring) {
				mapPoints.add(Point.fromLngLat(l.getLongitude(), l.getLatitude()));
			}
			polygonCoordinates.add(mapPoints);
		}
		options.withGeometry(Polygon.fromLngLats(polygonCoordinates));
		options.withFillColor(colorToHex(fillColor));
		options.withFillOpacity(((fillColor >>> 24) & 0xFF) / 255.0f);
		// Without a stroke the fill outline uses the fill colour, so no contrasting edge appears.
		options.withFillOutlineColor(colorToHex(strokeWidth > 0.0F ? strokeColor : fillColor));
		polygon.fill = fillManager.create(options);

		if (strokeWidth > 0.0F && lineManager != null) {
			// Close the ring for the outline
			ArrayList outline = new ArrayList(polygon.points);
			outline.add(polygon.points.get(0));
			LineOptions lineOptions = new LineOptions();
			lineOptions.withLatLngs(outline);
			lineOptions.withLineColor(colorToHex(strokeColor));
			lineOptions.withLineOpacity(((strokeColor >>> 24) & 0xFF) / 255.0f);
			lineOptions.withLineWidth(strokeWidth);
			lineOptions.withLineJoin("round");
			polygon.outline = lineManager.create(lineOptions);
		}
	}

	/**
	 * Setting an engine also turns location on; the component is activated at once only when the
	 * map and style are ready.
	 */
	public final void setLocationEngine(MapLayerProvider engine) {
		locationEngine = engine;
		locationEnabled = true;
		if (isMapReady()) enableLocationComponent();
	}

	/**
	 * Null or empty lists are ignored; otherwise a DispatchRunnable2 with the padding is queued
	 * until the map exists.
	 */
	public final void fitToPoints(List points, int padding) {
		if (points != null && !points.isEmpty()) {
			runWhenMapReady(new DispatchRunnable2(this, padding, points, 5));
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While a draw listener is set, every touch is taken from the child MapView, so the map
		// does not pan or zoom during drawing.
		return onDrawListener != null || super.onInterceptTouchEvent(event);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The draw listener must be a GoHomeMapListener; any other type fails the cast. Every
		// event type, including moves, adds the projected point unless that exact LatLng is
		// already in the list.
		if (onDrawListener != null) {
			MapLibreMap map = mapLibreMap;
			if (map != null) {
				// Drawing mode: each touch adds a point to the route being drawn
				LatLng position = map.getProjection().fromScreenLocation(new PointF(event.getX(), event.getY()));
				goHomeActivity activity = ((GoHomeMapListener) onDrawListener).activity;
				if (!activity.points.contains(position)) {
					activity.points.add(position);
					activity.drawPolygon();
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Image ids are "bmp-" plus bitmapKey for custom bitmaps, else "res-" plus the resource id,
	 * and each is added to the style only once. With no style, or when the drawable cannot be
	 * loaded, the id is still returned but no image is registered.
	 */
	public final String getIconImageId(MapMarker marker) {
		String id;
		Bitmap bitmap = null;

		// Custom bitmap
		if (marker.bitmap != null && marker.bitmapKey != null) {
			id = "bmp-" + marker.bitmapKey;
			if (style != null && style.getImage(id) == null) {
				style.addImage(id, marker.bitmap);
			}
			return id;
		}

		// Drawable resource
		int resId = marker.iconRes;
		id = "res-" + resId;
		if (style != null && style.getImage(id) == null) {
			try {
				Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
				bitmap = drawableToBitmap(drawable);
			} catch (Exception e) {
			}

			if (bitmap != null) {
				style.addImage(id, bitmap);
			}
		}

		return id;
	}

	/**
	 * Tracking means the component is activated and its camera mode differs from the non-following
	 * value used elsewhere in this class; errors give false.
	 */
	public final boolean isTrackingLocation() {
		MapLibreMap map = mapLibreMap;

		if (map == null || !locationEnabled) return false;

		try {
			if (!map.getLocationComponent().isLocationComponentActivated()) return false;
			return map.getLocationComponent().getCameraMode() != 8;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * All draw and add paths rely on this: a map, a loaded style and no reload in progress.
	 */
	public final boolean isMapReady() {
		return mapLibreMap != null && style != null && !styleLoading;
	}

	/**
	 * Chooses the style source: for a free tile source, the raster "FALLBACK" JSON if
	 * useFallbackStyle is set, else the vector URL. Any other type uses its raster JSON, or the
	 * vector URL when that JSON is null.
	 */
	public final void loadStyle() {

		if (mapLibreMap == null) return;

		Style.Builder builder;
		if (ViewAndTensorUtils.isFreeTileSource(mapType) && useFallbackStyle) {
			builder = new Style.Builder();
			builder.fromJson(ViewAndTensorUtils.buildRasterStyleJson("FALLBACK", app, night));
		} else if (ViewAndTensorUtils.isFreeTileSource(mapType)) {
			builder = new Style.Builder();
			builder.fromUri(ViewAndTensorUtils.getVectorStyleUrl(app, night));
		} else {
			String rasterJson = ViewAndTensorUtils.buildRasterStyleJson(mapType, app, night);
			if (rasterJson == null) {
				builder = new Style.Builder();
				builder.fromUri(ViewAndTensorUtils.getVectorStyleUrl(app, night));
			} else {
				builder = new Style.Builder();
				builder.fromJson(rasterJson);
			}
		}

		// Set before setStyle so that isMapReady turns false while the old style's annotations and
		// images are no longer valid.
		styleLoading = true;
		mapLibreMap.setStyle(builder, new StyleLoadCallback(this));
	}

	public void setBearing(double bearing) {
		// The three setters queue a MapUpdater with argument 0 for bearing, 1 for zoom and 2 for
		// tilt.
		runWhenMapReady(new MapUpdater(this, bearing, 0));
	}

	public void setCenter(LatLng hLatLng) {
		CenterUpdater updater = new CenterUpdater(this, hLatLng, 0);
		runWhenMapReady(updater);
	}

	/**
	 * The flag is stored first, so enableLocationComponent picks it up later even when the
	 * component is not active yet. The camera mode is set only when it differs from the current
	 * one.
	 */
	public void setFollow(boolean follow) {
		this.follow = follow;
		if (mapLibreMap == null || !locationEnabled) return;

		try {
			if (!mapLibreMap.getLocationComponent().isLocationComponentActivated()) return;
			int renderMode = follow
				? (headingUp ? 34 : 24)
				: 8;
			if (mapLibreMap.getLocationComponent().getCameraMode() != renderMode) {
				mapLibreMap.getLocationComponent().setCameraMode(renderMode);
				// Re-apply tilt after the mode change
				if (follow && tilt > 0.0) {
					mapLibreMap.getLocationComponent().tiltWhileTracking(tilt);
				}
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	public void setHeadingUp(boolean headingUp) {
		// Repeating the current value does nothing. Turning heading-up off resets the bearing to 0
		// whether or not follow is on.
		if (this.headingUp == headingUp) return;
		this.headingUp = headingUp;
		if (follow && mapLibreMap != null && locationEnabled) {
			try {
				if (mapLibreMap.getLocationComponent().isLocationComponentActivated()) {
					mapLibreMap.getLocationComponent().setCameraMode(headingUp
						? 34 : 24);
					if (tilt > 0.0)
					{
						mapLibreMap.getLocationComponent().tiltWhileTracking(tilt);
					}
				}
			} catch (Exception e) {
				app.logException(e);
			}
		}
		if (!headingUp) setBearing(0);
	}

	public void setMapType(String mapTypeRaw1) {
		String mapTypeRaw;

		// Null or empty input becomes "OSM"; the comparison is case-insensitive, but the caller's
		// casing is what gets stored.
		if (mapTypeRaw1 == null || mapTypeRaw1.isEmpty()) mapTypeRaw = "OSM";
		else mapTypeRaw = mapTypeRaw1;

		// A matching type skips the reload only when a style already exists, so the first call
		// after start-up still loads one.
		if (mapTypeRaw.equalsIgnoreCase(mapType) && style != null) return;

		mapType = mapTypeRaw;
		loadStyle();
	}

	public void setNight(boolean night) {
		// Same rule as setMapType: an unchanged value reloads only while no style is loaded.
		if (this.night == night && style != null) return;
		this.night = night;
		loadStyle();
	}

	public void setOnDraw(DrawListener listener) { onDrawListener = listener; }

	public void setOnMapLongTap(MapLongClickListener listener) { onMapLongTapListener = listener; }

	public void setOnMapTap(MapLongClickListener listener) { onMapTapListener = listener; }

	public void setRotateGesturesEnabled(boolean enabled) {
		// Queues a GestureUpdater with argument 2 and the enabled flag until the map exists.
		runWhenMapReady(new GestureUpdater(2, this, enabled));
	}

	public void setTilt(double tiltDegrees) {
		// Stored before queuing so follow-mode camera changes can reapply it.
		tilt = tiltDegrees;
		runWhenMapReady(new MapUpdater(this, tiltDegrees, 2));
	}

	public void setTouchObserver(android.view.View.OnTouchListener listener) {
		touchObserver = listener;
	}

	public void setZoom(double zoom) {
		runWhenMapReady(new MapUpdater(this, zoom, 1));
	}

	public final void restoreState(Bundle savedInstanceState) {
		MapView mapView = this.mapView;
		// Forwards to MapView.onCreate only when saveState wrote its marker flag, i.e. only when
		// the map existed at save time.
		if (savedInstanceState != null && savedInstanceState.getBoolean("maplibre_savedState")) {
			mapView.onCreate(savedInstanceState);
		}
	}

	/**
	 * Managers are dropped and every annotation handle cleared before the MapView is destroyed;
	 * the model lists are kept. Draw calls and the manager-checking remove paths stay no-ops until
	 * managers are assigned again.
	 */
	public final void reset() {
		symbolManager = null;
		lineManager = null;
		secondaryLineManager = null;
		fillManager = null;
		// Drop annotation references; their managers are gone.
		for (Object item : polygons) {
			MapPolygon p = (MapPolygon) item;
			p.fill = null;
			p.outline = null;
		}
		for (Object item : polylines) {
			((RouteLine) item).annotation = null;
		}
		for (Object item : markers) {
			((MapMarker) item).symbol = null;
		}
		mapView.onDestroy();

	}

	public final void onLowMemory() {
		mapView.onLowMemory();
	}

	public final void onPause() {
		mapView.onPause();
	}

	public final void onResume() {
		mapView.onResume();
	}

	/**
	 * Writes nothing if the map is missing, which also leaves out the flag that restoreState
	 * checks. All keys use the "maplibre_" prefix.
	 */
	public final void saveState(Bundle outState) {
		MapView mapView = this.mapView;
		if (mapLibreMap == null) return;

		outState.putBoolean("maplibre_savedState", true);
		MapLibreMap map = mapLibreMap;
		outState.putParcelable("maplibre_cameraPosition", map.getCameraPosition());
		outState.putBoolean("maplibre_debugActive", map.isDebugActive());
		UiSettings settings = map.getUiSettings();
		outState.putBoolean("maplibre_horizontalScrollEnabled", settings.isHorizontalScrollGesturesEnabled());
		outState.putBoolean("maplibre_zoomEnabled", settings.isZoomGesturesEnabled());
		outState.putBoolean("maplibre_scrollEnabled", settings.isScrollGesturesEnabled());
		outState.putBoolean("maplibre_rotateEnabled", settings.isRotateGesturesEnabled());
		outState.putBoolean("maplibre_tiltEnabled", settings.isTiltGesturesEnabled());
		outState.putBoolean("maplibre_doubleTapEnabled", settings.isDoubleTapGesturesEnabled());
		outState.putBoolean("maplibre_scaleAnimationEnabled", settings.isScaleVelocityAnimationEnabled());
		outState.putBoolean("maplibre_rotateAnimationEnabled", settings.isRotateVelocityAnimationEnabled());
		outState.putBoolean("maplibre_flingAnimationEnabled", settings.isFlingVelocityAnimationEnabled());
		outState.putBoolean("maplibre_increaseRotateThreshold", settings.isIncreaseRotateThresholdWhenScaling());
		outState.putBoolean("maplibre_disableRotateWhenScaling", settings.isDisableRotateWhenScaling());
		outState.putBoolean("maplibre_increaseScaleThreshold", settings.isIncreaseScaleThresholdWhenRotating());
		outState.putBoolean("maplibre_quickZoom", settings.isQuickZoomGesturesEnabled());
		outState.putFloat("maplibre_zoomRate", settings.getZoomRate());

		// Compass
		int[] compassMargins = {settings.getCompassMarginLeft(), settings.getCompassMarginTop(), settings.getCompassMarginRight(), settings.getCompassMarginBottom()};
		UiSettings compass = settings;
		outState.putBoolean("maplibre_compassEnabled", compass.isCompassEnabled());
		outState.putInt("maplibre_compassGravity",
				compass.getCompassGravity());
		outState.putInt("maplibre_compassMarginLeft", compassMargins[0]);
		outState.putInt("maplibre_compassMarginTop", compassMargins[1]);
		outState.putInt("maplibre_compassMarginBottom", compassMargins[3]);
		outState.putInt("maplibre_compassMarginRight", compassMargins[2]);
		outState.putBoolean("maplibre_compassFade", compass.isCompassFadeWhenFacingNorth());
		// The compass image is stored as PNG bytes, or null when there is no image; quality 100
		// has no effect on PNG.
		byte[] compassBytes = null;
		Drawable compassImage = compass.getCompassImage();
		if (compassImage != null) {
			Bitmap bitmap = drawableToBitmap(compassImage);
			if (bitmap != null) {
				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					compassBytes = stream.toByteArray();
				} finally {
					// A bitmap made by drawableToBitmap for other drawable types is recycled after
					// compressing; a BitmapDrawable's own bitmap is not.
					if (!(compassImage instanceof BitmapDrawable)) {
						bitmap.recycle();
					}
				}
			}
		}
		outState.putByteArray("maplibre_compassImage", compassBytes);

		// Logo
		int[] logoMargins = {settings.getLogoMarginLeft(), settings.getLogoMarginTop(), settings.getLogoMarginRight(), settings.getLogoMarginBottom()};
				outState.putInt("maplibre_logoGravity",
				settings.getLogoGravity());
		outState.putInt("maplibre_logoMarginLeft", logoMargins[0]);
		outState.putInt("maplibre_logoMarginTop", logoMargins[1]);
		outState.putInt("maplibre_logoMarginRight", logoMargins[2]);
		outState.putInt("maplibre_logoMarginBottom", logoMargins[3]);
		outState.putBoolean("maplibre_logoEnabled", settings.isLogoEnabled());

		// Attribution
		int[] attributionMargins = {settings.getAttributionMarginLeft(), settings.getAttributionMarginTop(), settings.getAttributionMarginRight(), settings.getAttributionMarginBottom()};
				outState.putInt("maplibre_attrGravity",
				settings.getAttributionGravity());
		outState.putInt("maplibre_attrMarginLeft", attributionMargins[0]);
		outState.putInt("maplibre_attrMarginTop", attributionMargins[1]);
		outState.putInt("maplibre_attrMarginRight", attributionMargins[2]);
		outState.putInt("maplibre_atrrMarginBottom", attributionMargins[3]);
		outState.putBoolean("maplibre_atrrEnabled",
				settings.isAttributionEnabled());
		outState.putBoolean("maplibre_deselectMarkerOnTap", settings.isDeselectMarkersOnTap());
		// The focal point is stored as a parcelable alongside the gesture and UI flags above.
		outState.putParcelable("maplibre_userFocalPoint", settings.getFocalPoint());
	}

	public final void onStart() {
		mapView.onStart();
	}

}
