/*
 * Checks DateUtil's date arithmetic, XML date-time text, range tests and calendar facts under a
 * time zone with daylight saving. Differences in days and hours are expected on the wall clock, so
 * spans across a clock change still come out as whole units. Each failure kind of the XML parser
 * is pinned to its own exception type.
 */
package ru.pritazo.ksenofontova.jina.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class DateUtilTest {

    /** A zone with daylight saving time, set before MainParameters reads the default. */
    @BeforeClass
    public static void useBerlinTime() {
        // The default zone stays changed for any test class that runs later in the same JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @Test
    public void differencesCountWallClockDaysAndHoursAcrossDst() {
        // Clocks went forward on 29 March 2026: the span below is 47 real hours.
        assertEquals(2, DateUtil.getDaysDiff(DateUtil.newDate(2026, 2, 30), DateUtil.newDate(2026, 2, 28)));
        // The two times are one hour apart yet one calendar day apart, so days are counted by
        // date, not by elapsed 24-hour spans; the result is negative when the first argument is
        // earlier.
        assertEquals(-1, DateUtil.getDaysDiff(DateUtil.newDate(2026, 0, 1, 23, 30), DateUtil.newDate(2026, 0, 2, 0, 30)));
        // On the clock-change day only one real hour passes from 1:00 to 3:00, yet the difference
        // is 2, so hours follow the wall clock.
        assertEquals(2, DateUtil.getHoursDiff(DateUtil.newDate(2026, 2, 29, 3, 0), DateUtil.newDate(2026, 2, 29, 1, 0)));
        // Forty-five minutes give 0 even though the hour fields differ by one: partial hours are
        // dropped.
        assertEquals(0, DateUtil.getHoursDiff(DateUtil.newDate(2026, 0, 1, 10, 30), DateUtil.newDate(2026, 0, 1, 9, 45)));
    }

    @Test
    public void xmlDateTimeGoesBothWaysAndRefusesBadText() throws Exception {
        Date date = DateUtil.newDate(2026, 11, 31, 23, 59);
        // Month index 11 prints as 12, since Calendar months count from 0 and the XML text from 1;
        // seconds are always written.
        assertEquals("2026-12-31T23:59:00", DateUtil.formatToXMLDateTime(date));
        // A date with milliseconds, as the current time has, leaves none in the next parsed one.
        DateUtil.getDay(new Date(date.getTime() + 500));
        assertEquals(date, DateUtil.parseFromXMLDateTime("2026-12-31T23:59:00"));

        // Three bad inputs give three different exception types: an out-of-range month, non-digit
        // text and text too short to hold a time, so a caller must handle each.
        assertThrows(IllegalArgumentException.class, () -> DateUtil.parseFromXMLDateTime("2026-13-01T00:00:00"));
        assertThrows(ParseException.class, () -> DateUtil.parseFromXMLDateTime("2026-xx-01T00:00:00"));
        // A string without the time part runs past its end, which shows the parser reads fixed
        // character positions.
        assertThrows(StringIndexOutOfBoundsException.class, () -> DateUtil.parseFromXMLDateTime("2026-01-01"));
    }

    @Test
    public void rangesHaveOpenEndsAndWholeDays() {
        Date morning = DateUtil.newDate(2026, 4, 10, 8, 0);
        Date evening = DateUtil.newDate(2026, 4, 10, 20, 0);
        Date nextDay = DateUtil.newDate(2026, 4, 11);
        // A null bound leaves that side open; both null accept any date.
        assertTrue(DateUtil.isInRange(morning, null, null));
        // Evening lies after the max bound's time yet on the same day, and still counts: bounds
        // are compared by whole day.
        assertTrue(DateUtil.isInRange(evening, null, morning));
        assertFalse(DateUtil.isInRange(nextDay, null, evening));
        assertTrue(DateUtil.isInRange(morning, evening, null));
        assertFalse(DateUtil.isInRange(morning, nextDay, null));
        // A min and max on the same day take in every time of that day.
        assertTrue(DateUtil.isInRange(evening, morning, morning));
    }

    @Test
    public void weekendsAndMonthLengths() {
        // Two consecutive weekend days and the working day after them.
        assertTrue(DateUtil.isWeekend(DateUtil.newDate(2026, 11, 19)));
        assertTrue(DateUtil.isWeekend(DateUtil.newDate(2026, 11, 20)));
        assertFalse(DateUtil.isWeekend(DateUtil.newDate(2026, 11, 21)));
        // February has 29 days in a leap year and 28 otherwise; month index 0 gives 31 even on its
        // last day.
        assertEquals(29, DateUtil.getDaysInMonth(DateUtil.newDate(2024, 1, 15)));
        assertEquals(28, DateUtil.getDaysInMonth(DateUtil.newDate(2026, 1, 15)));
        assertEquals(31, DateUtil.getDaysInMonth(DateUtil.newDate(2026, 0, 31)));
    }
}
