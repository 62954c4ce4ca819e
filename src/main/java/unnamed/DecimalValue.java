/*
 * Splits a long into its last decimal digit and the rest, with a separate sign flag; 1234 gives
 * wholePart 123 and remainder 4, and -17 gives -1 and -7, since Java division and remainder keep
 * the sign.
 */
package unnamed;

public final class DecimalValue {
    public static final DecimalValue MAX = new DecimalValue(true, 4611686018427387903L);
    public final long remainder;
    public final long value;
    public final long wholePart;
    public final boolean positive;

    static {
        new DecimalValue(false, Long.MAX_VALUE);
    }

    public DecimalValue(boolean positive, long value) {
        this.value = value;
        this.positive = positive;
        this.wholePart = value / ((long) 10);
        this.remainder = value % ((long) 10);
    }
}
