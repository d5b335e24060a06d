/*
 * Japanese era calendar that forwards era, month, day, weekday and year-of-era lookups to an
 * EraCalendar built from CalendarTables.getJapaneseEras(). Dates run from 1868-09-08 up to
 * DateTime.MAX_VALUE. The settable year is limited by the delegate's maximum year and reads as 99
 * until it is set.
 */
package a.a.a.x5.b.a.calendar;

import app.calendar.CalendarTables;
import app.calendar.EraCalendar;
import app.fax.tasks.Annotation2;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.DateTime;

@Annotation2
public class JapaneseCalendar extends Calendar2
{
    private static DateTime minDate;
    private EraCalendar delegate;

    static {
        JapaneseCalendar.minDate = new DateTime(1868, 9, 8);
    }

    public JapaneseCalendar() {
        // Each instance builds its own EraCalendar and passes itself in.
        this.delegate = new EraCalendar(this, CalendarTables.getJapaneseEras());
    }

    @Override
    public int getEra(final DateTime dateTime) {
        return this.delegate.getEra(dateTime);
    }

    @Override
    public DateTime getDateTime(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millisecond, final int era) {
        return this.delegate.createDateTime(year, month, day, hour, minute, second, millisecond, era);
    }

    @Override
    public int[] getEras() {
        return this.delegate.getEraIds();
    }

    @Override
    public int getDayOfMonth(final DateTime dateTime) {
        return this.delegate.getDayOfMonth(dateTime);
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return DateTime.MAX_VALUE.copy();
    }

    @Override
    public int getDayOfWeek(final DateTime dateTime) {
        return this.delegate.getDayOfWeek(dateTime);
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return JapaneseCalendar.minDate;
    }

    @Override
    public int getEraCount() {
        // A constant 4, not read from the delegate's era list.
        return 4;
    }

    @Override
    public int getMonth(final DateTime dateTime) {
        return this.delegate.getMonth(dateTime);
    }

    @Override
    public int getYear(final DateTime dateTime) {
        // Returns the year within the era, not the Gregorian year.
        return this.delegate.getYearOfEra(dateTime);
    }

    public void setYear(final int value) {
        super.ensureWritable();
        // The upper bound comes from the delegate, so it follows the era table.
        if (value < 99 || value > this.delegate.getMaxYear()) {
            throw new ArgumentOutOfRangeException("year");
        }
        this.year = value;
    }

    public int getYear()
    {

        // An unset year (-1) reads as 99 and is stored on first access.
        if (this.year == -1) {
            this.year = 99;
        }
        return this.year;
    }

    @Override
    public Object cloneCalendar() {
        // The clone builds its own delegate from the era table and copies only the year.
        final JapaneseCalendar japaneseCalendar = new JapaneseCalendar();
        japaneseCalendar.setYear(this.getYear());
        return japaneseCalendar;
    }
}
