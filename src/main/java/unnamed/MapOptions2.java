/*
 * Holds map view settings (camera, style, gestures, zoom and pitch limits, compass, logo,
 * attribution, fonts, cache and rendering flags) and moves them between XML layouts, Parcels and
 * comparisons. fromAttributes is the XML path: it presets defaults, reads each value from a
 * TypedArray by fixed index, then recycles the array. writeToParcel fixes the wire order that the
 * CREATOR reader must follow field for field. equals and hashCode fold the fields, using
 * Double.compare or bit folding for the double limits and Arrays helpers for the margin and font
 * arrays.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.Arrays;

import org.maplibre.android.camera.CameraPosition;

import telsanix.driver.R;

public final class MapOptions2 implements Parcelable {
    /**
     * Builds options from a layout's attributes. Most fields are first preset, then overwritten by
     * the styled attribute at a fixed index. zoomEnabled and fontNames are never assigned here, so
     * they keep false and null. The TypedArray is recycled in the finally block, so it is released
     * even when a read or a constructor throws.
     */
    public static MapOptions2 fromAttributes(Context context, AttributeSet attributeSet) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.attributes, 0, 0);
        MapOptions2 mapOptions = new MapOptions2();
        // Each preset that also has a later getter uses the same value as that getter's fallback.
        // A field therefore ends with the same value whether its attribute is absent or the preset
        // simply survives.
        mapOptions.compassEnabled = true;
        mapOptions.compassVisible = true;
        mapOptions.compassGravity = 8388661;
        mapOptions.attributionVisible = true;
        mapOptions.logoGravity = 8388691;
        mapOptions.tintColor = -1;
        mapOptions.logoClickable = true;
        mapOptions.attributionGravity = 8388691;
        mapOptions.minZoom = 0.0;
        mapOptions.maxZoom = 25.5;
        mapOptions.minPitch = 0.0;
        mapOptions.maxPitch = 60.0;
        mapOptions.zoomGesturesEnabled = true;
        mapOptions.scrollGesturesEnabled = true;
        mapOptions.rotateGesturesEnabled = true;
        mapOptions.tiltGesturesAllowed = true;
        mapOptions.doubleTapGesturesEnabled = true;
        mapOptions.quickZoomEnabled = true;
        mapOptions.horizontalScrollEnabled = true;
        mapOptions.compassFadeFacingNorth = true;
        mapOptions.compassFadeFrames = 4;
        mapOptions.fadeOnTap = false;
        mapOptions.attributionEnabled = true;
        mapOptions.logoEnabled = true;
        mapOptions.crossSourceCollisions = false;
        mapOptions.cachePath = "";
        mapOptions.maxCacheSize = 1048576;
        mapOptions.cacheExpirySeconds = 5;
        mapOptions.maxFrameRate = 60;
        mapOptions.prefetchTiles = false;
        mapOptions.locationEnabled = false;
        mapOptions.textureMode = false;
        // Screen density turns dp into pixels for the default margins below. At density 2.0 the 4
        // dp default becomes 8 px and the 92 dp first attribution margin becomes 184 px.
        float density = context.getResources().getDisplayMetrics().density;
        // This overwrites the empty preset, so options returned from this method carry the app's
        // files directory as cache path.
        mapOptions.cachePath = context.getFilesDir().getAbsolutePath();
        try {
            // MapOptions reads the camera attributes from the same TypedArray. Its center,
            // bearing, tilt and zoom seed the initial CameraPosition, with null passed as the last
            // argument.
            MapOptions cameraOptions = new MapOptions(styledAttributes);
            mapOptions.cameraPosition = new CameraPosition(cameraOptions.center, cameraOptions.bearing, cameraOptions.tilt, cameraOptions.zoom, null);

            // Style url
            mapOptions.styleUrl = styledAttributes.getString(5);
            // A non-empty value at index 4 replaces the index 5 URL. TextUtils.isEmpty treats both
            // null and "" as empty, and in that case the index 5 value is kept, even if it is
            // null.
            String customStyleUrl = styledAttributes.getString(4);
            if (!TextUtils.isEmpty(customStyleUrl)) {
                mapOptions.styleUrl = customStyleUrl;
            }

            // Gestures
            mapOptions.doubleTapGesturesEnabled = styledAttributes.getBoolean(59, true);
            mapOptions.scrollGesturesEnabled = styledAttributes.getBoolean(57, true);
            mapOptions.rotateGesturesEnabled = styledAttributes.getBoolean(48, true);
            mapOptions.zoomGesturesEnabled = styledAttributes.getBoolean(56, true);
            mapOptions.tiltGesturesAllowed = styledAttributes.getBoolean(58, true);
            mapOptions.quickZoomEnabled = styledAttributes.getBoolean(47, true);
            mapOptions.horizontalScrollEnabled = styledAttributes.getBoolean(55, true);

            // Zoom & Tilt
            mapOptions.maxZoom = styledAttributes.getFloat(17, 25.5f);
            mapOptions.minZoom = styledAttributes.getFloat(18, 0f);
            mapOptions.maxPitch = styledAttributes.getFloat(10, 60f);
            mapOptions.minPitch = styledAttributes.getFloat(11, 0f);

            // Compass
            mapOptions.compassEnabled = styledAttributes.getBoolean(39, true);
            mapOptions.compassGravity = styledAttributes.getInt(42, 8388661);
            // Each margin is read as a pixel dimension and truncated by the int cast. At density
            // 1.5 the fallback is 6.0 and stays 6; at 2.625 it is 10.5 and becomes 10. The array
            // keeps the index order 44, 46, 45, 43, and readers of compassMargins must use that
            // slot order.
            float defaultMargin = 4 * density;
            mapOptions.compassMargins = new int[]{
                    (int) styledAttributes.getDimension(44, defaultMargin),
                    (int) styledAttributes.getDimension(46, defaultMargin),
                    (int) styledAttributes.getDimension(45, defaultMargin),
                    (int) styledAttributes.getDimension(43, defaultMargin)
            };
            mapOptions.compassVisible = styledAttributes.getBoolean(41, true);
            // Falls back to the bundled compass icon when index 40 holds no drawable.
            // DrawableLoader2.load receives a null third argument.
            Drawable drawable = styledAttributes.getDrawable(40);
            if (drawable == null) {
                Resources resources = context.getResources();
                ThreadLocal threadValue = ResourceValueCache.threadValue;
                drawable = DrawableLoader2.load(resources, R.drawable.maplibre_compass_icon, null);
            }
            mapOptions.compassImage = drawable;

            // Attribution
            mapOptions.attributionVisible = styledAttributes.getBoolean(49, true);
            mapOptions.logoGravity = styledAttributes.getInt(50, 8388691);
            // Uses the same four-slot layout and fallback as the compass margins, read from
            // indices 52, 54, 53 and 51.
            mapOptions.logoMargins = new int[]{
                    (int) styledAttributes.getDimension(52, defaultMargin),
                    (int) styledAttributes.getDimension(54, defaultMargin),
                    (int) styledAttributes.getDimension(53, defaultMargin),
                    (int) styledAttributes.getDimension(51, defaultMargin)
            };
            mapOptions.tintColor = styledAttributes.getColor(38, -1);
            mapOptions.logoClickable = styledAttributes.getBoolean(32, true);
            mapOptions.attributionGravity = styledAttributes.getInt(33, 8388691);
            // Only the first attribution slot falls back to 92 dp instead of 4 dp. At density 1
            // that is 92 px against 4 px for the other three.
            mapOptions.attributionMargins = new int[]{
                    (int) styledAttributes.getDimension(35, 92 * density),
                    (int) styledAttributes.getDimension(37, defaultMargin),
                    (int) styledAttributes.getDimension(36, defaultMargin),
                    (int) styledAttributes.getDimension(34, defaultMargin)
            };
            // These two flags have no preset above. Their only value comes from these reads, which
            // give false when the attribute is absent.
            mapOptions.logoEnabledOnLowDpi = styledAttributes.getBoolean(30, false);
            mapOptions.tiltGesturesEnabled = styledAttributes.getBoolean(31, false);
            mapOptions.compassFadeFacingNorth = styledAttributes.getBoolean(20, true);
            mapOptions.compassFadeFrames = styledAttributes.getInt(29, 4);
            mapOptions.fadeOnTap = styledAttributes.getBoolean(21, false);
            mapOptions.attributionEnabled = styledAttributes.getBoolean(25, true);
            // A font array resource wins over a single family name. A resource id of 0 means the
            // attribute is absent; the single name then defaults to "sans-serif" and goes through
            // the other FontFamilies.resolve overload.
            int fontArrayResId = styledAttributes.getResourceId(26, 0);
            if (fontArrayResId != 0) {
                mapOptions.fontFamily = FontFamilies.resolve(context.getResources().getStringArray(fontArrayResId));
            } else {
                String singleFontFamily = styledAttributes.getString(27);
                if (singleFontFamily == null) {
                    singleFontFamily = "sans-serif";
                }
                mapOptions.fontFamily = FontFamilies.resolve(singleFontFamily);
            }
            // textSize falls back to 0 and textColor to -988703. Neither has a preset above.
            mapOptions.textSize = styledAttributes.getFloat(28, 0);
            mapOptions.textColor = styledAttributes.getInt(24, -988703);
            mapOptions.logoEnabled = styledAttributes.getBoolean(19, true);
            mapOptions.crossSourceCollisions = styledAttributes.getBoolean(0, false);
            // getInteger returns an int, so maxCacheSize and cacheExpirySeconds built here never
            // exceed Integer.MAX_VALUE despite their long fields.
            mapOptions.maxCacheSize = styledAttributes.getInteger(2, 1048576);
            mapOptions.cacheExpirySeconds = styledAttributes.getInteger(1, 5);
            mapOptions.maxFrameRate = styledAttributes.getInteger(3, 60);
            mapOptions.prefetchTiles = styledAttributes.getBoolean(6, false);
            mapOptions.locationEnabled = styledAttributes.getBoolean(22, false);
            mapOptions.textureMode = styledAttributes.getBoolean(23, false);
            return mapOptions;
        } finally {
            // Must come last: the TypedArray cannot be read after it is recycled.
            styledAttributes.recycle();
        }
    }

    /**
     * The reader lives in CreatorFactory2. It must consume values in exactly the order
     * writeToParcel writes them, or every later field shifts.
     */
    public static final Parcelable.Creator<MapOptions2> CREATOR = new CreatorFactory2(13);

    public CameraPosition cameraPosition;

    public String styleUrl;

    /**
     * fromAttributes never sets this, so options built from XML keep false. It is still compared,
     * hashed and parcelled.
     */
    public boolean zoomEnabled;

    public boolean compassEnabled;

    public boolean compassVisible;

    public int compassGravity;

    public int[] compassMargins;

    public Drawable compassImage;

    public boolean attributionVisible;

    public int logoGravity;

    public int[] logoMargins;

    public int tintColor;

    public boolean logoClickable;

    public int attributionGravity;

    public int[] attributionMargins;

    public double minZoom;

    public double maxZoom;

    public double minPitch;

    public double maxPitch;

    public boolean zoomGesturesEnabled;

    public boolean scrollGesturesEnabled;

    public boolean rotateGesturesEnabled;

    /**
     * Read from index 58 and checked by equals. tiltGesturesEnabled below is a separate flag, read
     * from index 31.
     */
    public boolean tiltGesturesAllowed;

    public boolean doubleTapGesturesEnabled;

    public boolean quickZoomEnabled;

    public boolean horizontalScrollEnabled;

    public boolean logoEnabledOnLowDpi;

    /**
     * Separate from tiltGesturesAllowed. It defaults to false and is hashed and parcelled, but
     * equals does not check it.
     */
    public boolean tiltGesturesEnabled;

    public boolean compassFadeFacingNorth;

    public int compassFadeFrames;

    public boolean fadeOnTap;

    public boolean attributionEnabled;

    public String fontFamily;

    /**
     * Not filled by fromAttributes. equals and hashCode use the Arrays helpers, which accept null.
     */
    public String[] fontNames;

    public float textSize;

    public int textColor;

    public boolean logoEnabled;

    public boolean crossSourceCollisions;

    public String cachePath;

    public long maxCacheSize;

    public long cacheExpirySeconds;

    public int maxFrameRate;

    public boolean prefetchTiles;

    public boolean locationEnabled;

    public boolean textureMode;

    public final int describeContents() {
        return 0;
    }

    /**
     * Compares fields one by one and returns at the first difference. textColor,
     * logoEnabledOnLowDpi, tiltGesturesEnabled, maxCacheSize, cacheExpirySeconds, maxFrameRate,
     * prefetchTiles, locationEnabled and textureMode are not checked, so two objects that differ
     * only in those count as equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses a getClass match rather than instanceof. The class is final, so both tests give the
        // same result.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MapOptions2 mapOptions = (MapOptions2) obj;
        if (zoomEnabled != mapOptions.zoomEnabled) {
            return false;
        }
        if (compassEnabled != mapOptions.compassEnabled) {
            return false;
        }
        if (compassVisible != mapOptions.compassVisible) {
            return false;
        }
        Drawable drawable = compassImage;
        if (drawable != null ? !drawable.equals(mapOptions.compassImage) : mapOptions.compassImage != null) {
            return false;
        }
        if (compassGravity != mapOptions.compassGravity) {
            return false;
        }
        if (attributionVisible != mapOptions.attributionVisible) {
            return false;
        }
        if (logoGravity != mapOptions.logoGravity) {
            return false;
        }
        if (tintColor != mapOptions.tintColor) {
            return false;
        }
        if (logoClickable != mapOptions.logoClickable) {
            return false;
        }
        if (attributionGravity != mapOptions.attributionGravity) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==. The
        // bit folding in hashCode keeps the same distinctions.
        if (Double.compare(mapOptions.minZoom, minZoom) != 0) {
            return false;
        }
        if (Double.compare(mapOptions.maxZoom, maxZoom) != 0) {
            return false;
        }
        if (Double.compare(mapOptions.minPitch, minPitch) != 0) {
            return false;
        }
        if (Double.compare(mapOptions.maxPitch, maxPitch) != 0) {
            return false;
        }
        if (zoomGesturesEnabled != mapOptions.zoomGesturesEnabled) {
            return false;
        }
        if (scrollGesturesEnabled != mapOptions.scrollGesturesEnabled) {
            return false;
        }
        if (rotateGesturesEnabled != mapOptions.rotateGesturesEnabled) {
            return false;
        }
        if (tiltGesturesAllowed != mapOptions.tiltGesturesAllowed) {
            return false;
        }
        if (doubleTapGesturesEnabled != mapOptions.doubleTapGesturesEnabled) {
            return false;
        }
        if (quickZoomEnabled != mapOptions.quickZoomEnabled) {
            return false;
        }
        if (horizontalScrollEnabled != mapOptions.horizontalScrollEnabled) {
            return false;
        }
        CameraPosition position = cameraPosition;
        if (position != null ? !position.equals(mapOptions.cameraPosition) : mapOptions.cameraPosition != null) {
            return false;
        }
        // Arrays.equals compares element by element and counts two null arrays as equal, so
        // margins may be left unset on both sides.
        if (!Arrays.equals(compassMargins, mapOptions.compassMargins)) {
            return false;
        }
        if (!Arrays.equals(logoMargins, mapOptions.logoMargins)) {
            return false;
        }
        if (!Arrays.equals(attributionMargins, mapOptions.attributionMargins)) {
            return false;
        }
        String str = styleUrl;
        if (str != null ? !str.equals(mapOptions.styleUrl) : mapOptions.styleUrl != null) {
            return false;
        }
        if (compassFadeFacingNorth != mapOptions.compassFadeFacingNorth) {
            return false;
        }
        if (compassFadeFrames != mapOptions.compassFadeFrames) {
            return false;
        }
        if (fadeOnTap != mapOptions.fadeOnTap) {
            return false;
        }
        if (attributionEnabled != mapOptions.attributionEnabled) {
            return false;
        }
        // fontFamily on this object must be non-null here, or the call throws. A null on the other
        // object just yields false.
        if (!fontFamily.equals(mapOptions.fontFamily)) {
            return false;
        }
        if (!Arrays.equals(fontNames, mapOptions.fontNames)) {
            return false;
        }
        // Plain != on floats means a NaN textSize never matches, unlike the Double.compare used
        // for the limits.
        if (textSize != mapOptions.textSize) {
            return false;
        }
        if (logoEnabled != mapOptions.logoEnabled) {
            return false;
        }
        if (crossSourceCollisions != mapOptions.crossSourceCollisions) {
            return false;
        }
        // As with fontFamily, this object's cachePath must be non-null. fromAttributes sets it
        // from the files directory.
        return cachePath.equals(mapOptions.cachePath);
    }

    /**
     * Folds fields with the usual multiply-by-31 pattern, and int overflow simply wraps. Null
     * object fields contribute 0.
     */
    public final int hashCode() {
        CameraPosition position = cameraPosition;
        int nullHash = 0;
        int result = (((((position != null ? position.hashCode() : 0) * 31 + (zoomEnabled ? 1 : 0)) * 31
                + (compassEnabled ? 1 : 0)) * 31 + (compassVisible ? 1 : 0)) * 31 + compassGravity) * 31;
        Drawable drawable = compassImage;
        result = (result + (drawable != null ? drawable.hashCode() : 0)) * 31;
        result = (((Arrays.hashCode(compassMargins) + result) * 31 + (attributionVisible ? 1 : 0)) * 31 + logoGravity) * 31;
        result = ((((Arrays.hashCode(logoMargins) + result) * 31 + tintColor) * 31 + (logoClickable ? 1 : 0)) * 31
                + attributionGravity) * 31;
        result = Arrays.hashCode(attributionMargins) + result;
        // Each double is folded as its 64 bits XORed with their upper 32 bits, then cast to int.
        // For example, minZoom 0.0 has no set bits and contributes 0.
        long minZoomBits = Double.doubleToLongBits(minZoom);
        long maxZoomBits = Double.doubleToLongBits(maxZoom);
        long minPitchBits = Double.doubleToLongBits(minPitch);
        long maxPitchBits = Double.doubleToLongBits(maxPitch);
        result = (((((((((((result * 31 + (int) (minZoomBits ^ (minZoomBits >>> 32))) * 31
                + (int) (maxZoomBits ^ (maxZoomBits >>> 32))) * 31
                + (int) (minPitchBits ^ (minPitchBits >>> 32))) * 31
                + (int) (maxPitchBits ^ (maxPitchBits >>> 32))) * 31 + (zoomGesturesEnabled ? 1 : 0)) * 31
                + (scrollGesturesEnabled ? 1 : 0)) * 31 + (rotateGesturesEnabled ? 1 : 0)) * 31
                + (tiltGesturesAllowed ? 1 : 0)) * 31 + (doubleTapGesturesEnabled ? 1 : 0)) * 31
                + (quickZoomEnabled ? 1 : 0)) * 31 + (horizontalScrollEnabled ? 1 : 0)) * 31;
        String str = styleUrl;
        result = (((((((result + (str != null ? str.hashCode() : 0)) * 31 + (logoEnabledOnLowDpi ? 1 : 0)) * 31
                + (tiltGesturesEnabled ? 1 : 0)) * 31 + (compassFadeFacingNorth ? 1 : 0)) * 31 + compassFadeFrames) * 31
                + (fadeOnTap ? 1 : 0)) * 31 + (attributionEnabled ? 1 : 0)) * 31;
        String str2 = fontFamily;
        // (int) textSize truncates, so 12.3 and 12.9 hash alike while equals still tells them
        // apart.
        result = (((((result + (str2 != null ? str2.hashCode() : 0)) * 31 + Arrays.hashCode(fontNames)) * 31
                + (int) textSize) * 31 + (logoEnabled ? 1 : 0)) * 31 + (crossSourceCollisions ? 1 : 0)) * 31;
        String str3 = cachePath;
        // The long cache values are cut to their low 32 bits. A maxCacheSize of 1048576 fits in an
        // int and contributes 1048576 unchanged.
        return (((((result + (str3 != null ? str3.hashCode() : nullHash)) * 31 + (int) maxCacheSize) * 31
                + (int) cacheExpirySeconds) * 31 + maxFrameRate) * 31 + (prefetchTiles ? 1 : 0)) * 31
                + (locationEnabled ? 1 : 0);
    }

    /**
     * Writes fields in a fixed order that the CREATOR reader must mirror. Each boolean goes out as
     * one byte, 1 or 0. textureMode is not written, so it does not survive a parcel round trip.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable records the class name and accepts null, which reads back as null.
        parcel.writeParcelable(cameraPosition, flags);
        parcel.writeByte(zoomEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(compassEnabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(compassGravity);
        // writeIntArray also records the length, and a null array is written as a marker that
        // reads back as null.
        parcel.writeIntArray(compassMargins);
        parcel.writeByte(compassVisible ? (byte) 1 : (byte) 0);
        Drawable drawable = compassImage;
        // Drawable is not Parcelable, so the image is wrapped by DrawableUtils.wrap first. A
        // missing image is written as a null Parcelable.
        parcel.writeParcelable(drawable != null ? DrawableUtils.wrap(drawable) : null, flags);
        parcel.writeByte(attributionVisible ? (byte) 1 : (byte) 0);
        parcel.writeInt(logoGravity);
        parcel.writeIntArray(logoMargins);
        parcel.writeByte(logoClickable ? (byte) 1 : (byte) 0);
        parcel.writeInt(attributionGravity);
        parcel.writeIntArray(attributionMargins);
        parcel.writeInt(tintColor);
        parcel.writeDouble(minZoom);
        parcel.writeDouble(maxZoom);
        parcel.writeDouble(minPitch);
        parcel.writeDouble(maxPitch);
        parcel.writeByte(zoomGesturesEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(scrollGesturesEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(rotateGesturesEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(tiltGesturesAllowed ? (byte) 1 : (byte) 0);
        parcel.writeByte(doubleTapGesturesEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(quickZoomEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(horizontalScrollEnabled ? (byte) 1 : (byte) 0);
        parcel.writeString(styleUrl);
        parcel.writeByte(logoEnabledOnLowDpi ? (byte) 1 : (byte) 0);
        parcel.writeByte(tiltGesturesEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(compassFadeFacingNorth ? (byte) 1 : (byte) 0);
        parcel.writeInt(compassFadeFrames);
        parcel.writeByte(fadeOnTap ? (byte) 1 : (byte) 0);
        parcel.writeByte(attributionEnabled ? (byte) 1 : (byte) 0);
        parcel.writeString(fontFamily);
        parcel.writeStringArray(fontNames);
        parcel.writeFloat(textSize);
        parcel.writeInt(textColor);
        parcel.writeByte(logoEnabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(crossSourceCollisions ? (byte) 1 : (byte) 0);
        parcel.writeString(cachePath);
        parcel.writeLong(maxCacheSize);
        parcel.writeLong(cacheExpirySeconds);
        parcel.writeInt(maxFrameRate);
        parcel.writeByte(prefetchTiles ? (byte) 1 : (byte) 0);
        parcel.writeByte(locationEnabled ? (byte) 1 : (byte) 0);
    }
}
