package unnamed;

import telsanix.activity.SeeOrderOnMap;

/** The swipes of the order map's info panel: 0 shows the description, 1 hides it. */
public final class ActionCallback2 implements Runnable {
    public final SeeOrderOnMap activity;
    public final int kind;

    public ActionCallback2(SeeOrderOnMap activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0)
            activity.arrowOnClickShow(null);
        else
            activity.arrowOnClickHide(null);
    }
}
