package unnamed;

import java.util.List;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.plugins.annotation.Fill;
import org.maplibre.android.plugins.annotation.Line;

/** A polygon of DriverMapView: its ring, colours, outline width, and its fill and outline once drawn. */
public final class MapPolygon {
    public List points;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public Fill fill;
    public Line outline;

    public MapPolygon(List points, int fillColor, int strokeColor, float strokeWidth) {
        this.points = points;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    /** The mean of the vertices (for a circle from createCirclePoints, its centre). */
    public LatLng getCenter() {
        double lat = 0, lon = 0;
        for (Object o : points) {
            lat += ((LatLng) o).getLatitude();
            lon += ((LatLng) o).getLongitude();
        }
        return new LatLng(lat / points.size(), lon / points.size());
    }
}
