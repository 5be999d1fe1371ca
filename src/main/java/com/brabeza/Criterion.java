/*
 * Builds, serialises and evaluates conditions on entry fields. The static factories wrap a single
 * criterion on EntryTarget.DATE in a list. format and parse turn such lists into brace-delimited
 * text and back. matches checks an entry against a list and passes when any one criterion passes.
 * Long bounds are resolved against startOfToday each time matches runs, so one saved list covers a
 * different window on another day.
 */
package com.brabeza;

import com.brabeza.viewer.DateUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/** One condition of the filter toolbar on a field of an entry; a list of them is an OR. */
public class Criterion
{
    /*
     * EQUALS: the field equals value1.
     * BETWEEN: a date from value1 to value2; an inclusive range takes the bounds in, an exclusive one leaves them out.
     * OUTSIDE (a "distinct" range): every date that the same BETWEEN range leaves out, before value1 or after value2.
     * A Date bound is fixed; a Long bound is an offset in milliseconds from the start of the current day,
     * so a relative range moves with the day.
     * WITHIN_LAST: a date in the value1 (Long) milliseconds up to now.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final int field;
    private final Operator op;
    private final Object value1;
    private final Object value2;
    private final boolean inclusive;

    public Criterion(int field, Operator op, Object value1, Object value2, boolean inclusive)
    {
        this.field = field;
        this.op = op;
        this.value1 = value1;
        this.value2 = value2;
        this.inclusive = inclusive;
    }

    public static LinkedList<Criterion> customRange(Date start, Date end)
    {
        return fixedRange(start, end, true);
    }

    public static LinkedList<Criterion> customExclusiveRange(Date start, Date end)
    {
        return fixedRange(start, end, false);
    }

    public static LinkedList<Criterion> fixedRange(Date start, Date end, boolean inclusive)
    {
        return dates(Operator.BETWEEN, start, end, inclusive);
    }

    /** mode 2: inclusive, 3: exclusive. */
    public static LinkedList<Criterion> relativeRange(int mode, Date start, Date end)
    {
        // Any mode other than 2 gives an exclusive range. Example: a range picked as today 08:00
        // to 17:00 is stored as two offsets, so it means 08:00 to 17:00 of whatever day matches is
        // evaluated.
        return dates(Operator.BETWEEN, offset(start), offset(end), mode == 2);
    }

    public static LinkedList<Criterion> fixedDistinctRange(Date start, Date end)
    {
        // Always inclusive, so the bound instants count as inside the range and OUTSIDE does not
        // match them.
        return dates(Operator.OUTSIDE, start, end, true);
    }

    public static LinkedList<Criterion> relativeDistinctRange(Date start, Date end)
    {
        return dates(Operator.OUTSIDE, offset(start), offset(end), true);
    }

    public static LinkedList<Criterion> onDate(Date date)
    {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        DateUtils.truncate(c, false);
        Date start = c.getTime();
        // The end is the truncated start plus one calendar day, less one millisecond. The range is
        // inclusive, so the next day's start falls outside it.
        c.add(Calendar.DATE, 1);
        c.add(Calendar.MILLISECOND, -1);
        return fixedRange(start, c.getTime(), true);
    }

    public static LinkedList<Criterion> last24Hours()
    {
        // DAY is 86,400,000 ms. WITHIN_LAST keeps its span as a Long in value1 and has no second
        // bound.
        return dates(Operator.WITHIN_LAST, DAY, null, true);
    }

    public static LinkedList<Criterion> last7Days()
    {
        return dates(Operator.WITHIN_LAST, 7 * DAY, null, true);
    }

    public static LinkedList<Criterion> last30Days()
    {
        return dates(Operator.WITHIN_LAST, 30 * DAY, null, true);
    }

    public static LinkedList<Criterion> last90Days()
    {
        return dates(Operator.WITHIN_LAST, 90 * DAY, null, true);
    }

    public static LinkedList<Criterion> last365Days()
    {
        return dates(Operator.WITHIN_LAST, 365 * DAY, null, true);
    }

    public static LinkedList<Criterion> allTime()
    {
        // IS_ANY_VALUE passes every entry, even one without a date.
        return dates(Operator.IS_ANY_VALUE, null, null, true);
    }

    private static LinkedList<Criterion> dates(Operator op, Object value1, Object value2, boolean inclusive)
    {
        LinkedList<Criterion> list = new LinkedList<Criterion>();
        list.add(new Criterion(EntryTarget.DATE, op, value1, value2, inclusive));
        return list;
    }

    private static long startOfToday()
    {
        GregorianCalendar c = new GregorianCalendar();
        DateUtils.truncate(c, false);
        return c.getTimeInMillis();
    }

    private static Long offset(Date d)
    {
        // Example: a date three hours after startOfToday gives 10,800,000, which bound later adds
        // back onto the start of the day it is evaluated on.
        return d.getTime() - startOfToday();
    }

