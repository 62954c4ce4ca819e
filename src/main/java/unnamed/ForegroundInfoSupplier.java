/*
 * Lazy value provider over a Worker: mode 0 runs doWork and returns its result, and any other mode
 * throws IllegalStateException.
 */
package unnamed;

import androidx.work.Worker;

public final class ForegroundInfoSupplier implements ValueProvider {
    public final Worker worker;
    public final int mode;

    public ForegroundInfoSupplier(Worker worker, int mode) {
        this.mode = mode;
        this.worker = worker;
    }

    @Override
    public final Object invoke() {

        // Only mode 0 returns a value; for example mode 1 ends in the exception below.
        switch (mode) {
            case 0:
                return worker.doWork();
            default:
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an"
                    + " implementation for `getForegroundInfo()`");
        }
    }

}
