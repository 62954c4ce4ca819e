/*
 * Breaks an epoch-millisecond instant into GMT calendar fields and packs them into a DateTime.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TimeUtils {
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");


    /**
     * A null argument leaves the Calendar at the current time. Locale.ROOT keeps the calendar's
     * week rules independent of the device locale.
     */
    public static final DateTime fromMillis(Long totalMillis) {
        Calendar cal = Calendar.getInstance(GMT_ZONE, Locale.ROOT);
        if (totalMillis != null) cal.setTimeInMillis(totalMillis);
        // In GMT both offsets are 0, so milliseconds equals the calendar's epoch time.
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        int sec = cal.get(Calendar.SECOND);
        int min = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int calDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar's DAY_OF_WEEK starts at Sunday = 1; shift it so that Monday maps to index 0.
        int[] dow = CalendarConstants.convert(7);
        // Monday is 2 in Calendar, and (2 + 5) % 7 = 0. Sunday is 1 and lands on 6.
        int weekOfDay = dow[(calDayOfWeek + 5) % 7];
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int[] moy = CalendarConstants.convert(12);
        // Calendar.MONTH is zero-based, so January reads slot 0 of the twelve-entry table.
        int month = moy[cal.get(Calendar.MONTH)];
        int year = cal.get(Calendar.YEAR);
        long milliseconds = cal.getTimeInMillis() + offset;
        return new DateTime(sec, min, hour, weekOfDay, dayOfMonth, dayOfYear, month, year, milliseconds);
    }
}
