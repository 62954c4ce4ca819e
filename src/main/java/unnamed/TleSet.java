package unnamed;

import com.github.amsacode.predict4java.Satellite;

import java.util.Map;

import kotlin.text.Regex;

/** Satellite orbits (TLE) by key signal * 10000 + svid, as loaded at timeMs. */
public final class TleSet {
    /** The TLE groups the server sends. */
    public static final String[] groupNames = {"gps-ops", "glo-ops", "galileo", "beidou", "sbas"};
    /** "GPS BIIR-2  (PRN 13)" gives 13. */
    public static final Regex gpsNamePattern = new Regex("PRN\\s*0*(\\d+)");
    /** "BEIDOU-3 M1 (C19)" gives 19. */
    public static final Regex beidouNamePattern = new Regex("\\(C0*(\\d+)\\)");

    public final Map<Long, Satellite> satellites;
    public final long timeMs;

    public TleSet(Map<Long, Satellite> satellites, long timeMs) {
        this.satellites = satellites;
        this.timeMs = timeMs;
    }
}
