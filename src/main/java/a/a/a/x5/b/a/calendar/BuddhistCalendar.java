/*
 * Adapts the Calendar2 contract to the Buddhist era by forwarding era, date-part and construction
 * queries to an EraCalendar built from the Buddhist era table. On top of that it keeps a year
 * setting, checked against the delegate's maximum year, which copy carries into a new calendar.
 */
package a.a.a.x5.b.a.calendar;

import app.fax.tasks.Marker;
import a.a.a.x5.b.a.array.DateTime;
import app.calendar.CalendarTables;
import app.calendar.EraCalendar;
import app.convert.ArgumentOutOfRangeException;

@Marker
public class BuddhistCalendar extends Calendar2 {

	/**
	 * Built once per calendar with a back reference to this, so every forwarded call works from
	 * the same era table.
	 */
	private EraCalendar delegate;

	public BuddhistCalendar() {
		delegate = new EraCalendar(this, CalendarTables.getBuddhistEraInfo());
	}

	@Override
	public int getEra(DateTime dateTime) {
		return delegate.getEra(dateTime);
	}

	@Override
	public DateTime getDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
		return delegate.createDateTime(year, month, day, hour, minute, second, millisecond, era);
	}

	@Override
	public int[] getEras() {
		return delegate.getEraIds();
	}

	@Override
	public int getDayOfMonth(DateTime dateTime) {
		return delegate.getDayOfMonth(dateTime);
	}

	@Override
	public DateTime getMaxSupportedDateTime() {
		return (DateTime) DateTime.MAX_VALUE.copyValue();
	}

	@Override
	public int getDayOfWeek(DateTime dateTime) {
		return delegate.getDayOfWeek(dateTime);
	}

	@Override
	public DateTime getMinSupportedDateTime() {
		return (DateTime) DateTime.MIN_VALUE.copyValue();
	}

	@Override
	public int getEraCount() {
		return 1;
	}

	@Override
	public int getMonth(DateTime dateTime) {
		return delegate.getMonth(dateTime);
	}

	@Override
	public int getYear(DateTime dateTime) {
		return delegate.getYearOfEra(dateTime);
	}

	public void setYear(int year) {
		// The writability check runs before the range check, so a read-only calendar throws
		// InvalidStateException even for an in-range year.
		super.ensureWritable();
		if (year < 99 || year > delegate.getMaxYear())
			throw new ArgumentOutOfRangeException("year");
		this.year = year;
	}

	public int getYear() {
		// -1 marks an unset year; the default is stored on first read, so later reads and copies
		// see the same value.
		if (this.year == -1) {
			this.year = 2572;
		}
		return this.year;
	}

	@Override
	public Object copy() {
		BuddhistCalendar copy = new BuddhistCalendar();
		copy.setYear(getYear());
		return copy;
	}

}
