/*
 * Parses decimal text into an Integer or a Long. It returns null instead of throwing for empty
 * text, a lone sign, any non-digit, or a value out of range. throwInvalidNumber is the throwing
 * counterpart for callers that need an exception. Both parsers accept an optional leading sign,
 * then fold the digits into a negative accumulator. Before each multiply and subtract, the
 * accumulator is checked against a limit.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public abstract class NumberParsing {
    public static final void throwInvalidNumber(String text) {
        throw new NumberFormatException("Invalid number format: '" + text + '\'');
    }

    // Digits are accumulated as a negative value so that the minimum value fits.
    public static Integer parseIntOrNull(String text) {
        boolean negative;
        Intrinsics.checkNotNullParameter(text, "<this>");
        CharsKt.checkRadix(10);
        int length = text.length();
        if (length != 0) {
            int index = 0;
            char charAt = text.charAt(0);
            // Only a first character below '0' is treated as a possible sign. Other non-digits are
            // rejected later by Character.digit.
            int compared = Intrinsics.compare(charAt, 48);
            // The limit is the most negative accumulator allowed: -2147483647 for positive text,
            // and Integer.MIN_VALUE after '-'.
            int limit = -2147483647;
            if (compared < 0) {
                // A sign with nothing after it, such as "-", is not a number.
                if (length == 1) {
                    return null;
                }
                if (charAt != '+') {
                    if (charAt != '-') {
                        return null;
                    }
                    limit = Integer.MIN_VALUE;
                    negative = true;
                } else {
                    limit = -2147483647;
                    negative = false;
                }
                index = 1;
            } else {
                negative = false;
            }
            // This coarse bound is used first. Once the accumulator drops below it, it is replaced
            // a single time by limit/10. Dropping below that second bound means multiplying by 10
            // would overflow.
            int limitBeforeMultiply = -59652323;
            int result = 0;
            while (index < length) {
                // Character.digit also accepts non-ASCII decimal digits.
                int digit = Character.digit((int) text.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (result < limitBeforeMultiply) {
                    if (limitBeforeMultiply != -59652323) {
                        return null;
                    }
                    limitBeforeMultiply = limit / 10;
                    if (result < limitBeforeMultiply) {
                        return null;
                    }
                }
                int shifted = result * 10;
                // Trace for "-2147483648": after nine digits the result is -214748364, which
                // equals limit/10. Then shifted is -2147483640 and limit+8 is also -2147483640, so
                // the check passes and the result becomes MIN_VALUE. The same text without '-' has
                // limit+8 = -2147483639, so it returns null.
                if (shifted < limit + digit) {
                    return null;
                }
                result = shifted - digit;
                index++;
            }
            // The result is negated only for positive text, so MIN_VALUE is never negated.
            return negative ? Integer.valueOf(result) : Integer.valueOf(-result);
        }
        return null;
    }

    // Digits are accumulated as a negative value so that the minimum value fits.
    public static Long parseLongOrNull(String text) {
        long initialLimit;
        Intrinsics.checkNotNullParameter(text, "<this>");
        CharsKt.checkRadix(10);
        int length = text.length();
        if (length != 0) {
            boolean negative;
            int index = 0;
            char charAt = text.charAt(0);
            int compared = Intrinsics.compare(charAt, 48);
            // Uses the same limits as the int version, widened: -Long.MAX_VALUE for positive text
            // and Long.MIN_VALUE after '-'.
            long limit = -9223372036854775807L;
            if (compared < 0) {
                if (length == 1) {
                    return null;
                }
                if (charAt != '+') {
                    if (charAt != '-') {
                        return null;
                    }
                    limit = Long.MIN_VALUE;
                    initialLimit = -256204778801521550L;
                    negative = true;
                } else {
                    initialLimit = -256204778801521550L;
                    negative = false;
                }
                index = 1;
            } else {
                negative = false;
                initialLimit = -256204778801521550L;
            }
            long limitValue = limit;
            long limitBeforeMultiply = initialLimit;
            long result = 0;
            for (; index < length; index++) {
                int digit = Character.digit((int) text.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (result < limitBeforeMultiply) {
                    // The coarse bound is replaced only once. If the accumulator is still below
                    // limit/10 after that, the next multiply would overflow.
                    if (limitBeforeMultiply != initialLimit) {
                        return null;
                    }
                    limitBeforeMultiply = limitValue / 10;
                    if (result < limitBeforeMultiply) {
                        return null;
                    }
                }
                long shifted = result * 10;
                long digitValue = digit;
                // For "9223372036854775808", shifted is -9223372036854775800 while limit+8 is
                // -9223372036854775799, so null is returned. With a leading '-', the same digits
                // yield Long.MIN_VALUE.
                if (shifted < limitValue + digitValue) {
                    return null;
                }
                result = shifted - digitValue;
            }
            return negative ? Long.valueOf(result) : Long.valueOf(-result);
        }
        return null;
    }
}
