package unnamed;

/** A satellite as the sky check compares it. */
public final class SatelliteSnapshot {
    public final int constellationType;
    public final int svid;
    public final float cn0DbHz;
    public final float elevationDegrees;
    public final float azimuthDegrees;

    public SatelliteSnapshot(int constellationType, int svid, float cn0DbHz, float elevationDegrees, float azimuthDegrees) {
        this.constellationType = constellationType;
        this.svid = svid;
        this.cn0DbHz = cn0DbHz;
        this.elevationDegrees = elevationDegrees;
        this.azimuthDegrees = azimuthDegrees;
    }
}
