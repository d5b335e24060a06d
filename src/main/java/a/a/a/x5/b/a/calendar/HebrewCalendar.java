/*
 * Converts between Gregorian DateTime ticks and Hebrew year, month and day using two tables from
 * CalendarTables. yearInfo holds a pair for each Gregorian year from 1583: a start code giving the
 * Hebrew month and day on January 1, and a year type. monthDays gives month lengths by year type.
 * getDatePart walks forward from the Hebrew date on January 1 of the tick's Gregorian year.
 * getDateTime counts days between the requested Hebrew date and that same January 1 start, adding
 * them for later dates and subtracting them for earlier ones. Inputs are limited to Hebrew years
 * 5343..5999 and to ticks between minDate and maxDate.
 */
package a.a.a.x5.b.a.calendar;

import app.calendar.CalendarTables;
import app.fax.tasks.Annotation2;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.DateTime;

@Annotation2
public class HebrewCalendar extends Calendar2
{
    private static DateTime maxDate;
    private static DateTime minDate;
    /**
     * Pairs per Gregorian year: index (g - 1583) * 2 is the start code and the next index is the
     * year type.
     */
    private static final int[] yearInfo;
    /**
     * Indexed as [yearType][month]; a 0 entry marks a month that the year type does not have.
     */
    private static final int[][] monthDays;

    static {
        HebrewCalendar.minDate = new DateTime(1583, 1, 1);
        yearInfo = CalendarTables.getHebrewYearInfo();
        monthDays = CalendarTables.getHebrewMonthDays();
        // At 864000000000 ticks per day there are 10000 ticks per millisecond, so adding 9999
        // makes maxDate the last tick of that final millisecond.
        final DateTime maxDate2 = new DateTime(2239, 9, 29, 23, 59, 59, 999);
        HebrewCalendar.maxDate = new DateTime(maxDate2.toTicks() + 9999L);
    }

    private static int getYearInfo(final int year, final int era) {
        validateYear(year, era, "year");
        final int[] yearInfo = HebrewCalendar.yearInfo;
        // The shift binds after the subtractions, so this reads index (year - 5343) * 2 + 1, the
        // year type. For example, Hebrew 5343 reads yearInfo[1], the type stored for Gregorian
        // 1583.
        return yearInfo[1 + (year - 3760 - 1583 << 1)];
    }

    /**
     * The Hebrew year begins as the Gregorian year + 3760, and the Hebrew month and day begin at
     * the values that fall on January 1.
     */
    private static int getDatePart(final long ticks, final int part) {
        validateTicks(ticks);
        final DateTime dateTime = new DateTime(ticks);
        final int gregorianYear = dateTime.getYear();
        final int month = dateTime.getMonth();
        final int day = dateTime.getDay();
        final int[] hebrewYearOut = { 0 };
        final int[] startMonth = { 0 };
        final int[] startDay = { 0 };
        hebrewYearOut[0] = gregorianYear + 3760;
        int yearType = getYearTypeAndStart(gregorianYear, startMonth, startDay);
        int hebrewYear = hebrewYearOut[0];
        int hebrewMonth = startMonth[0];
        int hebrewDay = startDay[0];
        final long days = CalendarTables.daysFromDate(gregorianYear, month, day);
        // When the date is January 1 itself, the start values from the table are already the
        // answer.
        if (month != 1 || day != 1) {
            final long dayOffset = days - CalendarTables.daysFromDate(gregorianYear, 1, 1);
            // Case where the offset stays inside the start month. For example, with startDay 20, a
            // month of 30 days and an offset of 5, the result is day 25 of that month.
            if (startDay[0] + dayOffset <= HebrewCalendar.monthDays[yearType][startMonth[0]]) {
                hebrewDay += (int)dayOffset;
                hebrewMonth = startMonth[0];
            }
            else {
                hebrewMonth = startMonth[0] + 1;
                // remaining counts days past the end of the start month. With startDay 28, a month
                // of 30 days and an offset of 5, remaining is 3 and the result is day 3 of the
                // next month.
                long remaining = dayOffset - (HebrewCalendar.monthDays[yearType][startMonth[0]] - startDay[0]);
                if (remaining > 1L) {
                    while (remaining > HebrewCalendar.monthDays[yearType][hebrewMonth]) {
                        remaining -= HebrewCalendar.monthDays[yearType][hebrewMonth++];
                        // Moving past month 13, or onto a month of length 0, rolls over into the
                        // next Hebrew year, taking its type from the next Gregorian year's entry.
                        if (hebrewMonth > 13 || HebrewCalendar.monthDays[yearType][hebrewMonth] == 0) {
                            // past the last month: go on in the next Hebrew year
                            hebrewYear++;
                            yearType = HebrewCalendar.yearInfo[(gregorianYear + 1 - 1583 << 1) + 1];
                            hebrewMonth = 1;
                        }
                    }
                    hebrewDay = (int)(remaining - 1L) + 1;
                }
                else {
                    hebrewDay = 1;
                }
            }
        }
        // Part codes are 0 for year, 2 for month and 3 for day; any other code throws
        // InvalidStateException.
        if (part == 0) {
            return hebrewYear;
        }
        if (part == 2) {
            return hebrewMonth;
        }
        if (part == 3) {
            return hebrewDay;
        }
        throw new InvalidStateException("InvalidOperation_DateTimeParsing");
    }

