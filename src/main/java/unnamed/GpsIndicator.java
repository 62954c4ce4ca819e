package unnamed;

/** The GPS state that the main screen's indicator shows: the satellites text and whether the fix is good. */
public final class GpsIndicator {
    public String satellites = "";
    public boolean goodFix;

    public void setSatellites(String text, boolean good) {
        satellites = text;
        goodFix = good;
    }

    public void reset() {
        satellites = "";
        goodFix = false;
    }
}
