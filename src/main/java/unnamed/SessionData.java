/*
 * Record of sessionDetails, an optional rb4 backgroundTime and an optional processDataMap, with
 * field-by-field equality. The first constructor takes a bit mask saying which fields were
 * present. Bit 1 is required, bits 2 and 4 select backgroundTime and processDataMap, and an absent
 * optional field becomes null. copy uses a mask in the same way to keep old values.
 */
package unnamed;

import java.util.Map;

@zq3
public final class SessionData {
    public static final gs3 Companion = new gs3();
    public static final KSerializer[] childSerializers = new KSerializer[] {null, null, new cn1(z34.a, la3.a, 1)};
    public final SessionDetails sessionDetails;
    public final rb4 backgroundTime;
    public final Map processDataMap;

    public SessionData(int seen, SessionDetails sessionDetails, rb4 backgroundTime, Map processDataMap) {
        // If bit 1 is missing, l90.a0 is called, and if it returns, throw null raises a
        // NullPointerException. For example, seen = 5 keeps sessionDetails and processDataMap and
        // sets backgroundTime to null.
        if (1 != (seen & 1)) {
            l90.a0(seen, 1, fs3.a.d());
            throw null;
        }
        this.sessionDetails = sessionDetails;
        if ((seen & 2) == 0) {
            this.backgroundTime = null;
        } else {
            this.backgroundTime = backgroundTime;
        }
        if ((seen & 4) == 0) {
            this.processDataMap = null;
        } else {
            this.processDataMap = processDataMap;
        }
    }

    public SessionData(SessionDetails sessionDetails, rb4 backgroundTime, Map processDataMap) {
        z02.i(sessionDetails, "sessionDetails");
        this.sessionDetails = sessionDetails;
        this.backgroundTime = backgroundTime;
        this.processDataMap = processDataMap;
    }

    /**
     * Each set bit of i takes that field from sessionData and ignores the passed argument. For
     * example, i = 6 keeps the passed sessionDetails but copies the old backgroundTime and
     * processDataMap, and z02.i then checks that sessionDetails is not null.
     */
    public static SessionData copy(SessionData sessionData, SessionDetails sessionDetails, rb4 backgroundTime, Map processDataMap, int i) {
        if ((i & 1) != 0) {
            sessionDetails = sessionData.sessionDetails;
        }
        if ((i & 2) != 0) {
            backgroundTime = sessionData.backgroundTime;
        }
        if ((i & 4) != 0) {
            processDataMap = sessionData.processDataMap;
        }
        z02.i(sessionDetails, "sessionDetails");
        return new SessionData(sessionDetails, backgroundTime, processDataMap);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionData)) {
            return false;
        }
        SessionData sessionData = (SessionData) o;
        if (!z02.c(this.sessionDetails, sessionData.sessionDetails)) {
            return false;
        }
        if (!z02.c(this.backgroundTime, sessionData.backgroundTime)) {
            return false;
        }
        if (!z02.c(this.processDataMap, sessionData.processDataMap)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.sessionDetails.hashCode() * 31;
        rb4 time = this.backgroundTime;
        // A null backgroundTime or processDataMap adds 0. Otherwise backgroundTime adds
        // Long.hashCode of its a field, and sessionDetails must be non-null or this throws.
        int hashCode2 = (hashCode + (time == null ? 0 : Long.hashCode(time.a))) * 31;
        Map map = this.processDataMap;
        return hashCode2 + (map != null ? map.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SessionData(sessionDetails=" + this.sessionDetails + ", backgroundTime=" + this.backgroundTime + ", processDataMap=" + this.processDataMap + ')';
    }
}
