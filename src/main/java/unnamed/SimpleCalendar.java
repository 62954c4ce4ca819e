/*
 * Single, serializable calendar offering a Gregorian leap-year test.
 */
package unnamed;

import java.io.Serializable;

public final class SimpleCalendar extends BaseCalendar implements Serializable {
    private static final long serialVersionUID = -1440403870442975015L;
    public static final SimpleCalendar INSTANCE = new SimpleCalendar();

    public static boolean isLeapYear(long n) {
        // (3 & n) == 0 is divisibility by 4, also for negative years; so 1900 is not a leap year
        // and 2000 is.
        return (3 & n) == 0 && (n % 100 != 0 || n % 400 == 0);
    }

    private Object readResolve() {
        // Deserializing returns INSTANCE, so only one SimpleCalendar exists.
        return INSTANCE;
    }

    public SimpleCalendar() {
        super(0);
    }
}
