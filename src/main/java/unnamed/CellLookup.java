package unnamed;

import java.util.LinkedHashMap;

/**
 * Fixes counted per 0.02-degree cell (the grid of SpoofDetector.cells) for GnssHelper2.uploadGnssCells;
 * tag "ok" for fixes confirmed by time, sky or evidence, "-" for the rest. At most 2000 cells wait.
 */
public final class CellLookup {
    public final InspectionThresholds config;
    public final LinkedHashMap<String, CellStat> byKey = new LinkedHashMap<>();

    public CellLookup(InspectionThresholds config) {
        this.config = config;
    }

    public synchronized void record(double latitude, double longitude, long timeMs, boolean spoofed, double speed, boolean confirmedOk) {
        int x = (int) Math.floor(latitude / 0.02);
        int y = (int) Math.floor(longitude / 0.02);
        String tag = confirmedOk ? "ok" : "-";
        String key = x + ":" + y + ":" + tag;
        CellStat cell = byKey.get(key);
        if (cell == null) {
            cell = new CellStat(x, y, tag);
            byKey.put(key, cell);
        }
        cell.samples++;
        if (spoofed)
            cell.spoofed++;
        while (byKey.size() > 2000)
            byKey.remove(byKey.keySet().iterator().next());
    }
}
