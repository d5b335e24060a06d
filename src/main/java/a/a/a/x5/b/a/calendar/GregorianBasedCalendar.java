/*
 * Gregorian calendar with one era that works directly on DateTime ticks. Year, month and day come
 * from CalendarTables.getDatePart with part codes 0, 2 and 3, the weekday comes from the whole-day
 * count, and getDateTime passes its fields straight to DateTime. The constructor limits type to
 * 1..12. The inherited year field holds a settable year in 99..9999 that reads as 2029 until it is
 * set, and cloneCalendar copies both values into a new instance.
 */
package a.a.a.x5.b.a.calendar;

import app.calendar.CalendarTables;
import app.fax.tasks.Annotation2;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.DateTime;

@Annotation2
public class GregorianBasedCalendar extends Calendar2
{
    private int type;

    public GregorianBasedCalendar() {
        this(1);
    }

    /**
     * The type must lie in 1..12, so 0, negative values and 13 or more throw; the no-argument
     * constructor passes 1.
     */
    public GregorianBasedCalendar(final int type) {
        if (type <= 0 || type > 12) {
            throw new ArgumentOutOfRangeException("type");
        }
        this.type = type;
    }

    @Override
    public int getEra(final DateTime value) {
        return 1;
    }

    @Override
    public DateTime getDateTime(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millisecond, final int era) {
        // Era 0 and era 1 are both accepted for the single era, and the fields are handed to
        // DateTime without any calendar conversion.
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException("era");
        }
        return new DateTime(year, month, day, hour, minute, second, millisecond);
    }

    @Override
    public int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public int getDayOfMonth(final DateTime dateTime) {
        // Part code 3 is the day of month, the same code that HebrewCalendar.getDatePart uses for
        // its day.
        return CalendarTables.getDatePart(dateTime.toTicks(), 3);
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return DateTime.MAX_VALUE.copy();
    }

    /**
     * The weekday is one plus the number of whole days since tick 0, reduced mod 7. Tick 0 gives
     * 1, and a day count of 6 gives 7 % 7 = 0, so nonnegative ticks yield 0..6.
     */
    @Override
    public int getDayOfWeek(final DateTime dateTime) {
        // 864000000000 ticks per day
        return (int)(1L + dateTime.toTicks() / 864000000000L) % 7;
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
    public int getMonth(final DateTime dateTime) {
        return CalendarTables.getDatePart(dateTime.toTicks(), 2);
    }

    @Override
    public int getYear(final DateTime dateTime) {
        return CalendarTables.getDatePart(dateTime.toTicks(), 0);
    }

    /**
     * ensureWritable runs before the range check, and only years 99..9999 are stored.
     */
    public void setYear(final int value) {
        super.ensureWritable();
        if (value < 99 || value > 9999) {
            throw new ArgumentOutOfRangeException("year");
        }
        this.year = value;
    }

    /**
     * -1 marks an unset year, and the first read stores 2029 in place.
     */
    public int getYear()
    {

        if (this.year == -1) {
            this.year = 2029;
        }
        return this.year;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The year goes through setYear on the new instance, so it is checked again against 99..9999.
     */
    @Override
    public Object cloneCalendar() {
        final GregorianBasedCalendar gregorianBasedCalendar = new GregorianBasedCalendar(this.getType());
        gregorianBasedCalendar.setYear(this.getYear());
        return gregorianBasedCalendar;
    }
}
