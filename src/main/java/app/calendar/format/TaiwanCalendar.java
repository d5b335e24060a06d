/*
 * Taiwan calendar that hands every date part and era question to a CalendarData over the Taiwan
 * data source. The class keeps only a fixed static minimum date, a copied DateTime maximum and the
 * two-digit year limit, which defaults to 99.
 */
package app.calendar.format;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.DateTime;
import globalization.culture.data.CalendarData;
import globalization.culture.data.CalendarDataSource;

public class TaiwanCalendar extends CalendarBase {
	private static DateTime minDate = new DateTime(1912, 1, 1);
	/**
	 * Created per instance with this calendar passed in; a clone builds its own instead of sharing
	 * it.
	 */
	private CalendarData calendarData = new CalendarData(this, CalendarDataSource.taiwan());

	@Override
	public int getDayOfMonth(DateTime dateTime) {
        return this.calendarData.getDayOfMonth(dateTime);
    }
	@Override
	public int getDayOfWeek(DateTime dateTime) {
        return this.calendarData.getDayOfWeek(dateTime);
    }
	@Override
	public int getEra(DateTime dateTime) {
        return this.calendarData.getEra(dateTime);
    }
	@Override
	public int[] getEras() {
        return this.calendarData.getEras();
    }
	@Override
	public DateTime getMaxDate() {
		// A new copy of DateTime.maxValue each call; the minimum is the one shared static value.
		return DateTime.maxValue.copy();
	}
	@Override
	public DateTime getMinDate() {
		return minDate;
	}
	@Override
	public int getMonth(DateTime dateTime) {
        return this.calendarData.getMonth(dateTime);
    }
	@Override
	public int getYear(DateTime dateTime) {
        return this.calendarData.getYear(dateTime);
    }
	public int getTwoDigitYearMax() {
		// -1 means unset; the first read stores 99.
		if (twoDigitYearMax == -1) {
			twoDigitYearMax = 99;
		}
		return twoDigitYearMax;
	}
	public void setTwoDigitYearMax(int value) {
		super.verifyWritable();
		// The upper bound comes from the Taiwan data's maximum year.
		if (value < 99 || value > this.calendarData.getMaxYear()) {
			throw new ArgumentOutOfRangeException("year");
		}
		this.twoDigitYearMax = value;
	}
	@Override
	public Object clone() {
        // Carries over only the two-digit limit; everything else comes from the fresh instance's
        // own data.
        TaiwanCalendar taiwanCalendar = new TaiwanCalendar();
        taiwanCalendar.setTwoDigitYearMax(getTwoDigitYearMax());
        return taiwanCalendar;
    }
}
