/*
 * Arithmetic Hijri calendar on DateTime ticks. It uses 30-year cycles of 10631 days, leap years
 * where (11y + 14) mod 30 < 11, and months that alternate 30 and 29 days, with month 12 gaining a
 * day in a leap year. getHijriDatePart turns ticks into a day number, estimates the year from it
 * and corrects the estimate by one, then finds month and day from cumulativeDays.
 * getDaysSinceEpoch goes the other way for getDateTime. hijriAdjustment is in -2..2 and is added
 * to the day number in one direction and subtracted in the other.
 */
package a.a.a.x5.b.a.calendar;

import app.fax.tasks.Annotation2;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.DateTime;

@Annotation2
public class HijriCalendar extends Calendar2
{
    private static DateTime maxDate;
    private static DateTime minDate;
    /**
     * Days before month m in a common year, read at index m - 1; month 12 starts at day 325.
     */
    private static int[] cumulativeDays;
    private int hijriAdjustment;

    static {
        HijriCalendar.maxDate = DateTime.MAX_VALUE.copy();
        HijriCalendar.minDate = new DateTime(622, 7, 18);
        HijriCalendar.cumulativeDays = new int[] { 0, 30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 355 };
    }

    public HijriCalendar() {
        this.hijriAdjustment = 0;
    }

    // 30-year cycles of 10631 days each
    private long getDaysBeforeYear(final int year) {
        // Whole cycles before the year are counted as cycle years * 10631 / 30 days plus the
        // 227013-day offset, and each remaining year adds 354 or 355. Year 1 gives 227013, and
        // year 32 gives 10631 + 227013 + 354.
        final int cycleStart = (year - 1) / 30 * 30;
        long days = cycleStart * 10631L / 30L + 227013L;
        for (int i = year - cycleStart - 1; i > 0; --i) {
            days += 354 + (this.isLeapYear(i, 0) ? 1 : 0);
        }
        return days;
    }

    private int getHijriDatePart(final long ticks, final int part) {
        validateTicks(ticks);
        // The day number is one plus the whole days since tick 0, shifted by hijriAdjustment.
        final long dayNumber = 1L + ticks / 864000000000L + this.getHijriAdjustment();
        // The estimate can be off by one year, so the branches below move it by one year and shift
        // daysBeforeYear to match. A day number equal to daysBeforeYear is the last day of the
        // previous year.
        int hijriYear = (int)((dayNumber - 227013L) * 30L / 10631L) + 1;
        long daysBeforeYear = this.getDaysBeforeYear(hijriYear);
        final long daysInYear = this.getDaysInYear(hijriYear, 0);
        if (dayNumber < daysBeforeYear) {
            --hijriYear;
            daysBeforeYear -= daysInYear;
        }
        else if (dayNumber == daysBeforeYear) {
            --hijriYear;
            daysBeforeYear -= this.getDaysInYear(hijriYear, 0);
        }
        else if (dayNumber > daysBeforeYear + daysInYear) {
            ++hijriYear;
            daysBeforeYear += daysInYear;
        }
        if (part == 0) {
            return hijriYear;
        }
        // One-based day of the year; part code 1 returns it directly.
        final long dayOfYear = dayNumber - daysBeforeYear;
        if (part == 1) {
            return (int)dayOfYear;
        }
        int hijriMonth;
        // The scan stops at the first month whose start is not before dayOfYear, and the decrement
        // steps back one. For dayOfYear 31, the scan stops at 3, giving month 2, day 31 - 30 = 1.
        for (hijriMonth = 1; hijriMonth <= 12 && dayOfYear > HijriCalendar.cumulativeDays[hijriMonth - 1]; ++hijriMonth) {}
        --hijriMonth;
        if (part == 2) {
            return hijriMonth;
        }
        final int hijriDay = (int)dayOfYear - HijriCalendar.cumulativeDays[hijriMonth - 1];
        if (part == 3) {
            return hijriDay;
        }
        throw new InvalidStateException("InvalidOperation_DateTimeParsing");
    }

    private static void validateTicks(final long ticks) {
        if (ticks < HijriCalendar.minDate.toTicks() || ticks > HijriCalendar.maxDate.toTicks()) {
            throw new ArgumentOutOfRangeException("time");
        }
    }

