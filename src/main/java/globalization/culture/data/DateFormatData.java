/*
 * Plain holder of a culture's date and time names, separators and patterns as public fields.
 * Fields the loader does not fill stay null or 0, so readers must allow for missing values. The
 * standard patterns map is a raw Map, so its entries are read with casts.
 */
package globalization.culture.data;

import java.util.Map;

/**
 * Date and time format settings read from a culture's DateTimeFormat element.
 */
public final class DateFormatData {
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
    // keyed by the format character, values are the pattern lists
    public Map allStandardDateTimePatterns;
}
