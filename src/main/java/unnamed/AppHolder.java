package unnamed;

/** Holds an object for a callback, by kind: 3: the AdditionService (ReverseTrendTracker). */
public final class AppHolder {
    public final int kind;
    public Object service;
    /** The app and the settings fragment that CompanyTask reads (nothing in the tree builds such a holder). */
    public Object app;
    public Object fragment;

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
