/*
 * Base for an event loop that runs queued tasks on one thread and counts the users that hold it.
 * Tasks are appended to a deque created on first use, and each processNextEvent call runs one of
 * them. incrementUseCount and decrementUseCount adjust the count. Once the count is zero or below
 * and shutdownRequested is set, shutdown runs. Subclasses supply the thread, the next time and the
 * shutdown itself.
 */
package unnamed;

public abstract class EventLoop extends EventLoopBase {

   public static final int DEFAULT_DELTA = 0;
   // unconfined users are counted in the upper 32 bits
   public long useCount;
   public boolean shutdownRequested;
   public BoundedDeque queue;


   public final void decrementUseCount(boolean unconfined) {

       long thisRef = this.useCount;
       // E.g. one confined and one unconfined user give 4294967297; removing the unconfined one
       // subtracts 2^32 and leaves 1.
       this.useCount = thisRef - (unconfined ? 4294967296L : 1L);

       // Shutdown needs both conditions: a count at or below zero and a prior shutdown request.
       if (this.useCount <= 0L && this.shutdownRequested) {
           this.shutdown();
       }

   }

   public abstract Thread getThread();

   public final void enqueue(QueuedTask task) {
       BoundedDeque queue = this.queue;
       // The deque is created on the first enqueue, so a loop that never gets a task holds no
       // queue.
       if (queue == null) {
           queue = new BoundedDeque();
           this.queue = queue;
       }

       queue.addLast(task);
   }

   public abstract void shutdown();

   public final void incrementUseCount(boolean unconfined) {
       long delta = unconfined ? 4294967296L : 1L;
       this.useCount += delta;
       if (!unconfined) {
           // Only a confined increment sets the flag, and nothing in this class clears it.
           this.shutdownRequested = true;
       }
   }

   public abstract long nextTime();

   public final boolean processNextEvent() {
       BoundedDeque queue = this.queue;
       // Returns false both when no queue exists and when the queue is empty; true means exactly
       // one task ran.
       if (queue == null) {
           return false;
       } else {
           Object target = queue.poll();
           QueuedTask it = (QueuedTask)target;
           if (it == null) {
               return false;
           } else {
               it.run();
               return true;
           }
       }
   }

   public void scheduleResumeAfterDelay(long timeMillis, ResumeTask continuation) {

       // Delays go to the shared DelayScheduler rather than to this loop's queue; subclasses may
       // override this.
       DelayScheduler.INSTANCE.schedule(timeMillis, continuation);

   }
}
