package unnamed;

/** One satellite of a GnssStatus. */
public final class SatelliteInfo {
    public final int constellationType;
    public final int svid;
    public final float cn0DbHz;
    public final float elevationDegrees;
    public final float azimuthDegrees;
    public final boolean usedInFix;

    public SatelliteInfo(int constellationType, int svid, float cn0DbHz, float elevationDegrees, float azimuthDegrees, boolean usedInFix) {
        this.constellationType = constellationType;
        this.svid = svid;
        this.cn0DbHz = cn0DbHz;
        this.elevationDegrees = elevationDegrees;
        this.azimuthDegrees = azimuthDegrees;
        this.usedInFix = usedInFix;
    }
}
