/*
 * Plain data holder for one culture's date and time formatting: week settings, era, day and month
 * name arrays, AM/PM designators, separators and format patterns. It has no behaviour or checks.
 * Whoever reads the format element assigns the public fields directly, and any field left
 * unassigned stays null or zero for readers.
 */
package app.calendar;

import java.util.HashMap;

/**
 * Date and time format settings of a culture, as read from its DateTimeFormat element.
 */
public final class EraData {
    /**
     * Kept as raw ints; nothing here checks their range.
     */
    public int firstDayOfWeek;
    public int calendarWeekRule;
    public String[] eraNames;
    public String[] abbreviatedEraNames;
    public String[] abbreviatedDayNames;
    public String[] abbreviatedMonthGenitiveNames;
    public String[] abbreviatedMonthNames;
    public String[] dayNames;
    public String[] monthGenitiveNames;
    public String[] monthNames;
    public String[] shortestDayNames;
    public String amDesignator;
    public String pmDesignator;
    public String dateSeparator;
    public String timeSeparator;
    public String fullDateTimePattern;
    public String longDatePattern;
    public String longTimePattern;
    public String shortDatePattern;
    public String shortTimePattern;
    public String rfc1123Pattern;
    public String sortableDateTimePattern;
    public String universalSortableDateTimePattern;
    public String monthDayPattern;
    public String yearMonthPattern;
    public String[] allDateTimePatterns;
    // pattern lists keyed by their format character
    public HashMap<Character, String[]> standardDateTimePatterns;
}
