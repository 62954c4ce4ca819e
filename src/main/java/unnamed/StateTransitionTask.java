/*
 * Moves its owner between states stored in retryCount, based on the mode given at construction.
 * Mode 0 starts work from states 0 or 3; any other mode ends work from states 1 or 2.
 */
package unnamed;

public final class StateTransitionTask implements Runnable {
    public final AbstractRequestTask owner;
    public final int mode;

    public StateTransitionTask(AbstractRequestTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AbstractRequestTask owner = this.owner;
        switch (mode) {
            case 0:
                int state = owner.retryCount;
                // A start is ignored in states 1 and 2; the state is set to 1 before onExecute
                // runs, so onExecute already sees it.
                if (state == 3 || state == 0) {
                    owner.retryCount = 1;
                    owner.onExecute();
                    return;
                }
                return;
            default:
                int current = owner.retryCount;
                // Closing happens only from states 1 or 2: onPrepare runs first, then state 3 is
                // set and the "close" event is sent.
                if (current == 1 || current == 2) {
                    owner.onPrepare();
                    owner.retryCount = 3;
                    owner.dispatchEvent("close");
                    return;
                }
                return;
        }
    }
}
