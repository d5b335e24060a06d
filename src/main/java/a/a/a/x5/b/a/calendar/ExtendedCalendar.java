/*
 * Provides calendar queries by passing each one to an EraCalendar built over the tables from
 * CalendarTables.getUmAlQuraTables(), so era, month, day of month, day of week, year of era and
 * DateTime construction all come from that converter. It reports one era and the full DateTime
 * range as its limits. The inherited year field uses -1 for "not set": setYear validates and
 * stores it, getYear fills in a default on first read, and copy carries it into a fresh instance.
 */
package a.a.a.x5.b.a.calendar;

import a.a.a.x5.b.a.array.DateTime;
import app.calendar.CalendarTables;
import app.calendar.EraCalendar;
import app.convert.ArgumentOutOfRangeException;
import app.fax.tasks.Annotation2;

@Annotation2
public class ExtendedCalendar extends Calendar2 {

    private EraCalendar converter;

    public ExtendedCalendar() {
        // The converter receives this instance, so it is created per calendar and never shared
        // between copies.
        converter = new EraCalendar(this, CalendarTables.getUmAlQuraTables());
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
        return DateTime.MIN_VALUE.copy();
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
        // Accepts 99 through converter.getMaxYear() inclusive; for example 98 throws
        // ArgumentOutOfRangeException while 99 is stored.
        if (value < 99 || value > converter.getMaxYear()) {
            throw new ArgumentOutOfRangeException("year");
        }
        this.year = value;
    }

    public int getYear() {
        // default used while no year has been set
        if (this.year == -1) {
            // The default is written into the field, so later reads and copy see 4362. It bypasses
            // setYear, so neither ensureWritable nor the range check runs here.
            this.year = 4362;
        }
        return this.year;
    }

    @Override
    public Object copy() {
        ExtendedCalendar calendar = new ExtendedCalendar();
        // Going through setYear means the copied year is checked again against the new instance's
        // writability and the new converter's maximum year.
        calendar.setYear(getYear());
        return calendar;
    }
}
