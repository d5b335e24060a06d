/*
 * Holds the six date and time fields of a profile header as plain ints, with value equality, a
 * text form and copying between instances.
 */
package icc.profile;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.text.buffer.TextBuilder;

final class DateTimeNumber extends BaseHolder<DateTimeNumber>
{
	public int year;

	public int month;

	public int day;

	public int hours;

	public int minutes;

	public int seconds;

	public DateTimeNumber()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (ArrayUtil.refEquals(null, obj))
		{
			return false;
		}

		if (ArrayUtil.refEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof DateTimeNumber))
		{
			return false;
		}

		DateTimeNumber tm = (DateTimeNumber)obj;
		return tm.year == this.year &&
			tm.month == this.month &&
			tm.day == this.day &&
			tm.hours == this.hours &&
			tm.minutes == this.minutes &&
			tm.seconds == this.seconds;
	}

	@Override
	public final int hashCode()
	{
		// Combines the scaled fields with bitwise OR, so their bits can overlap and distinct dates
		// may share a hash; equal dates always hash the same.
		return this.year * 366 * 24 * 360 | this.month * 31 * 24 * 360 |
			this.day * 24 * 360 | this.hours * 360 | this.minutes * 60 | this.seconds;
	}

	@Override
	public final String toString()
	{
		TextBuilder sb = new TextBuilder();
		sb.appendFormatted("[Year={0};", this.year);
		sb.appendFormatted(" Month={0};", this.month);
		sb.appendFormatted(" Day={0};", this.day);
		sb.appendFormatted(" Hours={0};", this.hours);
		sb.appendFormatted(" Minutes={0}", this.minutes);
		sb.appendFormatted(" Seconds={0}]", this.seconds);
		return sb.toString();
	}

	@Override
	public final Object copy()
	{
		DateTimeNumber copy = new DateTimeNumber();
		// copy makes a fresh instance and fills it through copyTo, so the result shares no state
		// with this one.
		copyTo(copy);

		return copy;
	}

	public final void copyTo(DateTimeNumber dateTimeNumber)
	{
		dateTimeNumber.year = this.year;
		dateTimeNumber.month = this.month;
		dateTimeNumber.day = this.day;
		dateTimeNumber.hours = this.hours;
		dateTimeNumber.minutes = this.minutes;
		dateTimeNumber.seconds = this.seconds;
	}

	@Override
	public final void assign(Object value)
	{
		// Copies this object's fields into value, not from it; a value that is not a
		// DateTimeNumber makes the cast throw ClassCastException.
		copyTo((DateTimeNumber)value);
	}
}
