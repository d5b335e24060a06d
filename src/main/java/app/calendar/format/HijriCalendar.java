/*
 * Converts tick counts into Hijri year, month, day and day-of-year using an arithmetic calendar of
 * 30-year cycles with 11 leap years each. Every date getter goes through getDatePart. It estimates
 * the year from a day count, corrects it with getYearStartDays and getDaysInYear, and then walks
 * the cumulative daysToMonth table. The per-instance hijriAdjustment shifts each day count by up
 * to two days. Ticks outside minDate..maxDate are rejected before any of this.
 */
package app.calendar.format;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.InvalidOperationException;

public class HijriCalendar extends CalendarBase {

    private static DateTime maxDate = DateTime.maxValue.copy();
    private static DateTime minDate = new DateTime(622, 7, 18);
    /**
     * Cumulative days before each month, for months of 30 and 29 days; the last entry, 355, is the
     * length of a leap year, so the month walk ends by month 12.
     */
    private static int[] daysToMonth = new int[]{0, 30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 355};
    private int hijriAdjustment = 0;

    // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
    private int getDatePart(long ticks, int part) {
        checkTicks(ticks);
        long days = (ticks / 864000000000L) + 1 + ((long) getHijriAdjustment());
        // A 30-year cycle spans 11 x 355 + 19 x 354 = 10631 days, so scaling the offset by
        // 30/10631 gives an estimate that can be off by one year either way.
        int year = (int) (((days - 227013) * 30) / 10631) + 1;
        long yearStartDays = getYearStartDays(year);
        long daysInYear = (long) getDaysInYear(year, 0);
        // getYearStartDays returns the count one below a year's first day, so days equal to it is
        // the last day of the previous year; this case and the two out-of-range cases each move
        // the year by one.
        if (days < yearStartDays) {
            yearStartDays -= daysInYear;
            year--;
        } else if (days == yearStartDays) {
            year--;
            yearStartDays -= (long) getDaysInYear(year, 0);
        } else if (days > yearStartDays + daysInYear) {
            year++;
            yearStartDays += daysInYear;
        }
        if (part == 0) {
            return year;
        }
        // Runs from 1 to the year's length; days = yearStartDays + 31 gives 31.
        long dayOfYear = days - yearStartDays;
        if (part == 1) {
            return (int) dayOfYear;
        }
        int monthCounter = 1;
        // With dayOfYear 31 the loop passes 0 and 30 and stops at 59 with monthCounter 3, so month
        // is 2 and day is 31 - 30 = 1; dayOfYear 355 leaves monthCounter at 13, giving month 12,
        // day 30.
        while (monthCounter <= 12 && dayOfYear > ((long) daysToMonth[monthCounter - 1])) {
            monthCounter++;
        }
        int month = monthCounter - 1;
        if (part == 2) {
            return month;
        }
        int day = ((int) dayOfYear) - daysToMonth[month - 1];
        // The part code is validated only here, after the work, so any value other than 0 to 3
        // reaches this throw.
        if (part != 3) {
            throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
        }
        return day;
    }

    private static void checkTicks(long ticks) {
        if (ticks < minDate.toTicks() || ticks > maxDate.toTicks()) {
            throw new ArgumentOutOfRangeException("time");
        }
    }

    private static void checkYearAndEra(int year, int era) {
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException("era");
        } else if (year <= 0 || year > 9666) {
            throw new ArgumentOutOfRangeException("year");
        }
    }

    /**
     * Adds a full 10631 days per finished cycle, then 354 or 355 for each earlier year inside the
     * current cycle; year 32 gives 227013 + 10631 + 354. isLeapYear gets the cycle position
     * instead of the absolute year, which gives the same answer because the leap rule repeats
     * every 30 years.
     */
    private long getYearStartDays(int year) {
        int yearIndex = year - 1;
        int cycleStart = (yearIndex / 30) * 30;
        long days = ((((long) cycleStart) * 10631) / 30) + 227013;
        for (int cycleYear = year - cycleStart; cycleYear > 1; cycleYear--) {
            days += (long) (isLeapYear(cycleYear - 1, 0) ? 355 : 354);
        }
        return days;
    }

    @Override
    public int getDayOfMonth(DateTime dateTime) {
        return getDatePart(dateTime.toTicks(), 3);
    }

    @Override
    public int getDayOfWeek(DateTime dateTime) {
        // Day count plus one, modulo 7; unlike the other getters it does no range check and
        // ignores hijriAdjustment.
        return (int) ((dateTime.toTicks() / 864000000000L) + 1) % 7;
    }

    @Override
    public int getEra(DateTime dateTime) {
        // The check runs only for its exception; every valid date is in the single era 1.
        checkTicks(dateTime.toTicks());
        return 1;
    }

    @Override
    public int[] getEras() {
        return new int[]{1};
    }

    @Override
    public DateTime getMaxDate() {
        return maxDate;
    }

    @Override
    public DateTime getMinDate() {
        return minDate;
    }

    @Override
    public int getMonth(DateTime dateTime) {
        return getDatePart(dateTime.toTicks(), 2);
    }

    @Override
    public int getYear(DateTime dateTime) {
        return getDatePart(dateTime.toTicks(), 0);
    }

    public int getDaysInYear(int year, int era) {
        checkYearAndEra(year, era);
        return !isLeapYear(year, 0) ? 354 : 355;
    }

    public int getTwoDigitYearMax() {
        // -1 means unset; the first read stores the default 1451.
        if (twoDigitYearMax == -1) {
            twoDigitYearMax = 1451;
        }
        return twoDigitYearMax;
    }

    public int getHijriAdjustment() {
        return this.hijriAdjustment;
    }

    /**
     * Since 11 and 30 share no factor, 11 * year + 14 takes each residue mod 30 once per cycle, so
     * exactly 11 years fall below 11; year 2 gives 6 and is leap, year 1 gives 25 and is not.
     */
    public boolean isLeapYear(int year, int era) {
        checkYearAndEra(year, era);
        return ((year * 11) + 14) % 30 < 11;
    }

    @Override
    public Object clone() {
        HijriCalendar hijriCalendar = new HijriCalendar();
        hijriCalendar.setHijriAdjustment(getHijriAdjustment());
        hijriCalendar.setTwoDigitYearMax(getTwoDigitYearMax());
        return hijriCalendar;
    }

    public void setTwoDigitYearMax(int value) {
        super.verifyWritable();
        if (value < 99 || value > 9666) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.twoDigitYearMax = value;
    }

    public void setHijriAdjustment(int value) {
        // The range is checked before verifyWritable, so a bad value throws the range exception
        // even on a read-only calendar.
        if (value < -2 || value > 2) {
            throw new ArgumentOutOfRangeException("HijriAdjustment");
        }
        super.verifyWritable();
        this.hijriAdjustment = value;
    }
}
