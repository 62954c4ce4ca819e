/*
 * Holds one execution record in five fields set once in the constructor: threads, exception, app
 * exit info, signal and binaries. toString, equals and hashCode all work over the same five fields
 * in the same order, so two records that compare equal also hash the same.
 */
package unnamed;

import java.util.List;

public final class Execution extends ExecutionBase {
    public final List threads;
    public final ExceptionInfo exception;
    public final AppExitInfo appExitInfo;
    public final SignalInfo signal;
    public final List binaries;

    /**
     * Stores the references exactly as given, with no copying and no null checks.
     */
    public Execution(
            List threads,
            ExceptionData exception,
            AppExitInfo appExitInfo,
            SignalInfo signal,
            List binaries) {
        this.threads = threads;
        this.exception = exception;
        this.appExitInfo = appExitInfo;
        this.signal = signal;
        this.binaries = binaries;
    }

    @Override
    public String toString() {
        return "Execution{"
                + "threads="
                + threads
                + ", exception="
                + exception
                + ", appExitInfo="
                + appExitInfo
                + ", signal="
                + signal
                + ", binaries="
                + binaries
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ExecutionBase) {
            ExecutionBase that = (ExecutionBase) o;
            return (this.threads == null
                    ? ((Execution) that).threads == null
                    : this.threads.equals(((Execution) that).threads))
                    && (this.exception == null
                    ? ((Execution) that).exception == null
                    : this.exception.equals(((Execution) that).exception))
                    && (this.appExitInfo == null
                    ? ((Execution) that).appExitInfo == null
                    : this.appExitInfo.equals(((Execution) that).appExitInfo))
                    && (this.signal.equals(((Execution) that).signal))
                    && (this.binaries.equals(((Execution) that).binaries));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and XOR-ing in its hash, with null
        // counting as 0; if every hash is 0 the result is 1000003 to the fifth power in int
        // arithmetic, and overflow wraps silently.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (this.threads == null ? 0 : this.threads.hashCode());
        h$ *= 1000003;
        h$ ^= (this.exception == null ? 0 : this.exception.hashCode());
        h$ *= 1000003;
        h$ ^= (this.appExitInfo == null ? 0 : this.appExitInfo.hashCode());
        h$ *= 1000003;
        h$ ^= this.signal.hashCode();
        h$ *= 1000003;
        h$ ^= this.binaries.hashCode();
        return h$;
    }
}
