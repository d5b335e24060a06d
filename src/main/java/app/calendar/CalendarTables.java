/*
 * Computes Gregorian day counts and date parts, returns fixed era arrays, and builds the Hebrew
 * year and Hijri month tables on first use. The Hebrew table comes from molad arithmetic and the
 * postponement rules, the Hijri table from the tabular calendar's arithmetic. Both tables are
 * built once under the class lock and then shared. daysFromDate places each Hebrew new year
 * relative to 1 January, and DateTime turns Hijri day counts into Gregorian dates.
 */
package app.calendar;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.ArgumentOutOfRangeException;

/**
 * Shared calendar tables: Gregorian month starts, the era tables of the era-based calendars, the
 * Hebrew year table and the Um Al Qura month table. Day counts run from 0001-01-01 as day 0.
 */
public final class CalendarTables {

    // Days before each month in a common and in a leap Gregorian year
    public static final int[] daysToMonth365 = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };
    public static final int[] daysToMonth366 = { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366 };

    /**
     * Rows by Hebrew year type: 1..3 common years of 353, 354 and 355 days, 4..6 leap years of 383,
     * 384 and 385 days. Columns are months 1 (Tishri) .. 13; 0 means the month does not exist.
     */
    private static final int[][] hebrewMonthDays = {
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 30, 29, 29, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0 },
        { 0, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0 },
        { 0, 30, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0 },
        { 0, 30, 29, 29, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29 },
        { 0, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29 },
        { 0, 30, 30, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29 },
    };

    /**
     * Built on first request by the synchronized getter and then returned as the same shared
     * array.
     */
    private static int[] hebrewYearInfo;
    private static int[][] umAlQuraTable;

    private CalendarTables() {
    }

    /** Throws when the ticks lie outside the calendar's supported range. */
    public static void update(long ticks, DateTime minDate, DateTime maxDate) {
        // Both bounds are inclusive: ticks equal to maxDate pass.
        if (ticks < minDate.toTicks() || ticks > maxDate.toTicks()) {
            throw new ArgumentOutOfRangeException("time");
        }
    }

    private static boolean isLeap(int year) {
        // 1900 is not leap (divisible by 100), but 2000 is (divisible by 400).
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    /** Days from 0001-01-01 to the given Gregorian date. */
    public static long daysFromDate(int year, int month, int day) {
        int[] table = isLeap(year) ? daysToMonth366 : daysToMonth365;
        int y = year - 1;
        // Adds the days of all whole years before this one and of the months before month, so
        // month must be 1..12; day is not checked. For 2000-03-01: 1999 · 365 + 499 - 19 + 4 =
        // 730119, plus 60 gives 730179.
        return (long) y * 365 + y / 4 - y / 100 + y / 400 + table[month - 1] + day - 1;
    }

    public static long getAbsoluteDays(int year, int month, int day) {
        return daysFromDate(year, month, day);
    }

    /** part: 0 = year, 1 = day of year, 2 = month, 3 = day of month. */
    public static int getDatePart(long ticks, int part) {
        // Ticks become whole days at 864000000000 per day. The days are then split into 400-year
        // cycles of 146097 days, centuries of 36524, 4-year groups of 1461 and years of 365.
        int days = (int) (ticks / 864000000000L);
        int n400 = days / 146097;
        days -= n400 * 146097;
        int n100 = days / 36524;
        // The last day of a 400-year cycle (day 146096) would give 4 centuries; it belongs to the
        // last century, so it is clamped to 3.
        if (n100 == 4) {
            n100 = 3;
        }
        days -= n100 * 36524;
        int n4 = days / 1461;
        days -= n4 * 1461;
        int n1 = days / 365;
        // In the same way, 31 December of a leap year gives 4 and is clamped to the fourth year of
        // the group.
        if (n1 == 4) {
            n1 = 3;
        }
        if (part == 0) {
            return n400 * 400 + n100 * 100 + n4 * 4 + n1 + 1;
        }
        days -= n1 * 365;
        if (part == 1) {
            return days + 1;
        }
        // The fourth year of a group is leap unless it is a century year (n4 == 24) outside the
        // fourth century (n100 != 3).
        int[] table = (n1 == 3 && (n4 != 24 || n100 == 3)) ? daysToMonth366 : daysToMonth365;
        // days / 64 never passes the answer, since a month has at most 31 days. For day 59 the
        // search starts at 0 and stops at 3 in a common year (1 March), but at 2 in a leap year
        // (29 February).
        int month = days >> 6;
        while (days >= table[month]) {
            month++;
        }
        if (part == 2) {
            return month;
        }
        return days - table[month - 1] + 1;
    }

    /** Taiwan: one era from 1912, year 1 = 1912. */
    public static Era[] getGregorianTables() {
        // Each call builds new arrays and Era objects, so a caller may change them without
        // affecting other callers.
        return new Era[] { new Era(1, 1912, 1, 1, 1911, 1, 8088) };
    }

    /** Thai Buddhist: one era, year = Gregorian year + 543. */
    public static Era[] getBuddhistEraInfo() {
        return new Era[] { new Era(1, 1, 1, 1, -543, 544, 10542) };
    }

    /** Korean (Dangi): one era, year = Gregorian year + 2333. */
    public static Era[] getUmAlQuraTables() {
        return new Era[] { new Era(1, 1, 1, 1, -2333, 2334, 12332) };
    }

    /** Japanese eras, latest start first: Heisei, Showa, Taisho, Meiji. */
    public static Era[] getJapaneseEras() {
        return new Era[] {
            new Era(4, 1989, 1, 8, 1988, 1, 8011),
            new Era(3, 1926, 12, 25, 1925, 1, 64),
            new Era(2, 1912, 7, 30, 1911, 1, 15),
            new Era(1, 1868, 1, 1, 1867, 1, 45),
        };
    }

    public static int[][] getHebrewMonthDays() {
        // Returns the shared array itself, so a write through it changes the table for every
        // caller.
        return hebrewMonthDays;
    }

    /**
     * Two ints per Gregorian year 1583..2239: the Hebrew date of 1 January coded as the day of
     * Tevet (1..29), 30 for 30 Kislev, 33 for 29 Kislev, 0/31/32 for 1/2/3 Shevat; then the type
     * (row of getHebrewMonthDays) of the Hebrew year holding that day.
     */
    public static synchronized int[] getHebrewYearInfo() {
        if (hebrewYearInfo == null) {
            int[] info = new int[657 * 2];
            for (int g = 1583; g <= 2239; g++) {
                // 1 January comes before the autumn new year, so it lies in Hebrew year g + 3760:
                // 1 January 2000 is in 5760.
                int hebrewYear = g + 3760;
                long newYear = hebrewNewYear(hebrewYear);
                int type = hebrewYearType(hebrewYear, newYear);
                // day offset of 1 January from 1 Tishri
                long offset = daysFromDate(g, 1, 1) - newYear;
                int[] months = hebrewMonthDays[type];
                int month = 1;
                // Walks the months from Tishri, subtracting their lengths until the offset lies
                // inside one; month 3 is Kislev, 4 Tevet and 5 Shevat.
                while (offset >= months[month]) {
                    offset -= months[month];
                    month++;
                }
                int day = (int) offset + 1;
                int code;
                if (month == 4) {
                    code = day;
                } else if (month == 3) {
                    code = day == 30 ? 30 : 33;
                } else {
                    // Day 1 of Shevat codes as 0, and days 2 and 3 code as 31 and 32.
                    code = day == 1 ? 0 : 29 + day;
                }
                // Two slots per year, with the code at the even index and the type at the odd one;
                // 2000 uses indices 834 and 835.
                info[(g - 1583) << 1] = code;
                info[((g - 1583) << 1) + 1] = type;
            }
            hebrewYearInfo = info;
        }
        return hebrewYearInfo;
    }

    private static boolean isHebrewLeap(int year) {
        // Seven leap years in each 19-year cycle: 5784 gives 40489 mod 19 = 0, so it is leap; 5783
        // gives 12, so it is common.
        return (7L * year + 1) % 19 < 7;
    }

    // Days from the Hebrew epoch to 1 Tishri of the year, with the postponement rules
    private static long hebrewElapsedDays(int year) {
        // There are 235 months in each 19 years; a month is 29 days plus 13753 parts, and a day
        // has 25920 parts.
        long monthsElapsed = (235L * year - 234) / 19;
        long partsElapsed = 12084 + 13753 * monthsElapsed;
        long day = 29 * monthsElapsed + partsElapsed / 25920;
        // Pushes the new year one day later when it would land on one of the three excluded
        // weekdays.
        if ((3 * (day + 1)) % 7 < 3) {
            day++;
        }
        return day;
    }

    private static long hebrewYearLengthCorrection(int year) {
        long ny0 = hebrewElapsedDays(year - 1);
        long ny1 = hebrewElapsedDays(year);
        long ny2 = hebrewElapsedDays(year + 1);
        // A following year of 356 days would be too long, so this new year moves two days later.
        if (ny2 - ny1 == 356) {
            return 2;
        }
        // A previous year of 382 days would be too short, so this new year moves one day later.
        if (ny1 - ny0 == 382) {
            return 1;
        }
        return 0;
    }

    // 1 Tishri of the Hebrew year as a day count from 0001-01-01
    private static long hebrewNewYear(int year) {
        // 1 Tishri AM 1 is day -1373427 counted from 0001-01-01 (Gregorian proleptic)
        return -1373428L + hebrewElapsedDays(year) + hebrewYearLengthCorrection(year);
    }

    private static int hebrewYearType(int year, long newYear) {
        int length = (int) (hebrewNewYear(year + 1) - newYear);
        // The last digit of the length gives the kind: 353 or 383 give 1, 354 or 384 give 2, and
        // 355 or 385 give 3. A leap year adds 3, so 385 days gives 6.
        int kind = length % 10 == 3 ? 1 : length % 10 == 4 ? 2 : 3;
        return isHebrewLeap(year) ? kind + 3 : kind;
    }

    /**
     * Rows for Hijri years 1318..1450: a bit mask of the 30-day months, then the Gregorian year,
     * month and day of 1 Muharram. Built from the tabular Hijri calendar (30-year cycle of 11 leap
     * years, months alternating 30 and 29 days).
     */
    public static synchronized int[][] getUmAlQuraTable() {
        if (umAlQuraTable == null) {
            // 134 rows, with row i for year 1318 + i.
            int[][] table = new int[134][];
            for (int i = 0; i < table.length; i++) {
                int year = 1318 + i;
                // Bit k set means month k + 1 has 30 days, so 0x555 marks months 1, 3, 5, 7, 9 and
                // 11.
                int mask = 0x555;
                // There are 11 leap years in each 30, and a leap year sets bit 11, giving month 12
                // thirty days. Year 1318: 14512 mod 30 = 22, so it is common.
                if ((11 * year + 14) % 30 < 11) {
                    mask |= 0x800;
                }
                long days = hijriNewYear(year);
                // Turns the day count back into ticks at 864000000000 per day, which DateTime
                // splits into its Gregorian year, month and day.
                DateTime start = new DateTime(days * 864000000000L);
                table[i] = new int[] { mask, start.getYear(), start.getMonth(), start.getDay() };
            }
            umAlQuraTable = table;
        }
        return umAlQuraTable;
    }

    // 1 Muharram of the tabular Hijri year as a day count from 0001-01-01
    private static long hijriNewYear(int year) {
        // Every earlier year adds 354 days plus its leap day: year 2 starts at 227013 + 354 + 25 /
        // 30 = 227367.
        long y = year - 1;
        // 1 Muharram AH 1 is day 227013 from 0001-01-01, the epoch HijriCalendar uses
        return 227013L + 354 * y + (14 + 11 * y) / 30;
    }
}
