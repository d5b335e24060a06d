/*
 * Forwards Gregorian date-part and day-count queries, and the Hebrew calendar tables, to
 * CalendarTables without changing arguments or results. It keeps no state and cannot be
 * instantiated.
 */
package globalization.culture.data;

import app.calendar.CalendarTables;

/**
 * Gregorian date arithmetic and the Hebrew tables for the calendars of app.calendar.format. Day
 * counts run from 0001-01-01 as day 0.
 */
public final class CalendarMath {

    private CalendarMath() {
    }

    /** part: 0 = year, 1 = day of year, 2 = month, 3 = day of month. */
    public static int getDatePart(long ticks, int part) {
        return CalendarTables.getDatePart(ticks, part);
    }

    /** Days from 0001-01-01 to the given Gregorian date. */
    public static long getDateTicks(int year, int month, int day) {
        return CalendarTables.daysFromDate(year, month, day);
    }

    /** Two ints per Gregorian year 1583..2239: the coded Hebrew date of 1 January and the year type. */
    public static int[] getYearOffsets() {
        // Per the layout above, the pair for Gregorian year y starts at index 2*(y - 1583).
        return CalendarTables.getHebrewYearInfo();
    }

    /** Hebrew month lengths by year type and month. */
    public static int[][] getMonthDays() {
        return CalendarTables.getHebrewMonthDays();
    }
}
