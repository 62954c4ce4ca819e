/*
 * Relays camera capture events. The no-arg constructor leaves first and second null, so for kind 0
 * the caller must fill first with a HashSet of CaptureCallback and second with an ArrayMap from
 * each callback to its Executor before events arrive. Each event then becomes one runnable per
 * callback. For kind 1, first and second hold the listener and the registry given to the
 * constructor.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

// Kind 0 forwards each event to the registered callbacks on their executors;
// kind 1 completes a listener on the first result and unregisters itself.
public final class CameraCallbackDispatcher extends CaptureCallback {
   /**
    * Fixed for each instance by the constructor used, and each notify method switches on it.
    */
   public final int kind;
   public Object first;
   public Object second;

   public CameraCallbackDispatcher() {
      this.kind = 0;
   }

   public CameraCallbackDispatcher(SurfaceListener surfaceListener, CallbackRegistry registry) {
      this.kind = 1;
      this.first = surfaceListener;
      this.second = registry;
   }

   /**
    * Only kind 0 has a case here, so kind 1 ignores availability events.
    */
   @Override // unnamed.CaptureCallback
   public void notifyAvailable(int surfaceId) {
      switch (this.kind) {
         case 0: {
            Iterator iterator = ((HashSet) this.first).iterator();
            while (iterator.hasNext()) {
               CaptureCallback callback = (CaptureCallback) iterator.next();
               try {
                  Executor executor = (Executor) ((ArrayMap) this.second).get(callback);
                  executor.execute(new CaptureCallbackRunnable(surfaceId, 0, callback));
               } catch (RejectedExecutionException ignored) {
                  // A rejected execution only logs a warning, and the loop goes on to the
                  // remaining callbacks.
                  IoUtil.warn("Camera2CameraControlImp");
               }
            }
            return;
         }
      }
   }

   @Override // unnamed.CaptureCallback
   public final void notifyResult(int captureId, CaptureResultData result) {
      switch (this.kind) {
         case 0: {
            Iterator iterator = ((HashSet) this.first).iterator();
            while (iterator.hasNext()) {
               CaptureCallback callback = (CaptureCallback) iterator.next();
               try {
                  Executor executor = (Executor) ((ArrayMap) this.second).get(callback);
                  // DispatchRunnable2 gets 1 here for a result, while notifyError builds it with 0
                  // for a failure.
                  executor.execute(new DispatchRunnable2(callback, captureId, result, 1));
               } catch (RejectedExecutionException ignored) {
                  IoUtil.warn("Camera2CameraControlImp");
               }
            }
            // Only kind 0 returns here. Kind 1 falls past the switch, sets the listener's result
            // to null and removes this dispatcher from the registry.
            return;
         }
      }
      ((SurfaceListener) this.first).setResult(null);
      ((CallbackRegistry) this.second).removeCallback(this);
   }

   @Override // unnamed.CaptureCallback
   public void notifyError(int captureId, CaptureFailureInfo failure) {
      switch (this.kind) {
	      case 0:
		      for(CaptureCallback callback :
		      (HashSet<CaptureCallback>)first) {
			      try {
				      Executor executor =
				      (Executor)((ArrayMap)second).get(callback);
				      executor.execute(new DispatchRunnable2(callback,
				                                             captureId,
				                                             failure,
				                                             0));
			      } catch(RejectedExecutionException ignored) {
				      IoUtil.warn("Camera2CameraControlImp");
			      }
		      }
		      return;
	      // Kind 1 ignores failures, so its listener is completed only by a result.
	      default:
		      return;
      }
   }
}
