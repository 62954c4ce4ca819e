package unnamed;

/** Kept by a screen from its construction, by kind: 8: the old driver form (driverActivity); nothing reads it. */
public final class ActivityHelper {
    public final int kind;
    public final Object activity;

    public ActivityHelper(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
