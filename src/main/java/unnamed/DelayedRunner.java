/*
 * Runs an update on a ScheduledUpdater: kind 0 first clears the updater's pending field and then
 * calls dispatchUpdate, while any other kind only dispatches.
 */
package unnamed;

public final class DelayedRunner implements Runnable {
    public final int kind;
    public final ScheduledUpdater owner;

    public DelayedRunner(ScheduledUpdater owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ScheduledUpdater loader = this.owner;

        switch (i) {
            case 0:
                loader.pending = null;
                loader.dispatchUpdate();
                break;
            default:
                loader.dispatchUpdate();
                break;
        }
    }
}
