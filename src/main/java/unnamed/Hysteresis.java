package unnamed;

/** Counts repeated results before one is passed on. */
public final class Hysteresis {
    public final int limit;
    public int count;

    public Hysteresis(int limit) {
        this.limit = limit;
    }
}
