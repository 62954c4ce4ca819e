package unnamed;

import android.graphics.Bitmap;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.plugins.annotation.Symbol;

/** A marker of DriverMapView: a drawable resource or a bitmap under a key, and its symbol once drawn. */
public final class MapMarker {
    public LatLng position;
    public int iconRes;
    public Bitmap bitmap;
    public String bitmapKey;
    public String title = "";
    public String message = "";
    public String anchor = "center";
    public ItemMatcher listener;
    /** The order a marker of the orders' map stands for. */
    public String orderId;
    public Symbol symbol;

    public MapMarker(LatLng position, int iconRes) {
        this.position = position;
        this.iconRes = iconRes;
    }

    public MapMarker(LatLng position, Bitmap bitmap, String bitmapKey) {
        this.position = position;
        this.bitmap = bitmap;
        this.bitmapKey = bitmapKey;
    }
}