    private long getDaysSinceEpoch(final int year, final int month, final int day) {
        // Inverse of getHijriDatePart: it subtracts the adjustment that the other direction adds.
        return this.getDaysBeforeYear(year) + HijriCalendar.cumulativeDays[month - 1] + day - 1L - this.getHijriAdjustment();
    }

    private static void validateMonth(final int year, final int month, final int era) {
        validateYearAndEra(year, era);
        // 9666 is the last supported year and only its months 1..4 are accepted.
        if (year == 9666 && month > 4) {
            throw new ArgumentOutOfRangeException("month");
        }
        if (month <= 0 || month > 12) {
            throw new ArgumentOutOfRangeException("month");
        }
    }

    private static void validateYearAndEra(final int year, final int era) {
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException("era");
        }
        if (year <= 0 || year > 9666) {
            throw new ArgumentOutOfRangeException("year");
        }
    }

    public int getHijriAdjustment() {
        return this.hijriAdjustment;
    }

    @Override
    public int getEra(final DateTime dateTime) {
        validateTicks(dateTime.toTicks());
        return 1;
    }

    @Override
    public DateTime getDateTime(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millisecond, final int era) {
        // getDaysInMonth validates year, month and era before the day bound is checked.
        final int daysInMonth = this.getDaysInMonth(year, month, era);
        if (day <= 0 || day > daysInMonth) {
            throw new ArgumentOutOfRangeException("day");
        }
        final long daysSinceEpoch = this.getDaysSinceEpoch(year, month, day);
        // A date before the tick origin gives a negative count and is rejected with no parameter
        // name.
        if (daysSinceEpoch < 0L) {
            throw new ArgumentOutOfRangeException(null);
        }
        // Whole days times 864000000000 ticks per day, plus the time of day.
        return new DateTime(daysSinceEpoch * 864000000000L + Calendar2.toTicks(hour, minute, second, millisecond));
    }

    @Override
    public int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public int getDayOfMonth(final DateTime dateTime) {
        return this.getHijriDatePart(dateTime.toTicks(), 3);
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return HijriCalendar.maxDate;
    }

    @Override
    public int getDayOfWeek(final DateTime dateTime) {
        return (int)(1L + dateTime.toTicks() / 864000000000L) % 7;
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return HijriCalendar.minDate;
    }

    @Override
    public int getEraCount() {
        return 1;
    }

    @Override
    public int getMonth(final DateTime dateTime) {
        return this.getHijriDatePart(dateTime.toTicks(), 2);
    }

    @Override
    public int getYear(final DateTime dateTime) {
        return this.getHijriDatePart(dateTime.toTicks(), 0);
    }

    public int getDaysInYear(final int year, final int era) {
        validateYearAndEra(year, era);
        if (!this.isLeapYear(year, 0)) {
            return 354;
        }
        return 355;
    }

    public int getDaysInMonth(final int year, final int month, final int era) {
        validateMonth(year, month, era);
        // Odd months have 30 days and even months 29, except month 12, which has 30 in a leap year
        // and 29 otherwise.
        if (month == 12) {
            if (!this.isLeapYear(year, 0)) {
                return 29;
            }
            return 30;
        }
        else {
            if (month % 2 != 1) {
                return 29;
            }
            return 30;
        }
    }

    public boolean isLeapYear(final int year, final int era) {
        validateYearAndEra(year, era);
        // Year 2 gives 36 mod 30 = 6, which is under 11, so it is a leap year. Year 1 gives 25, so
        // it is not.
        return (year * 11 + 14) % 30 < 11;
    }

    public void setYear(final int value) {
        super.ensureWritable();
        // Stored only when the year lies in 99..9666.
        if (value < 99 || value > 9666) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.year = value;
    }

    public void setHijriAdjustment(final int value) {
        // The range check runs before ensureWritable.
        if (value < -2 || value > 2) {
            throw new ArgumentOutOfRangeException("HijriAdjustment");
        }
        super.ensureWritable();
        this.hijriAdjustment = value;
    }

    @Override
    public Object cloneCalendar() {
        final HijriCalendar hijriCalendar = new HijriCalendar();
        // The adjustment is copied before the year; both go through their setters, so both ranges
        // are checked again.
        hijriCalendar.setHijriAdjustment(this.getHijriAdjustment());
        hijriCalendar.setYear(this.getYear());
        return hijriCalendar;
    }

    public int getYear()
    {

        // An unset year (-1) reads as 1451 and is stored on first access.
        if (this.year == -1) {
            this.year = 1451;
        }
        return this.year;
    }
}
