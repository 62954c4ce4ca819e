package unnamed;

/** Holds an object for a callback, by kind: 3: the AdditionService (ReverseTrendTracker). */
public final class AppHolder {
    public final int kind;
    public Object service;

    public AppHolder(int kind, Object value) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.service = value;
                return;
            default:
                return;
        }
    }
}
