package unnamed;

/** The sky check: satellites compared, mean azimuth and elevation error (degrees). */
public final class SkyResult {
    public final int count;
    public final double azimuth;
    public final double elevation;

    public SkyResult(int count, double azimuth, double elevation) {
        this.count = count;
        this.azimuth = azimuth;
        this.elevation = elevation;
    }

    @Override
    public String toString() {
        return "SkyResult(n=" + count + ", az=" + azimuth + ", el=" + elevation + ")";
    }
}
