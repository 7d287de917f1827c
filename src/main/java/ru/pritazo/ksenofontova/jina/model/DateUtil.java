package ru.pritazo.ksenofontova.jina.model;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import ru.pritazo.ksenofontova.jina.MainParameters;

/** Daytime-tools. All methods should be static. */
public class DateUtil {

	private DateUtil() {
	}

	/**
	 * Every method below shares this one calendar and overwrites its fields on each call. No call
	 * may rely on state left by another, and calls must not run on several threads at once.
	 */
	private static final GregorianCalendar ourCalendar = new GregorianCalendar(
			MainParameters.CurrentTimeZone, MainParameters.CurrentLocale);

	private static final DateFormatSymbols ourDateFormatSymbols = new DateFormatSymbols(
			MainParameters.CurrentLocale);

	static {
		// With lenient mode off, an out-of-range field such as month 12 or day 32 makes getTime
		// throw IllegalArgumentException instead of rolling over into the next month.
		ourCalendar.setLenient(false);
	}

	/**
	 * Returns count of days for given month (from "currentMonthDate"). To check
	 * leap years.
	 */
	public static final int getDaysInMonth(Date currentMonthDate) {
		ourCalendar.setTime(currentMonthDate);
		// Adding a month clamps the day, so Jan 31 becomes Feb 28. Day 1 then gives Feb 1, and
		// minus one day gives Jan 31, so the result is 31. Starting from Feb 15, 2024 gives Mar 1,
		// then Feb 29, so the result is 29.
		ourCalendar.add(Calendar.MONTH, 1);
		ourCalendar.set(Calendar.DAY_OF_MONTH, 1);
		ourCalendar.add(Calendar.DAY_OF_MONTH, -1);
		return ourCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/** Return true if the date given is on Saturday or Sunday.*/
	public static boolean isWeekend(Date date) {
		ourCalendar.setTime(date);
		int dayOfWeek = ourCalendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
			return true;
		}
		return false;
	}

	/** Returns the current date and time. */
	public static Date getToday() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Creates a date with no time value.
	 * 
	 * @param year -
	 *            year since 0.
	 * @param month -
	 *            month 0-11.
	 * @param day -
	 *            day in month 1-31.
	 * @return new Date.
	 */
	public static Date newDate(int year, int month, int day) {
		// Clearing first zeroes hour, minute, second and millisecond, so the result is midnight
		// and no time left from an earlier call carries over.
		ourCalendar.clear();
		ourCalendar.set(year, month, day);
		return ourCalendar.getTime();
	}

	/**
	 * Creates a date with a time value.
	 * 
	 * @param hourOfDay -
	 *            24-hour clock 0-23
	 * @param minute -
	 *            0-59
	 * @return new Date.
	 */
	public static Date newDate(int year, int month, int day, int hourOfDay,
			int minute) {
		ourCalendar.clear();
		ourCalendar.set(year, month, day, hourOfDay, minute);
		return ourCalendar.getTime();
	}

	/** Returns count of whole difference between two days. dayFirst - dayLast. */
	public static int getDaysDiff(Date dayFirst, Date dayLast) {
		// Both dates are cut to midnight, so only the calendar days count. The result is dayFirst
		// minus dayLast, so it is negative when dayFirst is earlier.
		ourCalendar.setTime(dayFirst);

		ourCalendar.set(Calendar.HOUR_OF_DAY, 0);
		ourCalendar.set(Calendar.MINUTE, 0);
		ourCalendar.set(Calendar.SECOND, 0);
		ourCalendar.set(Calendar.MILLISECOND, 0);
		// Adding the DST offset keeps a span across a DST switch at whole days. Midnight before
		// the spring switch to midnight after it is 23 real hours, and the 1-hour offset on the
		// later date brings it to 24 hours, which is 1 day.
		int dstOffsetFirst = ourCalendar.get(Calendar.DST_OFFSET);
		long timeFirstInMs = ourCalendar.getTimeInMillis() + dstOffsetFirst;

		ourCalendar.setTime(dayLast);
		ourCalendar.set(Calendar.HOUR_OF_DAY, 0);
		ourCalendar.set(Calendar.MINUTE, 0);
		ourCalendar.set(Calendar.SECOND, 0);
		ourCalendar.set(Calendar.MILLISECOND, 0);
		int dstOffsetSecond = ourCalendar.get(Calendar.DST_OFFSET);
		long timeSecondInMs = ourCalendar.getTimeInMillis() + dstOffsetSecond;
		long timeDiffInMs = timeFirstInMs - timeSecondInMs;
		// This is 86,400,000 ms, which fits in an int.
		long msInDay = 1000 * 60 * 60 * 24;
		return (int) (timeDiffInMs / msInDay);
	}

