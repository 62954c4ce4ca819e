/*
 * Resumes a continuation at most once, using an atomic decision field to settle a race between
 * resuming and suspending.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ContinuationResumer extends ResumableTask {
   /**
    * newUpdater needs _decision$volatile to stay a volatile int field of this class. It fails if
    * the field is renamed or its type changes.
    */
   public static final AtomicIntegerFieldUpdater DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ContinuationResumer.class, "_decision$volatile");
   private volatile int _decision$volatile;

   @Override
   public final void resumeWith(Object obj) {
      resumeWithValue(obj);
   }

   public ContinuationResumer(Continuation2 continuation2, ExecutionContext context) {
      super(continuation2, context);
   }

   @Override
   public final void resumeWithValue(Object value) {
      AtomicIntegerFieldUpdater updater;
      // An undecided state (0) is marked resumed (2); a suspended one (1) is dispatched
      do {
         // The loop repeats only when compareAndSet loses a race, and it reads the state again
         // each time.
         updater = DECISION_UPDATER;
         int decision = updater.get(this);
         if (decision != 0) {
            if (decision == 1) {
               // When already suspended, the value is unwrapped and the intercepted continuation
               // is resumed through its dispatcher, without touching the decision field.
               ContinuationDispatch.resumeCancellable(DrawableLoader.intercepted(this.continuation), UiUtils.unwrapValue(value));
               return;
            }
            // Any other state, such as 2 left by an earlier resume, means a second resume.
            throw new IllegalStateException("Already resumed");
         }
      } while (!updater.compareAndSet(this, 0, 2));
   }
}
