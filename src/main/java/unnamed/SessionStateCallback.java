/*
 * Base callback for a capture session: subclasses must handle configuration success and failure
 * and session end and failure, while the active, ready, closed and surface-prepared events default
 * to doing nothing.
 */
package unnamed;

import android.view.Surface;

public abstract class SessionStateCallback {
   public void onActive(CaptureSessionHandle session) {
   }

   public abstract void onConfigureFailed(CaptureSessionHandle session);

   public abstract void onConfigured(CaptureSessionHandle session);

   public void onReady(CaptureSessionHandle session) {
   }

   public abstract void onSessionEnded(CaptureSessionHandle session);

   public abstract void onSessionFailed(CaptureSessionHandle session);

   public void onClosed(CaptureSessionHandle session) {
   }

   public void onSurfacePrepared(CaptureSessionHandle session, Surface surface) {
   }
}
