/*
 * Checks the criterion factories by asking whether a probe entry with a given date satisfies a
 * list of criteria. It covers fixed and relative ranges, rolling windows ending now, and the parse
 * and format round trip against a project's resources. Months passed to time are zero-based, so 4
 * means May, and all times use the default time zone.
 */
package com.brabeza;

import static org.junit.Assert.*;

import com.brabeza.viewer.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class CriterionTest
{
    private static final long HOUR = 3600000L;

    /**
     * Builds a probe entry whose date field is set to the given instant.
     */
    private static EntryTarget at(long millis)
    {
        EntryTarget e = new EntryTarget(1);
        e.setField(EntryTarget.DATE, new Date(millis));
        return e;
    }

    private static boolean in(List<Criterion> list, long millis)
    {
        return Criterion.matches(list, at(millis));
    }

    private static long time(int y, int m, int d, int h, int min, int s)
    {
        return new GregorianCalendar(y, m, d, h, min, s).getTimeInMillis();
    }

    @Test
    public void rangesAtAFixedDate()
    {
        GregorianCalendar now = new GregorianCalendar(2024, Calendar.MAY, 15, 10, 30);
        GregorianCalendar day = (GregorianCalendar)now.clone();
        // Truncating with false moves the copy back to 00:00:00 on 15 May, as the assertion
        // checks.
        DateUtils.truncate(day, false);
        assertEquals(time(2024, 4, 15, 0, 0, 0), day.getTimeInMillis());
        Date endOfDay = new Date(time(2024, 4, 15, 23, 59, 59));
        // With true both ends count, so midnight and 23:59:59 match while midnight of the 16th
        // does not.
        List<Criterion> today = Criterion.fixedRange(day.getTime(), endOfDay, true);
        assertTrue(in(today, day.getTimeInMillis()) && in(today, endOfDay.getTime()));
        assertFalse(in(today, time(2024, 4, 16, 0, 0, 0)));
        // With false the start itself falls out, yet 10:30 inside the day still matches.
        List<Criterion> todayExclusive = Criterion.fixedRange(day.getTime(), endOfDay, false);
        assertFalse(in(todayExclusive, day.getTimeInMillis()));
        assertTrue(in(todayExclusive, now.getTimeInMillis()));
        // The distinct range is the complement: 23:00 on the 14th and midnight on the 16th match,
        // 10:30 on the 15th does not.
        List<Criterion> notToday = Criterion.fixedDistinctRange(day.getTime(), endOfDay);
        assertTrue(in(notToday, time(2024, 4, 14, 23, 0, 0)) && in(notToday, time(2024, 4, 16, 0, 0, 0)));
        assertFalse(in(notToday, now.getTimeInMillis()));
        // the week from Monday 13 May to Sunday 19 May
        List<Criterion> week = Criterion.fixedRange(new Date(time(2024, 4, 13, 0, 0, 0)), new Date(time(2024, 4, 19, 23, 59, 59)), true);
        assertTrue(in(week, time(2024, 4, 19, 22, 0, 0)));
        assertFalse(in(week, time(2024, 4, 12, 22, 0, 0)));
        GregorianCalendar month = (GregorianCalendar)now.clone();
        DateUtils.truncate(month, true);
        assertEquals(time(2024, 4, 1, 0, 0, 0), month.getTimeInMillis());
        // quarterOf takes a zero-based Calendar month and returns quarters 1 to 4.
        assertEquals(1, DateUtils.quarterOf(Calendar.MARCH));
        assertEquals(2, DateUtils.quarterOf(Calendar.APRIL));
        assertEquals(4, DateUtils.quarterOf(Calendar.DECEMBER));
        // onDate covers the whole calendar day of the instant: the last second of the 15th
        // matches, that of the 14th does not.
        List<Criterion> onDay = Criterion.onDate(now.getTime());
        assertTrue(in(onDay, time(2024, 4, 15, 23, 59, 59)));
        assertFalse(in(onDay, time(2024, 4, 14, 23, 59, 59)));
    }

    @Test
    public void relativeRangesFollowToday()
    {
        // Built from the real clock, so these checks run against whatever day the test runs on.
        GregorianCalendar day = new GregorianCalendar();
        DateUtils.truncate(day, false);
        Date start = day.getTime();
        Date end = new Date(start.getTime() + 24 * HOUR - 1000);
        long now = System.currentTimeMillis();
        // With first argument 2 the range includes the start of today and with 3 it does not; 48
        // hours ago lies outside the former but inside the distinct range.
        assertTrue(in(Criterion.relativeRange(2, start, end), start.getTime()));
        assertFalse(in(Criterion.relativeRange(3, start, end), start.getTime()));
        assertFalse(in(Criterion.relativeRange(2, start, end), now - 48 * HOUR));
        assertTrue(in(Criterion.relativeDistinctRange(start, end), now - 48 * HOUR));
    }

    @Test
    public void lastDaysEndNow()
    {
        long now = System.currentTimeMillis();
        // The window ends at the current time: an hour ago matches, while 25 hours ago and an hour
        // ahead do not.
        assertTrue(in(Criterion.last24Hours(), now - HOUR));
        assertFalse(in(Criterion.last24Hours(), now - 25 * HOUR));
        assertFalse(in(Criterion.last24Hours(), now + HOUR));
        assertTrue(in(Criterion.last7Days(), now - 6 * 24 * HOUR));
        assertFalse(in(Criterion.last7Days(), now - 8 * 24 * HOUR));
        assertTrue(in(Criterion.last365Days(), now - 300 * 24 * HOUR));
        assertTrue(in(Criterion.allTime(), 0));
        // An entry with no date set does not fall in the 30-day window.
        EntryTarget undated = new EntryTarget(2);
        assertFalse(Criterion.matches(Criterion.last30Days(), undated));
    }

    @Test
    public void formatAndParseRoundTrip()
    {
        ProjectModel p = new ProjectModel();
        p.getResources().add(new ResourceEntry("Ann {1 EQUALS} x", "Team A"));
        p.getResources().add(new ResourceEntry("Bob", "Team A"));
        p.getResources().add(new ResourceEntry("Cid", ""));
        // With true the group name Team A is read as its resources, so Bob matches and Cid, whose
        // group is empty, does not.
        LinkedList<Criterion> group = Criterion.parse("Team A", true, p);
        EntryTarget e = new EntryTarget(3);
        e.setField(EntryTarget.RESOURCE, "Bob");
        assertTrue(Criterion.matches(group, e));
        e.setField(EntryTarget.RESOURCE, "Cid");
        assertFalse(Criterion.matches(group, e));
        LinkedList<Criterion> mixed = new LinkedList<Criterion>(group);
        mixed.add(new Criterion(EntryTarget.LEVEL, Operator.EQUALS, 2, null, true));
        mixed.addAll(Criterion.relativeRange(3, new Date(), new Date()));
        mixed.addAll(Criterion.customRange(new Date(5), new Date(9)));
        mixed.addAll(Criterion.last90Days());
        // The text formatCriteria writes must come back unchanged through parse and format, across
        // group, level, relative, custom and rolling criteria.
        String text = p.formatCriteria(mixed);
        assertEquals(text, Criterion.format(Criterion.parse(text, false, p)));
        e.setField(EntryTarget.LEVEL, 2);
        assertTrue(Criterion.matches(Criterion.parse(text, false, p), e));
        // any text that format did not write is a resource name
        assertTrue(Criterion.matches(Criterion.parse("Cid", false, p), e));
        assertEquals("{5 EQUALS s%7Bbad%7D - true}", Criterion.format(Criterion.parse("{bad}", false, p)));
        // Empty text parses to criteria that this entry satisfies.
        assertTrue(Criterion.matches(Criterion.parse("", false, p), e));
    }
}
