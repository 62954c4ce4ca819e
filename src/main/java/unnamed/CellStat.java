package unnamed;

/** Fixes counted in one grid cell ("x:y:tag") until they are uploaded. */
public final class CellStat {
    public final int x;
    public final int y;
    public final String tag;
    public int samples;
    public int spoofed;

    public CellStat(int x, int y, String tag) {
        this.x = x;
        this.y = y;
        this.tag = tag;
    }
}
