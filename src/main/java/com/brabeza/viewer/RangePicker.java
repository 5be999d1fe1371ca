/*
 * Asks DatePicker for a pair of dates and keeps the answer in static fields that the getters read
 * after show returns.
 */
package com.brabeza.viewer;

import java.awt.Frame;
import java.util.Date;

/** A small modal dialog that asks for the first and last date of a range. */
public class RangePicker
{
    private static int result = 0;
    private static Date start = null;
    private static Date end = null;

    public static void show(Frame frame)
    {
        Date dates[] = DatePicker.ask(frame, "Date range", "From", "To");
        // A null array sets result 0 and both dates null; otherwise result is 1 with the two
        // dates; either way any earlier answer is replaced.
        result = dates == null ? 0 : 1;
        start = dates == null ? null : dates[0];
        end = dates == null ? null : dates[1];
    }

    public static int getResult()
    {
        return result;
    }

    public static Date getStart()
    {
        return start;
    }

    public static Date getEnd()
    {
        return end;
    }
}
