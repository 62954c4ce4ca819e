/*
 * When the class is first loaded, the static block sets DEFAULT_FLAG to zero and builds a stack
 * frame whose class is "_COROUTINE." plus UiUtils's simple name, at this block's own file and
 * line. It then looks up two canonical class names. Each lookup is replaced by a fixed class-name
 * string when it throws and the result is wrapped by createFailure.
 */
package unnamed;

public abstract class CoroutineDebugNames {
  public static final int DEFAULT_FLAG;

  static {
    DEFAULT_FLAG = 0;
    // Index 0 of a freshly created exception's stack trace is the frame that created it, so the
    // built element gets this static block's file name and line number.
    Throwable th = new Exception();
    String simpleName = UiUtils.class.getSimpleName();
    StackTraceElement createdStackTrace = th.getStackTrace()[0];

    new StackTraceElement("_COROUTINE." + simpleName, "_", createdStackTrace.getFileName(), createdStackTrace.getLineNumber());
    // Fall back to the fixed class names when the canonical name cannot be resolved
    Object baseContinuationResult;
    try {
      baseContinuationResult = BaseContinuation2.class.getCanonicalName();
    } catch (Throwable th2) {
      baseContinuationResult = ActionBarHost.createFailure(th2);
    }
    String baseContinuationImpl = (String) (NullChecks.exceptionOrNull(baseContinuationResult) != null
        ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
        : baseContinuationResult);

    Object stackTraceRecoveryResult;
    try {
      stackTraceRecoveryResult = CoroutineDebugNames.class.getCanonicalName();
    } catch (Throwable th3) {
      stackTraceRecoveryResult = ActionBarHost.createFailure(th3);
    }
    String stackTraceRecoveryKt = (String) (NullChecks.exceptionOrNull(stackTraceRecoveryResult) != null
        ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
        : stackTraceRecoveryResult);
  }
}