	/** Returns count of whole difference between two times. timeFirst - timeLast. */
	public static int getHoursDiff(Date timeFirst, Date timeLast) {
		ourCalendar.setTime(timeFirst);

		// Only seconds and milliseconds are cleared, so minutes still count. Division truncates
		// toward zero: 10:30 minus 09:45 is 45 minutes, which gives 0.
		ourCalendar.set(Calendar.SECOND, 0);
		ourCalendar.set(Calendar.MILLISECOND, 0);
		int dstOffsetFirst = ourCalendar.get(Calendar.DST_OFFSET);
		long timeFirstInMs = ourCalendar.getTimeInMillis() + dstOffsetFirst;

		ourCalendar.setTime(timeLast);
		ourCalendar.set(Calendar.SECOND, 0);
		ourCalendar.set(Calendar.MILLISECOND, 0);
		int dstOffsetSecond = ourCalendar.get(Calendar.DST_OFFSET);
		long timeSecondInMs = ourCalendar.getTimeInMillis() + dstOffsetSecond;
		long timeDiffInMs = timeFirstInMs - timeSecondInMs;
		long msInHour = 1000 * 60 * 60;
		return (int) (timeDiffInMs / msInHour);
	}

	/** Sets only time for Date. The day remains the same. */
	public static Date setTime(Date date, int hourOfDay, int minute) {
		// Seconds and milliseconds of the given date are kept.
		ourCalendar.setTime(date);
		ourCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		ourCalendar.set(Calendar.MINUTE, minute);
		return ourCalendar.getTime();
	}

	/**
	 * Adds count of days. May be negative if you want days subtract.
	 */
	public static Date addDays(Date date, int daysCount) {
		ourCalendar.setTime(date);
		ourCalendar.add(Calendar.DAY_OF_MONTH, daysCount);
		return ourCalendar.getTime();
	}

	/** Returns year of date. */
	public static int getYear(Date date) {
		ourCalendar.setTime(date);
		return ourCalendar.get(Calendar.YEAR);
	}

	/** Returns month as integer field (0-11). */
	public static int getMonth(Date date) {
		ourCalendar.setTime(date);
		return ourCalendar.get(Calendar.MONTH);
	}

