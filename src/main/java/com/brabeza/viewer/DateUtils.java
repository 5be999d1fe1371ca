/*
 * Two static helpers with no state: one clears a calendar's time fields and, if asked, its day;
 * the other maps a zero-based month to its quarter.
 */
package com.brabeza.viewer;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Calendar helpers of the date filter. */
public class DateUtils
{

    /** Cuts the calendar to the start of its day, or of its month when toMonth. */
    public static void truncate(GregorianCalendar cal, boolean toMonth)
    {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if(toMonth)
            cal.set(Calendar.DAY_OF_MONTH, 1);
    }

    /** The quarter, 1 to 4, of a month 0 to 11. */
    public static int quarterOf(int month)
    {
        // Integer division groups the months in threes: month 4 gives 4/3+1 = 2. Values outside 0
        // to 11 are not checked.
        return month / 3 + 1;
    }
}
