/*
 * Holds one era's code, year offset and year limits, plus the tick count of its start date, which
 * EraCalendar's era lookups compare against.
 */
package app.calendar;

import a.a.a.x5.b.a.array.DateTime;

public final class Era {

    public int eraCode;
    public long startTicks;
    public int yearOffset;
    public int maxYear;
    public int minYear;

    Era(int eraCode, int startYear, int startMonth, int startDay, int yearOffset, int minYear, int maxYear)
    {
        this.eraCode = eraCode;
        this.yearOffset = yearOffset;
        this.minYear = minYear;
        this.maxYear = maxYear;
        // The start date is converted to ticks once, here.
        startTicks = (new DateTime(startYear, startMonth, startDay)).toTicks();
    }
}
