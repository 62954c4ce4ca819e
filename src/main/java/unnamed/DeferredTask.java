package unnamed;

import telsanix.activity.tab.Worksheet;

/** Work posted to a screen's handler, by kind: 8: the worksheet ends the waiting (after AdditionService.finishStop). */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((Worksheet) target).stopProstoi();
                return;
            default:
                return;
        }
    }
}
