package unnamed;

import telsanix.spectehnika.CreateOrderActivity;

/** Background work of a screen, by kind: 1 loads the services and options of the order form. */
public final class ActionThread extends Thread {
    public final int kind;
    public final Object target;

    public ActionThread(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((CreateOrderActivity) target).loadSlugbiAndOptions();
                return;
            default:
                return;
        }
    }
}
