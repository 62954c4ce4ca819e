/*
 * Logs a finished PixelCopy as success at debug level or as a failure. It then releases the
 * semaphore in both cases, so a thread blocked on it can continue.
 */
package unnamed;

import android.util.Log;
import android.view.PixelCopy;

import java.util.concurrent.Semaphore;

public final class SurfaceCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    private static final String TAG = "SurfaceViewImpl";

    public final Semaphore sem;

    public SurfaceCopyListener(Semaphore sem) {
        this.sem = sem;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            LogHelper.log(Log.DEBUG, TAG);
        } else {
            LogHelper.logFailure(TAG);
        }
        sem.release();
    }
}