    private static void validateYear(final int year, final int era, final String paramName) {
        validateEra(era);
        // 5343..5999 is Gregorian 1583..2239 once 3760 is subtracted, which matches the bounds of
        // the yearInfo table.
        if (year < 5343 || year > 5999) {
            throw new ArgumentOutOfRangeException(paramName);
        }
    }

    private static void validateTicks(final long ticks) {
        if (ticks < HebrewCalendar.minDate.toTicks() || ticks > HebrewCalendar.maxDate.toTicks()) {
            throw new ArgumentOutOfRangeException("time");
        }
    }

    private static void validateEra(final int era) {
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException("era");
        }
    }

    /**
     * The upper bound depends on isLeapYear, so month 13 is valid only in a leap year.
     */
    private void validateMonth(final int year, final int month, final int era) {
        final int monthsInYear = this.getMonthsInYear(year, era);
        if (month <= 0 || month > monthsInYear) {
            throw new ArgumentOutOfRangeException("month");
        }
    }

    private void validateDay(final int year, final int month, final int day, final int era) {
        final int daysInMonth = this.getDaysInMonth(year, month, era);
        if (day <= 0 || day > daysInMonth) {
            throw new ArgumentOutOfRangeException("day");
        }
    }

    /**
     * Writes the start month and start day through one-element arrays and returns the year type.
     * The index must be 0..656, that is Gregorian 1583..2239.
     */
    private static int getYearTypeAndStart(final int gregorianYear, final int[] startMonth, final int[] startDay) {
        final int index = gregorianYear - 1583;
        if (index < 0 || index > 656) {
            throw new ArgumentOutOfRangeException("gregorianYear");
        }
        final int offset = index << 1;
        final int[] yearInfo = HebrewCalendar.yearInfo;
        startDay[0] = yearInfo[offset];
        final int yearType = yearInfo[offset + 1];
        // 0 and 30..33 mark a start date outside the default month
        switch (startDay[0]) {
            default: {
                // Any other code is itself the day in month 4. For example, code 15 means month 4,
                // day 15.
                startMonth[0] = 4;
                break;
            }
            case 0: {
                startMonth[0] = 5;
                startDay[0] = 1;
                break;
            }
            case 30: {
                startMonth[0] = 3;
                break;
            }
            case 31: {
                startMonth[0] = 5;
                startDay[0] = 2;
                break;
            }
            case 32: {
                startMonth[0] = 5;
                startDay[0] = 3;
                break;
            }
            case 33: {
                startMonth[0] = 3;
                startDay[0] = 29;
                break;
            }
        }
        return yearType;
    }

    public boolean isLeapYear(final int year, final int era) {
        validateYear(year, era, "year");
        // Leap when (7y + 1) mod 19 < 7. For 5784: 40489 mod 19 = 0, so it is a leap year; for
        // 5783: 40482 mod 19 = 12, so it is not.
        return (year * 7L + 1L) % 19L < 7L;
    }

    @Override
    public int getEra(final DateTime value) {
        return 1;
    }

    @Override
    public DateTime getDateTime(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millisecond, final int era) {
        // The order matters: the month bound needs a valid year, and the day bound needs a valid
        // month to index monthDays.
        validateYear(year, era, "year");
        this.validateMonth(year, month, era);
        this.validateDay(year, month, day, era);
        final int gregorianYear = year - 3760;
        final int[] startMonthOut = { 0 };
        final int[] startDayOut = { 0 };
        final int yearType = getYearTypeAndStart(gregorianYear, startMonthOut, startDayOut);
        final int startMonth = startMonthOut[0];
        final int startDay = startDayOut[0];
        DateTime dateTime;
        if (month == startMonth && day == startDay) {
            dateTime = new DateTime(gregorianYear, 1, 1, hour, minute, second, millisecond);
        }
        else {
            int dayOffset;
            if (month == startMonth) {
                dayOffset = day - startDay;
            }
            else {
                // For a later month, days are counted forward from the start date; for an earlier
                // one, from the target to the start and then negated. With start 4/20, month 4 of
                // 29 days and target 5/3, the offset is 9 + 3 = 12. With start 4/5, month 3 of 30
                // days and target 3/25, the offset is -(5 + 5) = -10.
                final boolean after = month > startMonth;
                int endMonth = startMonth;
                int fromMonth = month;
                int fromDay = day;
                int toDay = startDay;
                if (after) {
                    endMonth = month;
                    fromMonth = startMonth;
                    fromDay = startDay;
                    toDay = day;
                }
                int days = HebrewCalendar.monthDays[yearType][fromMonth] - fromDay;
                for (int i = fromMonth + 1; i < endMonth; ++i) {
                    days += HebrewCalendar.monthDays[yearType][i];
                }
                dayOffset = days + toDay;
                if (!after) {
                    dayOffset = -dayOffset;
                }
            }
            final DateTime yearStart = new DateTime(gregorianYear, 1, 1);
            // The day offset and the time of day, through Calendar2.toTicks, are added to the
            // ticks of January 1.
            dateTime = new DateTime(yearStart.toTicks() + dayOffset * 864000000000L + Calendar2.toTicks(hour, minute, second, millisecond));
        }
        // The result is checked against minDate and maxDate, so dates at the ends of the table can
        // still throw here.
        validateTicks(dateTime.toTicks());
        return dateTime;
    }

    @Override
    public int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public int getDayOfMonth(final DateTime dateTime) {
        return getDatePart(dateTime.toTicks(), 3);
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        // Returns the shared static instance, where GregorianBasedCalendar returns a copy.
        return HebrewCalendar.maxDate;
    }

    @Override
    public int getDayOfWeek(final DateTime dateTime) {
        // Same weekday formula as in GregorianBasedCalendar, with no range check on the ticks.
        return (int)(1L + dateTime.toTicks() / 864000000000L) % 7;
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return HebrewCalendar.minDate;
    }

    @Override
    public int getEraCount() {
        return 1;
    }

    @Override
    public int getMonth(final DateTime dateTime) {
        return getDatePart(dateTime.toTicks(), 2);
    }

    @Override
    public int getYear(final DateTime dateTime) {
        return getDatePart(dateTime.toTicks(), 0);
    }

    /**
     * getYearInfo validates the year and supplies the year type. A 0 entry in monthDays means this
     * year type has no such month.
     */
    public int getDaysInMonth(final int year, final int month, final int era) {
        validateEra(era);
        final int yearType = getYearInfo(year, era);
        this.validateMonth(year, month, era);
        final int days = HebrewCalendar.monthDays[yearType][month];
        if (days == 0) {
            throw new ArgumentOutOfRangeException("month");
        }
        return days;
    }

    public void setYear(final int value) {
        super.ensureWritable();
        // 99 is stored without the Hebrew year range check; any other value must lie in
        // 5343..5999.
        if (value != 99) {
            validateYear(value, 1, "value");
        }
        this.year = value;
    }

    /**
     * 13 months in a leap year and 12 otherwise, with the year and era validated through
     * isLeapYear.
     */
    public int getMonthsInYear(final int year, final int era) {
        if (!this.isLeapYear(year, era)) {
            return 12;
        }
        return 13;
    }

    @Override
    public Object cloneCalendar() {
        // Only the year carries over, because the tables are static.
        final HebrewCalendar hebrewCalendar = new HebrewCalendar();
        hebrewCalendar.setYear(this.getYear());
        return hebrewCalendar;
    }

    public int getYear()
    {

        // An unset year (-1) reads as 5790 and is stored on first access.
        if (this.year == -1) {
            this.year = 5790;
        }
        return this.year;
    }
}
