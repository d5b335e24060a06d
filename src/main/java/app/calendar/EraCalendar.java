/*
 * Converts between tick counts (10,000,000 per second, 864,000,000,000 per day) and Gregorian
 * year, month and day, and maps years to and from an ordered array of Era records. Date accessors
 * first pass the ticks and the clock's supported range to CalendarTables.update, then split a day
 * count into 400-, 100- and 4-year cycles. The era lookups take the first era whose start is at or
 * before the date, so the array order decides the result.
 */
package app.calendar;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.calendar.Calendar2;

public final class EraCalendar {

    private Era[] eras;
    private Calendar2 clock;
    /**
     * Lazily built on the first getEraIds call.
     */
    private int[] eraIds;

    private int minYear;
    private int maxYear = 0x270f;

    public EraCalendar(Calendar2 calendar_output, Era[] eras)
    {
        clock = calendar_output;
        this.eras = eras;
        clock.getMinSupportedDateTime();
        // Year limits come from the first era only, and an empty eras array throws here.
        minYear = this.eras[0].minYear;
        maxYear = this.eras[0].maxYear;
    }

    // what: 0 = year, 1 = day of year, 2 = month, otherwise day of month
    private int getDateField(long timestamp, int what)
    {
        updateCache(timestamp);

        // Whole days since tick zero; for example, dayIndex 146096, the last day of the first
        // 400-year cycle, is traced below.
        int dayIndex = (int)(timestamp / 864000000000L);

        int n400Years = dayIndex / 146097;  // 365 * 400 + 400/4 - 400/100 + 1
        dayIndex -= n400Years * 146097;

        int n100Years = dayIndex / 36524;   // 365 * 100 + 100/4 - 1
        // Only the last day of a 400-year cycle gives 4: 146096/36524 = 4 is clamped to 3, leaving
        // 36524 days.
        if (n100Years == 4)
            n100Years = 3;
        dayIndex -= n100Years * 36524;

        int n4Years = dayIndex / 1461;      // 365 * 4 + 4/4
        dayIndex -= n4Years * 1461;

        int nYears = dayIndex / 365;
        // Only day 1460 of a four-year block gives 4, and it is clamped to 3 so the day stays in
        // the block's last year: 36524 days gives 24 blocks with 1460 left, so the year is
        // 300+96+3+1 = 400.
        if (nYears == 4)
            nYears = 3;
        if (what == 0)
            return n400Years * 400 + n100Years * 100 + n4Years * 4 + nYears + 1;

        dayIndex -= nYears * 365;
        if (what == 1)
            return dayIndex + 1;

        // It is a leap year when it is the fourth year of its block, except in the 25th block of a
        // century unless that is the fourth century; the traced day has n100Years == 3, so the 366
        // table applies and the day of year is 366.
        int[] days_table = (nYears == 3 && (n4Years != 24 || n100Years == 3)) ? CalendarTables.daysToMonth366 : CalendarTables.daysToMonth365;
        // The scan starts at dayIndex/64 and moves up while the day is at or past the table entry,
        // leaving the 1-based month; the day of month then subtracts the previous entry.
        int nMonth = dayIndex >> 6;
        for (; dayIndex >= days_table[nMonth]; nMonth++);
        if (what == 2)
            return nMonth;
        else
            return dayIndex - days_table[nMonth - 1] + 1;
    }

    private void updateCache(long timestamp)
    {
        CalendarTables.update(timestamp, clock.getMinSupportedDateTime(), clock.getMaxSupportedDateTime());
    }

    private static long toTicks(int year, int month, int day)
    {
        // Checks against the same cumulative tables that getDateField uses; for example, year 2001
        // counts 2000*365 + 500 - 20 + 5 = 730485 days of earlier years before the month and day
        // are added.
        if (year <= 0 || year > 9999 || month <= 0 || month > 12)
            throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadYearMonthDay");
        int[] days_table = (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? CalendarTables.daysToMonth366 : CalendarTables.daysToMonth365;
        if (day <= 0 || day > days_table[month] - days_table[month - 1])
            throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadYearMonthDay");
        year--;
        int dayIndex = year * 365 + year / 4 - year / 100 + year / 400 + days_table[month - 1] + day - 1;
        return dayIndex * 864000000000L;
    }

    public final int getDayOfMonth(DateTime time)
    {
        return getDateField(time.toTicks(), 3);
    }

    public final DateTime createDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int fromEra)
    {
        long ticks = toTicks(toAbsoluteYear(year, fromEra), month, day);
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60)
            throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadHourMinuteSecond");
        if (millisecond < 0 || millisecond >= 1000)
            throw new ArgumentOutOfRangeException("millisecond");
        long l2 = hour * 3600 + minute * 60 + second;
        if (l2 > 922337203685L || l2 < -922337203685L)
            throw new ArgumentOutOfRangeException("Overflow_TimeSpanTooLong");
        // For example, 1:00:00.500 gives 3600 seconds, then 3600*10^7 + 500*10^4 = 36,005,000,000
        // ticks are added to the date.
        l2 = l2 * 10000000L + (long)millisecond * 10000L;
        ticks += l2;
        updateCache(ticks);
        return new DateTime(ticks);
    }

    public final int[] getEraIds()
    {
        if (eraIds == null)
        {
            eraIds = new int[eras.length];
            for (int j = 0; j < eras.length; j++)
                eraIds[j] = eras[j].eraCode;

        }
        // Returns a copy so that callers cannot alter the cache.
        return eraIds.clone();
    }

    public final int getMaxYear()
    {
        return maxYear;
    }

    public final int toAbsoluteYear(int year, int fromEra)
    {
        if (year < 0)
            throw new ArgumentOutOfRangeException("year");
        if (fromEra == 0)
            fromEra = clock.getEraCount();
        for (int j = 0; j < eras.length; j++)
            if (fromEra == eras[j].eraCode)
            {
                if (year < eras[j].minYear || year > eras[j].maxYear)
                    throw new ArgumentOutOfRangeException("year");
                // For example, an era with yearOffset 1988 maps year 12 to 2000; the range check
                // uses that era's own limits.
                return eras[j].yearOffset + year;
            }

        throw new ArgumentOutOfRangeException("era");
    }

    public final int getDayOfWeek(DateTime time)
    {
        updateCache(time.toTicks());
        // Day index 0 yields 1, and each later day adds one, modulo 7.
        return (int)(time.toTicks() / 864000000000L + 1L) % 7;
    }

    public final int getEra(DateTime time)
    {
        long ticks = time.toTicks();
        for (int j = 0; j < eras.length; j++)
            if (ticks >= eras[j].startTicks)
                return eras[j].eraCode;

        throw new ArgumentOutOfRangeException("ArgumentOutOfRange_Era");
    }

    public final int getMonth(DateTime time)
    {
        return getDateField(time.toTicks(), 2);
    }

    public final int getYearOfEra(DateTime time)
    {
        long ticks = time.toTicks();
        int i = getDateField(ticks, 0);
        for (int j = 0; j < eras.length; j++)
            if (ticks >= eras[j].startTicks)
                return i - eras[j].yearOffset;

        throw new ArgumentException("Argument_NoEra");
    }

}
