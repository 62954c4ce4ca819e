/*
 * Coroutine job that passes any job exception to ColorMath.handleCoroutineException with its
 * context and reports it as handled.
 */
package unnamed;

public class ExceptionHandlerJob extends AbstractCoroutineJob {
    @Override
    public final boolean handleJobException(Throwable th) {
        ColorMath.handleCoroutineException(this.context, th);
        return true;
    }

    public ExceptionHandlerJob(JobContext jobContext, boolean attachParent, boolean active) {
        super(jobContext, attachParent, active);
    }
}