	/** Returns day as integer field (1-31). */
	public static int getDay(Date date) {
		ourCalendar.setTime(date);
		return ourCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/** Returns a day of the week as a integer field according to the current locale. */
	public static int getDayOfWeek(Date date) {
		ourCalendar.setTime(date);
		return ourCalendar.get(Calendar.DAY_OF_WEEK);
	}

	/** Returns a day of the week as a string according to the current locale. */
	public static String getDayOfWeekString(Date date) {
		ourCalendar.setTime(date);
		// The weekday names are indexed by the Calendar constants SUNDAY=1 to SATURDAY=7, so
		// DAY_OF_WEEK can index the array directly.
		return ourDateFormatSymbols.getWeekdays()[ourCalendar
				.get(Calendar.DAY_OF_WEEK)];
	}

	/** Returns a month as a string according to the current locale. */
	public static String getMonthString(Date date) {
		ourCalendar.setTime(date);
		// Month names are indexed 0-11, matching Calendar.MONTH.
		return ourDateFormatSymbols.getMonths()[ourCalendar.get(Calendar.MONTH)];
	}

	/** Returns a short month as a string according to the current locale. */
	public static String getShortMonthString(Date date) {
		ourCalendar.setTime(date);
		return ourDateFormatSymbols.getShortMonths()[ourCalendar
				.get(Calendar.MONTH)];
	}

	/** Returns a short day of the week as a string according to the current locale. */
	public static String getShortDayOfWeekString(Date date) {
		ourCalendar.setTime(date);
		return ourDateFormatSymbols.getShortWeekdays()[ourCalendar
				.get(Calendar.DAY_OF_WEEK)];
	}

	/** Returns a time like a string according to the current locale.*/
	public static String getTimeString(Date time) {
		// A new formatter is built on each call, so no formatter is shared between calls.
		DateFormat df = DateFormat.getTimeInstance(
				DateFormat.SHORT, MainParameters.CurrentLocale);
		return df.format(time);
	}

	/** Return hours value as integer field (0 - 23) format. */
	public static int getHour(Date time) {
		ourCalendar.setTime(time);
		return ourCalendar.get(Calendar.HOUR_OF_DAY);

	}

	/** Return minutes as integer field (0 - 59). */
	public static int getMinute(Date time) {
		ourCalendar.setTime(time);
		return ourCalendar.get(Calendar.MINUTE);

	}

	public static String getDateString(Date date) {
		DateFormat dateFormat = DateFormat.getDateInstance(
				DateFormat.SHORT, MainParameters.CurrentLocale);
		return dateFormat.format(date);
	}

	/** Parses a date-time of the form yyyy-MM-ddTHH:mm:ss. */
	public static Date parseFromXMLDateTime(String dateTimeStr)
			throws ParseException {
		// Fields are read from fixed positions. The separators at indexes 4, 7, 10, 13 and 16 are
		// never checked. Input shorter than 19 characters throws StringIndexOutOfBoundsException,
		// and a field without leading digits throws ParseException.
		NumberFormat nf = NumberFormat.getIntegerInstance();
		// Clearing first leaves no millisecond from an earlier call in the parsed date.
		ourCalendar.clear();
		ourCalendar.set(Calendar.YEAR, nf.parse(
				dateTimeStr.substring(0, 4)).intValue());

		// The text holds months 1-12, while Calendar uses 0-11.
		ourCalendar.set(Calendar.MONTH, nf.parse(
				dateTimeStr.substring(5, 7)).intValue() - 1);

		ourCalendar.set(Calendar.DAY_OF_MONTH, nf.parse(
				dateTimeStr.substring(8, 10)).intValue());

		ourCalendar.set(Calendar.HOUR_OF_DAY, nf.parse(
				dateTimeStr.substring(11, 13)).intValue());

		ourCalendar.set(Calendar.MINUTE, nf.parse(
				dateTimeStr.substring(14, 16)).intValue());

		ourCalendar.set(Calendar.SECOND, nf.parse(
				dateTimeStr.substring(17, 19)).intValue());

		// A field out of range, such as month 13, throws IllegalArgumentException here because the
		// calendar is not lenient.
		return ourCalendar.getTime();
	}

	/** Formats a date-time as yyyy-MM-ddTHH:mm:ss. */
	public static String formatToXMLDateTime(Date date) {
		// %tF gives yyyy-MM-dd and %tT gives HH:mm:ss on a 24-hour clock. 1$ makes both
		// conversions use the single date argument.
		return String.format("%1$tFT%1$tT", date);
	}

	/** Checks if the date is in range [rangeBegin; rangeEnd]. */
	public static boolean isInRange(Date checkedDate, Date rangeBegin,
			Date rangeEnd) {

		// A null bound leaves that side open. Both ends are inclusive and compared by whole days,
		// so the time of day is ignored.
		boolean result = false;
		if (rangeBegin == null) {
			if (rangeEnd == null) {
				// rangeBegin: -infinity, rangeEnd: +infinity. TRUE.
				result = true;
			} else {
				result = (getDaysDiff(checkedDate, rangeEnd) <= 0);
			}
		} else {
			if (rangeEnd == null) {
				result = (getDaysDiff(rangeBegin, checkedDate) <= 0);
			} else {
				result = (getDaysDiff(rangeBegin, checkedDate) <= 0)
						&& (getDaysDiff(checkedDate, rangeEnd) <= 0);
			}
		}
		return result;
	}
}