    private static long bound(Object v)
    {
        // A Long is read as an offset from startOfToday; any other value is cast to Date.
        return v instanceof Long ? startOfToday() + (Long)v : ((Date)v).getTime();
    }

    /** The criteria of a group's resources, of the text that format wrote, or of a resource name; "" is any value. */
    public static LinkedList<Criterion> parse(String text, boolean isGroup, ProjectModel p)
    {
        LinkedList<Criterion> list = new LinkedList<Criterion>();
        if(isGroup)
        {
            // Adds one EQUALS per resource of the group. A group with no resources yields an empty
            // list, which matches treats as matching every entry.
            for(String name : p.getResourcesOfGroup(text))
                list.add(new Criterion(EntryTarget.RESOURCE, Operator.EQUALS, name, null, true));
        } else
        if(text == null || text.isEmpty())
            list.add(new Criterion(0, Operator.IS_ANY_VALUE, null, null, true));
        else
            try
            {
                // readList throws a RuntimeException on anything outside its own format, including
                // a bad number or operator name. The whole text is then taken as one resource
                // name.
                return readList(text);
            }
            catch(RuntimeException notFormatted)
            {
                list.add(new Criterion(EntryTarget.RESOURCE, Operator.EQUALS, text, null, true));
            }
        return list;
    }

    /** Writes each criterion as {field operator value1 value2 inclusive}. */
    public static String format(List<Criterion> list)
    {
        StringBuilder sb = new StringBuilder();
        if(list != null)
            for(Criterion c : list)
                sb.append('{').append(c.field).append(' ').append(c.op).append(' ').append(write(c.value1))
                    .append(' ').append(write(c.value2)).append(' ').append(c.inclusive).append('}');
        return sb.toString();
    }

    public static boolean matches(List<Criterion> list, EntryTarget e)
    {
        // A null or empty list passes every entry.
        if(list == null || list.isEmpty())
            return true;
        for(Criterion c : list)
            if(c.matches(e))
                return true;
        return false;
    }

    private boolean matches(EntryTarget e)
    {
        Object v = e.getField(field);
        // This is checked before the field's type, so IS_ANY_VALUE passes even when the field is
        // missing.
        if(op == Operator.IS_ANY_VALUE)
            return true;
        if(op == Operator.EQUALS)
            return Objects.equals(value1, v);
        // Every remaining operator needs a Date field; any other value fails.
        if(!(v instanceof Date))
            return false;
        long t = ((Date)v).getTime();
        if(op == Operator.WITHIN_LAST)
        {
            long now = System.currentTimeMillis();
            // Dates later than now fail. Example: last24Hours passes t when now minus 86,400,000
            // <= t <= now.
            return t <= now && t >= now - (Long)value1;
        }
        long lo = bound(value1);
        long hi = bound(value2);
        boolean in = inclusive ? lo <= t && t <= hi : lo < t && t < hi;
        // OUTSIDE is the negation of the BETWEEN test. With lo 100, hi 200 and inclusive set, t =
        // 200 passes BETWEEN and fails OUTSIDE; t = 201 does the reverse.
        return in == (op == Operator.BETWEEN);
    }

    private static LinkedList<Criterion> readList(String text)
    {
        if(!text.startsWith("{") || !text.endsWith("}"))
            throw new IllegalArgumentException(text);
        LinkedList<Criterion> list = new LinkedList<Criterion>();
        // Splitting on }{ works because write URL-encodes strings, so no value contains a raw
        // brace or space.
        for(String item : text.substring(1, text.length() - 1).split("\\}\\{"))
        {
            // The -1 limit keeps empty trailing tokens, so a short item fails the length check
            // instead of losing tokens.
            String t[] = item.split(" ", -1);
            if(t.length != 5 || !t[4].matches("true|false"))
                throw new IllegalArgumentException(item);
            list.add(new Criterion(Integer.parseInt(t[0]), Operator.valueOf(t[1]), read(t[2]), read(t[3]), Boolean.parseBoolean(t[4])));
        }
        return list;
    }

    private static String write(Object v)
    {
        if(v == null)
            return "-";
        if(v instanceof Date)
            return "d" + ((Date)v).getTime();
        if(v instanceof Long)
            return "l" + v;
        if(v instanceof Integer)
            return "i" + v;
        // URLEncoder turns spaces into + and braces into percent escapes, which keeps the
        // separators used by format unambiguous.
        return "s" + URLEncoder.encode(v.toString(), StandardCharsets.UTF_8);
    }

    private static Object read(String s)
    {
        // An empty token makes substring throw, and parse catches that like any other format
        // error.
        String rest = s.substring(1);
        switch(s.charAt(0))
        {
        case 'd':
            return new Date(Long.parseLong(rest));
        case 'l':
            return Long.valueOf(rest);
        case 'i':
            return Integer.valueOf(rest);
        case 's':
            return URLDecoder.decode(rest, StandardCharsets.UTF_8);
        default:
            // Only the exact token - stands for null.
            if(!s.equals("-"))
                throw new IllegalArgumentException(s);
            return null;
        }
    }
}
