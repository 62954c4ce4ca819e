/*
 * Immutable value for one session: its id, the first session's id, its index and its start time in
 * microseconds. It has field-wise equality, a matching hashCode and a readable toString. The
 * four-argument constructor builds it directly. The constructor taking seen is used when fields
 * arrive from a serializer, and it checks that all four were present before assigning them.
 */
package unnamed;

/** Information about a single session. */
@zq3
public final class SessionDetails {

    public static final SerializerHolder2 Companion = new SerializerHolder2();

    /** The current session ID. */
    public final String sessionId;

    /** The session ID of the first session. */
    public final String firstSessionId;

    /** The current session index. */
    public final int sessionIndex;

    /** The timestamp when this session was started, in microseconds. */
    public final long sessionStartTimestampUs;

    public SessionDetails(String sessionId, String firstSessionId, int sessionIndex, long sessionStartTimestampUs) {
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }

    /**
     * seen is a bitmask of fields read, one bit each for the four fields.
     */
    public SessionDetails(int seen, String sessionId, String firstSessionId, int sessionIndex, long sessionStartTimestampUs) {
        // Only the low four bits are tested: 15 or 31 passes, but 7 fails because one field bit is
        // clear. A failure goes to CoroutineJobUtilsKt.a0 with the expected mask, and throw null
        // is reached only if that call returns.
        if (15 != (seen & 0xf)) {
            CoroutineJobUtilsKt.a0(seen, 15, js3.a.d());
            throw null;
        }
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }

    @Override
    public final boolean equals(Object other) {
        // All four fields must agree for two instances to be equal.
        if (this == other) return true;
        if (!(other instanceof SessionDetails)) return false;
        SessionDetails otherDetails = (SessionDetails) other;

        if (!Preconditions2.c(sessionId, otherDetails.sessionId)) return false;
        if (!Preconditions2.c(firstSessionId, otherDetails.firstSessionId))
            return false;
        if (sessionIndex != otherDetails.sessionIndex) return false;
        return sessionStartTimestampUs == otherDetails.sessionStartTimestampUs;
    }

    @Override
    public final int hashCode() {
        // Both id strings are dereferenced here, so they must be non-null. The fields are folded
        // in declaration order with multiplier 31.
        int result = sessionId.hashCode();
        result = 31 * result + firstSessionId.hashCode();
        result = 31 * result + sessionIndex;
        result = 31 * result + Long.hashCode(sessionStartTimestampUs);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SessionDetails(sessionId=");
        sb.append(sessionId);
        sb.append(", firstSessionId=");
        sb.append(firstSessionId);
        sb.append(", sessionIndex=");
        sb.append(sessionIndex);
        sb.append(", sessionStartTimestampUs=");
        return ExceptionUtil.k(sb, sessionStartTimestampUs, ')');
    }
}
