/*
 * Plain holder of culture and calendar formatting settings (names, patterns, designators, week
 * rules and digit settings), all public and set by callers.
 */
package app.calendar;

public final class CultureData {

    public int eraCount;
    public String englishName;
    public String nativeName;
    public int timeSlots[];
    public int firstWeekRule;
    public int minimalDays;
    public String monthGenitiveName;
    public String monthShortName;
    public String[] monthNames;
    public String amDesignator;
    public String pmDesignator;
    public int firstDayOfWeek;
    public String longDatePattern;
    public String shortDatePattern;
    public int groupingSizes[];
    public int twoDigitYearMax;
    public int calendarType;
    public String yearMonthPattern;
    public String monthDayPattern;
    public int optionalCalendars[];
    public int lcidAlt;
    public int decimalDigits;
    public String dateFormat;
    public String timePattern;
    public String dayNamePattern;
    public String yearPattern;

    /**
     * Sets nothing, so strings and arrays start null and ints zero until a caller fills them.
     */
    public CultureData()
    {
    }
}
