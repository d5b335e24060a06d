/*
 * Wraps an era array from CalendarTables behind a private constructor, so instances come only from
 * the named factories. CalendarData reads the array through the package-private field, which holds
 * the reference as given.
 */
package globalization.culture.data;

import app.calendar.CalendarTables;
import app.calendar.Era;

/**
 * The era table of one era-based calendar, latest era first.
 */
public final class CalendarDataSource {

    final Era[] eras;

    private CalendarDataSource(Era[] eras) {
        this.eras = eras;
    }

    public static CalendarDataSource japanese() {
        return new CalendarDataSource(CalendarTables.getJapaneseEras());
    }

    public static CalendarDataSource korean() {
        return new CalendarDataSource(CalendarTables.getUmAlQuraTables());
    }

    public static CalendarDataSource taiwan() {
        return new CalendarDataSource(CalendarTables.getGregorianTables());
    }

    public static CalendarDataSource thaiBuddhist() {
        return new CalendarDataSource(CalendarTables.getBuddhistEraInfo());
    }
}
