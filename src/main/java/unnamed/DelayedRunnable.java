/*
 * Base Runnable carrying a mutable enabled flag and a delay in milliseconds for subclasses.
 */
package unnamed;

public abstract class DelayedRunnable implements Runnable {

    public long delayMillis;

    public boolean enabled;

    public DelayedRunnable(boolean enabled, long delayMillis) {
        this.delayMillis = delayMillis;
        this.enabled = enabled;
    }

}
