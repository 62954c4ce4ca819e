/*
 * Tracks whether one observer is active on a shared ReferenceCounter and keeps the counter's
 * active total in step with it. setActive moves the total by one, fires the counter's onActive or
 * onInactive on the transitions, and then has the counter dispatch its value to this toggle when
 * it became active. Subclasses supply isReady and may override onReset and dispatch.
 */
package unnamed;

public abstract class CounterToggle {

    public boolean active;

    /**
     * The counter this CounterToggle is registered on.
     */
    public final ReferenceCounter counter;

    public int count;

    public final LoaderData observer;

    public CounterToggle(ReferenceCounter referenceCounter, LoaderData observer) {
        this.counter = referenceCounter;
        this.count = -1;
        this.observer = observer;
    }

    public final void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            int delta = active ? 1 : -1;
            ReferenceCounter counter = this.counter;
            int previous = counter.activeCount;
            counter.activeCount = delta + previous;
            // Only the outermost call runs the loop. A nested setActive from inside onActive or
            // onInactive only adjusts activeCount, and the outer loop sees that change on its next
            // pass.
            if (!counter.changingActiveState) {
                counter.changingActiveState = true;
                // Keep notifying until the count stops changing during the callbacks.
                while (true) {
                    try {
                        int current = counter.activeCount;
                        if (previous != current) {
                            // For example, previous 0 and current 2 calls onActive, previous 1 and
                            // current 0 calls onInactive, and 2 to 1 calls neither.
                            boolean becameInactive = previous > 0 && current == 0;
                            if (previous == 0 && current > 0) {
                                counter.onActive();
                            } else if (becameInactive) {
                                counter.onInactive();
                            }
                            previous = current;
                            continue;
                        }
                    } catch (Throwable e) {
                        // The flag is cleared before rethrowing so that later calls can still run
                        // the notification loop.
                        counter.changingActiveState = false;
                        throw e;
                    }
                    counter.changingActiveState = false;
                    break;
                }
            }
            if (this.active) {
                counter.dispatchValue(this);
            }
        }
    }

    public void onReset() {
    }

    public boolean dispatch(LifecycleSource source) {
        return false;
    }

    public abstract boolean isReady();

}
