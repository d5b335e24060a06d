/*
 * Um Al Qura calendar that forwards every date-part query, and its minimum and maximum supported
 * dates, to one private UmAlQuraCalendar, adding no logic of its own. Its clone builds a new
 * handler instead of copying fields. The copy therefore starts with CalendarBase's unset year and
 * twoDigitYearMax and a cleared read-only flag.
 */
package app.calendar.format;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.calendar.UmAlQuraCalendar;

/**
 * The Um Al Qura calendar of this package: every date part comes from the table-driven
 * UmAlQuraCalendar.
 */
public class CalendarHandler extends CalendarBase {

    private final UmAlQuraCalendar calendar = new UmAlQuraCalendar();

    @Override
    public int getDayOfMonth(DateTime time) {
        return calendar.getDayOfMonth(time);
    }

    @Override
    public int getDayOfWeek(DateTime time) {
        return calendar.getDayOfWeek(time);
    }

    @Override
    public int getEra(DateTime time) {
        return calendar.getEra(time);
    }

    @Override
    public int[] getEras() {
        return calendar.getEras();
    }

    @Override
    public DateTime getMinDate() {
        return calendar.getMinSupportedDateTime();
    }

    @Override
    public DateTime getMaxDate() {
        return calendar.getMaxSupportedDateTime();
    }

    @Override
    public int getMonth(DateTime time) {
        return calendar.getMonth(time);
    }

    @Override
    public int getYear(DateTime time) {
        return calendar.getYear(time);
    }

    @Override
    public Object clone() {
        // Bypasses CalendarBase.clone, so no field of this instance carries over.
        return new CalendarHandler();
    }
}
