/*
 * Answers date-part queries for one era-based calendar. It converts a DateTime to ticks, reads
 * Gregorian parts from CalendarTables, and for years subtracts the offset of the era found in the
 * source's era list. Every query except getEra first passes the ticks, with the calendar's min and
 * max dates, to CalendarTables.update.
 */
package globalization.culture.data;

import a.a.a.x5.b.a.array.DateTime;
import app.calendar.CalendarTables;
import app.calendar.Era;
import app.calendar.format.CalendarBase;
import app.convert.ArgumentOutOfRangeException;

/**
 * Date parts of an era-based calendar: Gregorian months and days, years counted within the era
 * that holds the date.
 */
public final class CalendarData {

    private final CalendarBase calendar;
    private final Era[] eras;

    public CalendarData(CalendarBase calendar, CalendarDataSource source) {
        this.calendar = calendar;
        this.eras = source.eras;
    }

    private long checkedTicks(DateTime time) {
        long ticks = time.toTicks();
        CalendarTables.update(ticks, calendar.getMinDate(), calendar.getMaxDate());
        return ticks;
    }

    public int getDayOfMonth(DateTime time) {
        return CalendarTables.getDatePart(checkedTicks(time), 3);
    }

    public int getDayOfWeek(DateTime time) {
        // Whole days since ticks 0, plus 1, modulo 7, so day 0 gives 1 and each later day steps by
        // one, wrapping from 6 to 0.
        return (int) (checkedTicks(time) / 864000000000L + 1L) % 7;
    }

    public int getMonth(DateTime time) {
        return CalendarTables.getDatePart(checkedTicks(time), 2);
    }

    private Era findEra(long ticks) {
        for (Era era : eras) {
            // Eras are ordered latest first, so the first era starting at or before the date holds
            // it; a date before the earliest era throws.
            if (ticks >= era.startTicks) {
                return era;
            }
        }
        throw new ArgumentOutOfRangeException("time");
    }

    public int getEra(DateTime time) {
        return findEra(time.toTicks()).eraCode;
    }

    public int getYear(DateTime time) {
        long ticks = checkedTicks(time);
        // Example: with an era yearOffset of 1988, a Gregorian year of 2000 gives year 12.
        return CalendarTables.getDatePart(ticks, 0) - findEra(ticks).yearOffset;
    }

    public int[] getEras() {
        int[] codes = new int[eras.length];
        for (int i = 0; i < eras.length; i++) {
            codes[i] = eras[i].eraCode;
        }
        return codes;
    }

    /** Highest year of the latest era. */
    public int getMaxYear() {
        // eras[0] is the latest era; an empty list throws ArrayIndexOutOfBoundsException.
        return eras[0].maxYear;
    }
}
