package unnamed;

/** A zone from the server (a city boundary or a price zone): its vertices, as two arrays. */
public final class ZoneData {
    public double[] longitudes;
    public double[] latitudes;
}
