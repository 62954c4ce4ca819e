/*
 * Packs two floats into one long, the first in the high 32 bits and the second in the low 32. It
 * wraps that long as a value whose equality is bitwise.
 */
package unnamed;

public final class PackedFloats {
    public final long bits;

    public PackedFloats(long j) {
        this.bits = j;
    }

    public static long pack(float f, float f2) {
        long high = Float.floatToRawIntBits(f);
        // The mask stops the second float's sign from filling the high half. For example, -1.0f
        // has bits 0xBF800000, which would otherwise widen to 0xFFFFFFFFBF800000.
        return (Float.floatToRawIntBits(f2) & 4294967295L) | (high << 32);
    }

    public static String toString(long j) {
        float intBitsToFloat = Float.intBitsToFloat((int) (j >> 32));
        float intBitsToFloat2 = Float.intBitsToFloat((int) (j & 4294967295L));
        return "(" + intBitsToFloat + ", " + intBitsToFloat2 + ")";
    }

    public final boolean equals(Object obj) {
        // Because raw bits are compared, equal NaN bit patterns match while 0.0 and -0.0 differ.
        if ((obj instanceof PackedFloats) && this.bits == ((PackedFloats) obj).bits) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return Long.hashCode(this.bits);
    }

    public final String toString() {
        return toString(this.bits);
    }
}
