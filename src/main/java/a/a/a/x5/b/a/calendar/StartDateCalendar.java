/*
 * Provides calendar queries by passing each one to an EraCalendar built over the tables from
 * CalendarTables.getGregorianTables(). It reports one era, and its supported range runs from the
 * static START_DATE of 1912-01-01 to DateTime.MAX_VALUE. The inherited year field uses -1 for "not
 * set": setYear checks it against 99..converter.getMaxYear(), getYear defaults it to 99, and copy
 * passes it into a new instance through setYear.
 */
package a.a.a.x5.b.a.calendar;

import a.a.a.x5.b.a.array.DateTime;
import app.calendar.CalendarTables;
import app.calendar.EraCalendar;
import app.convert.ArgumentOutOfRangeException;
import app.fax.tasks.Annotation2;

@Annotation2
public class StartDateCalendar extends Calendar2 {

    // Represents the smallest date value supported by this calendar.
    private static DateTime START_DATE = new DateTime(1912, 1, 1);

    private EraCalendar converter;

    public StartDateCalendar() {
        // Each instance builds its own converter bound to itself, so a copy gets a separate
        // converter.
        converter = new EraCalendar(this, CalendarTables.getGregorianTables());
    }

    @Override
    public int getEra(DateTime time) {
        return converter.getEra(time);
    }

    @Override
    public DateTime getDateTime(int year, int month,
                                int day, int hour,
                                int minute, int second,
                                int milliseconds, int era) {
        return converter.createDateTime(year, month,
                day, hour,
                minute, second,
                milliseconds, era);
    }

    @Override
    public int[] getEras() {
        return converter.getEraIds();
    }

    @Override
    public int getDayOfMonth(DateTime time) {
        return converter.getDayOfMonth(time);
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return DateTime.MAX_VALUE.copy();
    }

    @Override
    public int getDayOfWeek(DateTime time) {
        return converter.getDayOfWeek(time);
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        // Unlike the maximum, which is copied on each call, this returns the static START_DATE
        // object itself, so every caller receives the same instance.
        return START_DATE;
    }

    @Override
    public int getEraCount() {
        return 1;
    }

    @Override
    public int getMonth(DateTime time) {
        return converter.getMonth(time);
    }

    @Override
    public int getYear(DateTime time) {
        return converter.getYearOfEra(time);
    }

    public void setYear(int value) {
        super.ensureWritable();
        // Inclusive range check: 99 and converter.getMaxYear() are both accepted, and 98 throws
        // ArgumentOutOfRangeException.
        if (value < 99 || value > converter.getMaxYear()) {
            throw new ArgumentOutOfRangeException("year");
        }
        year = value;
    }

    public int getYear() {
        // default used while no year has been set
        if (this.year == -1) {
            // 99 is the lowest value setYear accepts, so this default also passes validation when
            // copy forwards it.
            this.year = 99;
        }
        return this.year;
    }

    @Override
    public Object copy() {
        StartDateCalendar calendar = new StartDateCalendar();
        // The year is re-validated here, and ensureWritable runs on the new instance.
        calendar.setYear(getYear());
        return calendar;
    }
}
