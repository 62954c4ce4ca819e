package unnamed;

import java.util.ArrayList;

import org.maplibre.android.plugins.annotation.Line;

/** A line of DriverMapView; secondary lines go to the second line manager. */
public final class RouteLine {
    public ArrayList points;
    public int color;
    public float width;
    public boolean secondary;
    public Line annotation;

    public RouteLine(ArrayList points, int color, float width, boolean secondary) {
        this.points = points;
        this.color = color;
        this.width = width;
        this.secondary = secondary;
    }
}
