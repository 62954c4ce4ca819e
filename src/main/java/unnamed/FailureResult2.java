/*
 * Holds a `Throwable` as a serializable failure value. Two instances are equal when their
 * exceptions are equal, and the hash code comes from the exception.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class FailureResult2 implements Serializable {
    public final Throwable exception;

    public FailureResult2(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object other) {
        // `Intrinsics.areEqual` compares with `equals`, and two null exceptions count as equal.
        return (other instanceof FailureResult2) && Intrinsics.areEqual(this.exception, ((FailureResult2) other).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ")";
    }
}
