/*
 * Immutable record of one process: its name, pid, importance, and whether it is the default
 * process. Equality covers all four fields, and toString gives a readable form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessDetails {
    public final int importance;
    public final boolean isDefaultProcess;
    public final String processName;
    public final int pid;

    /**
     * The argument order is pid, importance, name, flag. This differs from the field order, so
     * positional calls must follow this signature.
     */
    public ProcessDetails(int i, int i2, String str, boolean z) {
        this.processName = str;
        this.pid = i;
        this.importance = i2;
        this.isDefaultProcess = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProcessDetails)) {
            return false;
        }
        ProcessDetails processDetails = (ProcessDetails) obj;
        // Intrinsics.areEqual accepts a null processName on either side.
        return Intrinsics.areEqual(this.processName, processDetails.processName) && this.pid == processDetails.pid && this.importance == processDetails.importance && this.isDefaultProcess == processDetails.isDefaultProcess;
    }

    public final int hashCode() {
        // Uses the usual 31-multiplier chain: ((name hash * 31 + pid) * 31 + importance) * 31 +
        // flag hash.
        return Boolean.hashCode(this.isDefaultProcess) + (this.importance + (this.pid + this.processName.hashCode() * 31) * 31) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ProcessDetails(processName=");
        sb.append(this.processName);
        sb.append(", pid=");
        sb.append(this.pid);
        sb.append(", importance=");
        sb.append(this.importance);
        sb.append(", isDefaultProcess=");
        return sb.append(this.isDefaultProcess).append(')').toString();
    }
}
