/*
 * Computes a half-open interval from a date and a unit's calendar field and tests whether a date
 * falls inside it.
 */
package com.brabeza.viewer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The span of one time unit that holds a date, e.g. the whole day of it.
 */
public class DateSpan {
    private final Date start;
    private final Date end;

    public DateSpan(Date date, TimeUnit unit) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        // The date is always cut to midnight, never to the first of the month, so 15 March 10:00
        // with a month field gives 15 March 00:00 up to 15 April 00:00.
        DateUtils.truncate(c, false);
        start = c.getTime();
        c.add(unit.calendarField, 1);
        end = c.getTime();
    }

    public boolean contains(Date d) {
        // A null date is never contained, and the end instant itself is excluded.
        return null != d && !d.before(start) && d.before(end);
    }
}
