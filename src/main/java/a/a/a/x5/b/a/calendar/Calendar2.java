/*
 * Base for calendars: subclasses supply date construction and date-part extraction, while this
 * class holds a year setting and a read-only flag and turns a time of day into ticks. clone
 * obtains a copy through copy, which falls back to cloneCalendar, then clears the read-only flag
 * so the result can be changed. A subclass that overrides neither copy nor cloneCalendar gets
 * NotSupportedException.
 */
package a.a.a.x5.b.a.calendar;

import app.fax.tasks.Marker;
import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NotSupportedException;

@Marker
public abstract class Calendar2 implements Copyable, Cloneable {

	/**
	 * -1 means no year has been set; subclasses replace it with their own default on first read.
	 */
	int year = -1;
	private boolean readOnly;

	protected Calendar2() {
	}

	/**
	 * Ticks are 100-nanosecond units: 10,000,000 per second and 10,000 per millisecond. For
	 * 01:02:03.004, totalSeconds is 3723 and the result is 37,230,040,000.
	 */
	static long toTicks(int hour, int minute, int second, int millisecond) {
		if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
			throw new ArgumentOutOfRangeException(null);
		}
		if (millisecond < 0 || millisecond >= 1000) {
			throw new ArgumentOutOfRangeException("millisecond");
		}
		long totalSeconds = (long) hour * 3600 + (long) minute * 60 + (long) second;
		// The bound is Long.MAX_VALUE divided by 10,000,000, so the multiplication below stays
		// within long range.
		if (totalSeconds > 922337203685L || totalSeconds < -922337203685L) {
			throw new ArgumentOutOfRangeException("Overflow_TimeSpanTooLong");
		}
		return totalSeconds * 10000000L + (long) millisecond * 10000L;
	}

	public abstract int getEra(DateTime dateTime);

	public DateTime getDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		// Era 0 is passed, so what era is used depends on how the subclass handles 0.
		return getDateTime(year, month, day, hour, minute, second, millisecond, 0);
	}

	@Override
	public Object clone() {
		Calendar2 calendar = (Calendar2) copy();
		calendar.readOnly = false;
		return calendar;
	}

	public abstract DateTime getDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era);

	public abstract int[] getEras();

	final void ensureWritable() {
		if (readOnly) {
			throw new InvalidStateException("InvalidOperation_ReadOnly");
		}
	}

	public abstract int getDayOfMonth(DateTime dateTime);

	public DateTime getMaxSupportedDateTime() {
		return (DateTime) DateTime.MAX_VALUE.copyValue();
	}

	public abstract int getDayOfWeek(DateTime dateTime);

	public DateTime getMinSupportedDateTime() {
		return (DateTime) DateTime.MIN_VALUE.copyValue();
	}

	public abstract int getEraCount();

	/**
	 * A copy of this calendar with the same settings; clone() makes it writable. Calendars name it
	 * copy or cloneCalendar: copy leads to cloneCalendar, and each calendar overrides one.
	 */
	public Object copy() {
		return cloneCalendar();
	}

	public Object cloneCalendar() {
		throw new NotSupportedException(getClass().getName());
	}

	public abstract int getMonth(DateTime dateTime);

	public abstract int getYear(DateTime dateTime);

}
