/*
 * Converts between DateTime values and a table-driven calendar covering years 1318 to 1450. Each
 * table row is indexed by year minus 1318 and holds a bit mask of 30-day months plus that year's
 * start date as year, month and day. getDatePart finds the row that starts on or before a date,
 * then walks months by the mask. getTicksFromDate walks forward from a row's start to produce an
 * absolute day count, and minDate and maxDate bound the accepted dates.
 */
package a.a.a.x5.b.a.calendar;

import app.fax.tasks.Marker;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.TimeSpan;
import app.calendar.CalendarTables;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;

@Marker
public class UmAlQuraCalendar extends Calendar2 {
	private static final int[][] monthTable = CalendarTables.getUmAlQuraTable();

	private static DateTime minDate = new DateTime(1900, 4, 30);
	private static DateTime maxDate;

	static {
		DateTime nextTick = new DateTime(2029, 5, 13, 23, 59, 59, 999);
		// The last millisecond sits 9,990,000 ticks into its second, so adding 9999 lands on the
		// final tick before the next day.
		maxDate = new DateTime(nextTick.toTicks() + 9999);
	}

	private static void checkTicks(long ticks) {
		if (maxDate.toTicks() < ticks || minDate.toTicks() > ticks)
			throw new ArgumentOutOfRangeException("time");
	}

	/**
	 * Returns a day count from CalendarTables.getAbsoluteDays, not ticks; getDateTime multiplies
	 * it by 864,000,000,000 ticks per day.
	 */
	private static long getTicksFromDate(int y, int m, int d) {
		int[] iy = new int[1], im = new int[1], id = new int[1];
		y = y - 1318;
		int days = d - 1;

		DateTime date = toDateFromRow(monthTable[y]);
		int monthDays = monthTable[y][0];

		// each set bit of the row's first entry marks a 30-day month
		for (int i = 1; i < m; ++i) {
			days += 29;
			days += (monthDays & 1);
			monthDays >>= 1;
		}

		date = date.addDays(days);
		iy[0] = date.getYear();
		im[0] = date.getMonth();
		id[0] = date.getDay();

		return CalendarTables.getAbsoluteDays(iy[0], im[0], id[0]);
	}

	private static int getDatePart(DateTime time, int part) {
		int y, m, d;
		int[] iy = new int[1], im = new int[1], id = new int[1];

		checkTicks(time.toTicks());
		// Days elapsed since minDate (864,000,000,000 ticks per day), divided by 355, give a
		// starting row. The loop then steps forward and, unless the date is exactly a row start,
		// steps back one, leaving the row that begins on or before the date.
		int year = (int) ((time.toTicks() - minDate.toTicks()) / 864000000000L) / 355;
		// advance to the first row whose start date is not before the given date
		do {
			year += 1;
		} while (time.compareToValue(toDateFromRow(monthTable[year])) > 0);
		if (time.compareToValue(toDateFromRow(monthTable[year])) != 0) {
			year -= 1;
		}

		TimeSpan span = time.subtract(toDateFromRow(monthTable[year]));

		y = year + 1318;
		m = 1;
		d = 1;

		double days = span.getTotalDays();
		int monthDays = monthTable[year][0];

		// Whole months are peeled off using the mask. With 45 days and a 30-day first month, 15
		// days remain in month 2, and d becomes 16.
		while (days >= 29 + (monthDays & 1)) {
			days -= 29 + (monthDays & 1);
			monthDays >>= 1;
			m++;
		}

		d += (int) days;

		iy[0] = y;
		im[0] = m;
		id[0] = d;

		y = iy[0];
		m = im[0];
		d = id[0];

		switch (part) {
			case 0:
				return y;
			case 2:
				return m;
			case 3:
				return d;
			case 1:
				// Part 1 is the day of the year: the gap in absolute days from the first day of
				// that year, plus 1.
				return (int) (getTicksFromDate(y, m, d) - getTicksFromDate(y, 1, 1) + 1);
			default:
				throw new InvalidStateException("InvalidOperation_DateTimeParsing");
		}
	}

	private static void validateMonth(int year, int month, int era) {
		validateEraYear(year, era);

		if (month <= 0 || month > 12)
			throw new ArgumentOutOfRangeException("month");
	}

	private static void validateEraYear(int year, int era) {
		if (era < 0 || era > 1)
			throw new ArgumentOutOfRangeException("era");

		if (year < 1318 || year > 1450)
			throw new ArgumentOutOfRangeException("year");
	}

	private static DateTime toDateFromRow(int[] row) {
		return new DateTime(row[1], row[2], row[3]);
	}

	@Override
	public int getEra(DateTime dateTime) {
		UmAlQuraCalendar.checkTicks(dateTime.toTicks());
		return 1;
	}

	@Override
	public DateTime getDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
		// Days 1 to 29 exist in every month, so only year, month and era need checking. Any other
		// day is checked against the month's actual length, and that lookup validates year, month
		// and era as well.
		if (day <= 0 || day > 29) {
			int daysInMonth = getDaysInMonth(year, month, era);
			if (day <= 0 || day > daysInMonth)
				throw new ArgumentOutOfRangeException("day");
		} else {
			validateMonth(year, month, era);
		}

		long time = getTicksFromDate(year, month, day);
		if (time < 0)
			throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadYearMonthDay");

		return new DateTime(time * 864000000000L + Calendar2.toTicks(hour, minute, second, millisecond));
	}

	@Override
	public int[] getEras() {
		return new int[]{1};
	}

	@Override
	public int getDayOfMonth(DateTime dateTime) {
		return getDatePart(dateTime, 3);
	}

	@Override
	public DateTime getMaxSupportedDateTime() {
		return maxDate;
	}

	@Override
	public int getDayOfWeek(DateTime dateTime) {
		return (int) (dateTime.toTicks() / 864000000000L + 1) % 7;
	}

	@Override
	public DateTime getMinSupportedDateTime() {
		return minDate;
	}

	@Override
	public int getEraCount() {
		return 1;
	}

	@Override
	public int getMonth(DateTime dateTime) {
		return getDatePart(dateTime, 2);
	}

	@Override
	public int getYear(DateTime dateTime) {
		return getDatePart(dateTime, 0);
	}

	public int getDaysInMonth(int year, int month, int era) {
		validateMonth(year, month, era);

		// Bit month - 1 of the row mask marks a 30-day month; for month 3 the mask is tested
		// against 4.
		if ((monthTable[year - 1318][0] & (1 << (month - 1))) == 0)
			return 29;

		return 30;
	}

	public void setYear(int year) {
		// 99 is accepted as well as the table range, and the range check runs before the
		// writability check.
		if (year != 99 && (year < 1318 || year > 1450))
			throw new ArgumentOutOfRangeException("value");
		super.ensureWritable();
		this.year = year;
	}

	public int getYear() {
		if (this.year == -1) {
			this.year = 1451;
		}
		return this.year;
	}

	@Override
	public Object copy() {
		UmAlQuraCalendar copy = new UmAlQuraCalendar();
		// The field is assigned directly because setYear would reject the default 1451.
		copy.year = getYear();
		return copy;
	}

}
