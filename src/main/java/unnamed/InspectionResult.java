package unnamed;

/** The flash check of a shot (ShotQualityInspector): its verdict and the measures behind it. */
public final class InspectionResult {
    public String verdict;
    public float exposureValue;
    public float luminance;
    public float distanceEstimate;
    public float focusDistance;
    public boolean frontFacing;
    public int iso;
    public long exposureTimeNanos;
    public float aperture;
    public long durationMillis;
    public float meanGain;
    public float flatFraction;
    public float litFraction;
    public float screenScore;
    public float medianGain;
    public float peakRatio;
    public float brightDelta;
    public boolean focusTooClose;
    public boolean closeExpected;
}
