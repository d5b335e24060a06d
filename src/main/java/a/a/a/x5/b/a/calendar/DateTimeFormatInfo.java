package a.a.a.x5.b.a.calendar;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.ArrayOps;
import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.calendar.CultureTable;
import app.fax.tasks.Annotation2;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Contains culture specific patterns and symbol information used with dates and times.
 *
 */
@Annotation2
public final class DateTimeFormatInfo implements Copyable, FormatProvider, Cloneable {

    /**
     * Error message thrown when trying to modify the properties after the instance is read only.
     */
    private static String readOnlyMessage = "This instance is read only";
    /**
     * Cached read only invariant instance.
     */
    private static DateTimeFormatInfo invariantInstance;

    private static String[] defaultShortDayNames = new String[] {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    private static String[] defaultDayNames = new String[] {
            "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    private static String[] defaultShortMonthNames = new String[] {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
            "Dec", "" };
    private static String[] defaultMonthNames = new String[] {
            "January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December", "" };
    private static String[] defaultShortestDayNames = new String[] {
            "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };

    /**
     * Full day names.
     */
    private String[] dayNames;
    /**
     * Full month names.
     */
    private String[] monthNames;
    /**
     * Genitive month names.
     */
    private String[] genitiveMonthNames;
    /**
     * Abbreviated day names.
     */
    private String[] shortDayNames;
    /**
     * Ultra short day names.
     */
    private String[] shortestDayNames;
    /**
     * Abbreviated month names.
     */
    private String[] shortMonthNames;
    /**
     * Genitive abbreviated month names.
     */
    private String[] genitiveShortMonthNames;
    /**
     * Calendar type.
     */
    private int calendarType;
    /**
     * Era names.
     */
    private String[] eraNames;
    /**
     * Abbreviated era names.
     */
    private String[] abbreviatedEraNames;
    /**
     * Specific names.
     */
    private String[] alternateNames;
    /**
     * Character map.
     */
    private HashMap<Character,String[]> characterMap;
    /**
     * Calendar week rule.
     */
    private int calendarWeekRule;
    /**
     * Calendar.
     */
    private Calendar2 calendar = null;
    /**
     * Readonly flag.
     */
    private boolean readOnly = false;
    /**
     * AM designator.
     */
    private String amDesignator = "AM";
    /**
     * PM designator.
     */
    private String pmDesignator = "PM";
    /**
     * Date separator.
     */
    private String dateSeparator = "/";
    /**
     * Time separator.
     */
    private String timeSeparator = ":";
    /**
     * Short date pattern.
     */
    private String shortDatePattern = "MM/dd/yyyy";
    /**
     * Long date pattern.
     */
    private String longDatePattern = "dddd, dd MMMM yyyy";
    /**
     * Short time pattern.
     */
    private String shortTimePattern = "HH:mm";
    /**
     * Long time pattern.
     */
    private String longTimePattern = "HH:mm:ss z";
    /**
     * Month day pattern.
     */
    private String monthDayPattern = "MMMM dd";
    /**
     * Year month pattern.
     */
    private String yearMonthPattern = "MMMM, yyyy";
    /**
     * Full date time pattern.
     */
    private String fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
    /**
     * RFC1123 pattern.
     */
    private String rfc1123Pattern =
            "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
    /**
     * Sortable date/time pattern.
     */
    private String sortableDateTimePattern =
            "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
    /**
     * Universal sortable date/time pattern.
     */
    private String universalSortableDateTimePattern =
            "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
    /**
     * First day of week.
     */
    private int firstDayOfWeek = 0;

    /**
     * Short date patterns.
     */
    private String[] shortDatePatterns;
    /**
     * Long date patterns.
     */
    private String[] longDatePatterns;
    /**
     * Short time patterns.
     */
    private String[] shortTimePatterns;
    /**
     * Long time patterns.
     */
    private String[] longTimePatterns;
    /**
     * Month day patterns.
     */
    private String[] monthDayPatterns;
    /**
     * Year month patterns.
     */
    private String[] yearMonthPatterns;

    /**
     * Used to check the sub arrays.
     *
     * @param day day names
     */
    private void validateDayNames(String[] day) {
        // The read-only state is checked before the argument. A read-only instance reports its
        // state even when the array is also invalid.
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (day == null) {
            throw new NullArgumentException();
        }
        // Day arrays are indexed 0 to 6 by getDayName and getShortDayName, so exactly seven
        // entries are required.
        if (day.length != 7) {
            throw new ArgumentException("An array with exactly 7 elements is required");
        }
        // Null elements are rejected; the message names the first null position, for example index
        // 2 in {"a", "b", null, ...}.
        int index = ArrayOps.indexOf(day, null, 0, day.length);
        if (index >= 0) {
            throw new NullArgumentException(StringUtils2.formatMessage(
                    "Element at index {0} is null", index));
        }
    }

    /**
     * Used to check the sub arrays.
     *
     * @param month month names
     */
    private void validateMonthNames(String[] month) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (month == null) {
            throw new NullArgumentException();
        }
        // Month arrays are indexed by month minus 1 for months 1 to 13, so exactly thirteen
        // entries are required. The defaults fill the thirteenth slot with an empty string.
        if (month.length != 13) {
            throw new ArgumentException("An array with exactly 13 elements is required");
        }
        int index = ArrayOps.indexOf(month, null, 0, month.length);
        if (index >= 0) {
            throw new NullArgumentException(
                    StringUtils2.formatMessage("Element at index {0} is null", index));
        }
    }

    /**
     * Creates a new copy of the input string array.
     *
     * @param array array to copy
     * @return copied array
     */
    private static String[] copyArray(String[] array) {
        if (array == null) {
            return null;
        }
        int length = array.length;
        // An empty array has no slots to change, so it is returned as is rather than copied. null
        // is passed through.
        if (length == 0) {
            return array;
        }
        String[] copy = new String[length];
        System.arraycopy(array, 0, copy, 0, length);
        return copy;
    }

    /**
     * Creates an instance with the default names and patterns.
     */
    public DateTimeFormatInfo() {
        this(false);
    }

    /**
     * Initializes a new instance with the default names and patterns.
     *
     * @param isInvariant unused
     */
    DateTimeFormatInfo(boolean isInvariant) {
        // The instance starts with the shared static default arrays rather than copies. The
        // Internal getters return them unchanged, so a write through those arrays would reach
        // every instance still using the defaults.
        dayNames = defaultDayNames;
        monthNames = defaultMonthNames;
        // The genitive month names start out as the very same arrays as the plain month names.
        genitiveMonthNames = defaultMonthNames;
        shortDayNames = defaultShortDayNames;
        shortestDayNames = defaultShortestDayNames;
        shortMonthNames = defaultShortMonthNames;
        genitiveShortMonthNames = defaultShortMonthNames;
    }

    /**
     * Gets the instance of the current culture.
     * @return current instance
     */
    public static DateTimeFormatInfo getInstance() {
        return Locale2.getCurrent().getDateTimeFormat();
    }

    /**
     * Gets the read only invariant instance, creating it on first use.
     * @return invariant instance
     */
    public static DateTimeFormatInfo getInvariantInstance() {
        if (invariantInstance == null) {
            // The clone of a fresh default instance is already read only. The pattern arrays below
            // are written straight to the fields because the read-only checks live in the setters
            // and would reject any setter call.
            DateTimeFormatInfo format = createReadOnly(new DateTimeFormatInfo());
            invariantInstance = format;
            format.shortDatePatterns = new String[] { "MM/dd/yyyy" };
            format.longDatePatterns = new String[] {
                "dddd, dd MMMM yyyy"
            };
            format.longTimePatterns = new String[] { "HH:mm:ss" };
            format.shortTimePatterns = new String[] {
                "HH:mm", "hh:mm tt", "H:mm", "h:mm tt" };
            format.monthDayPatterns = new String[] { "MMMM dd" };
            format.yearMonthPatterns = new String[] { "yyyy MMMM" };
        }
        return invariantInstance;
    }

    /**
     * Gets the instance from the specified format provider, or the current instance.
     * @param provider format provider
     * @return specific format
     */
    public static DateTimeFormatInfo getProviderInstance(FormatProvider provider) {
        DateTimeFormatInfo format = null;
        if (provider != null) {
            // The cast assumes a provider returns a DateTimeFormatInfo when asked for this type. A
            // null answer, or a null provider, falls back to the current culture's instance.
            format = (DateTimeFormatInfo)provider.getFormat(
                    ValueConverter.typeOf(DateTimeFormatInfo.class));
            if (format != null) {
                return format;
            }
        }
        return getInstance();
    }

    /**
     * Creates an immutable instance from an input value.
     * @param format variable to clone
     * @return cloned instance
     */
    public static DateTimeFormatInfo createReadOnly(DateTimeFormatInfo format) {
        // clone() always returns a writable copy, so the flag is set on the copy afterwards. The
        // instance passed in keeps its own read-only state.
        DateTimeFormatInfo clone = (DateTimeFormatInfo)format.clone();
        clone.readOnly = true;
        return clone;
    }

    /**
     * Host date separator.
     * @return date separator
     */
    public final String getDateSeparator() {
        return dateSeparator;
    }

    /**
     * Time separator.
     * @return time separator
     */
    public final String getTimeSeparator() {
        return timeSeparator;
    }

    /**
     * Long date pattern.
     * @return long date pattern
     */
    public final String getLongDatePattern() {
        return longDatePattern;
    }

    /**
     * Short date pattern.
     * @return short date pattern
     */
    public final String getShortDatePattern() {
        return shortDatePattern;
    }

    /**
     * Every standard pattern this info holds, each once: the single patterns (short and long
     * date and time, full date and time, month-day, year-month, RFC 1123, sortable, universal
     * sortable), then the entries of the pattern lists that are set. Null patterns are left out.
     */
    public final String[] getAllDateTimePatterns() {
        java.util.LinkedHashSet<String> all = new java.util.LinkedHashSet<String>();
        String[] singles = { getShortDatePattern(), getLongDatePattern(), getShortTimePattern(),
                getLongTimePattern(), getFullDateTimePattern(), getMonthDayPattern(), getYearMonthPattern(),
                getRfc1123Pattern(), getSortableDateTimePattern(), getUniversalSortableDateTimePattern() };
        for (String p : singles) {
            if (p != null) {
                all.add(p);
            }
        }
        String[][] lists = { shortDatePatterns, longDatePatterns, shortTimePatterns, longTimePatterns,
                monthDayPatterns, yearMonthPatterns };
        for (String[] list : lists) {
            if (list != null) {
                for (String p : list) {
                    if (p != null) {
                        all.add(p);
                    }
                }
            }
        }
        return all.toArray(new String[0]);
    }

    /**
     * Gets the abbreviated month name for the specified month.
     * @param month range from 1 to 13
     * @return short month name
     */
    public final String getShortMonthName(int month) {
        // The month is 1-based: month 1 reads index 0 and month 13 reads index 12. Zero, negative
        // values and values above 13 are rejected.
        if ((month <= 0) || (month > 13)) {
            throw new ArgumentOutOfRangeException();
        }
        return shortMonthNames[month - 1];
    }

    /**
     * Sets the AM designator.
     * @param value designator to set
     */
    public final void setAmDesignator(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        amDesignator = value;
    }

    /**
     * Array of short day names for the calendar.
     * @return short day names
     */
    public final String[] getShortDayNames() {
        // Returns a copy, so changes the caller makes do not reach this instance.
        return copyArray(getShortDayNamesInternal());
    }

    /**
     * Short time pattern.
     * @return short time pattern
     */
    public final String getShortTimePattern() {
        return shortTimePattern;
    }

    /**
     * Long time pattern.
     * @return long time pattern
     */
    public final String getLongTimePattern() {
        return longTimePattern;
    }

    /**
     * Month day pattern.
     * @return month day pattern
     */
    public final String getMonthDayPattern() {
        return monthDayPattern;
    }

    /**
     * Year month pattern.
     * @return year month pattern
     */
    public final String getYearMonthPattern() {
        return yearMonthPattern;
    }

    /**
     * Full date/time pattern.
     * @return full date/time pattern
     */
    public final String getFullDateTimePattern() {
        return fullDateTimePattern;
    }

    /**
     * First day of week.
     * @return first day of week
     */
    public final int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Host calendar.
     * @return host calendar
     */
    public final Calendar2 getCalendar() {
        // The calendar is looked up from calendarType only on the first call and then cached.
        // Calling setCalendarType after that does not change the cached calendar.
        if (calendar == null) {
            calendar = CultureTable.getCalendar(calendarType);
        }
        return calendar;
    }

    /**
     * Host calendar week rule.
     * @return calendar week rule
     */
    public final int getCalendarWeekRule() {
        return calendarWeekRule;
    }

    /**
     * Era name for unique id.
     * @param era era value
     * @return era name
     */
    public final String getEraName(int era) {
        // The position of the matching era id in the calendar's list is the index into eraNames.
        // eraNames must therefore follow the same order and have at least as many entries. For
        // example, eras {4, 3} with era 3 returns eraNames[1].
        int[] eras = getCalendar().getEras();
        int index = 0;
        boolean found = false;
        for (; index < eras.length; index++) {
            if (era == eras[index]) {
                found = true;
                break;
            }
        }
        if (!found) {
            // An era id the calendar does not list is rejected, with the requested value included
            // in the exception.
            throw new ArgumentOutOfRangeException("era", Integer.toString(era));
        }
        return eraNames[index];
    }

    /**
     * Sets the PM designator.
     * @param value designator
     */
    public final void setPmDesignator(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        pmDesignator = value;
    }

    /**
     * Sets an array of abbreviated month names associated with the current calendar.
     * @param names short month names
     */
    public final void setShortMonthNames(String[] names) {
        validateMonthNames(names);
        // A copy is stored after validation, so the caller's later edits to the array do not reach
        // this instance.
        shortMonthNames = copyArray(names);
    }

    /**
     * Internal access to the short day names to prevent multiple array copying.
     * @return short days names
     */
    public final String[] getShortDayNamesInternal() {
        // Returns the stored array itself to avoid a copy, so callers must not modify it.
        // getShortDayNames is the copying form.
        return shortDayNames;
    }

    /**
     * RFC1123 pattern.
     * @return RFC1123 pattern
     */
    public final String getRfc1123Pattern() {
        return rfc1123Pattern;
    }

    /**
     * Roundtrip date-time pattern.
     * @return roundtrip pattern
     */
    public final String getRoundTripPattern() {
        // A fixed pattern that is not stored per instance, so no setter can change it.
        return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
    }

    /**
     * @inheritDoc
     */
    @Override
    public final Object getFormat(TypeInfo type) {
        // Answers only requests for DateTimeFormatInfo and returns null for any other type.
        // getProviderInstance depends on that null to fall back to the current culture.
        if (!type.isSameType(ValueConverter.typeOf(DateTimeFormatInfo.class))) {
            return null;
        } else {
            return this;
        }
    }

    /**
     * Sortable date-time pattern.
     * @return sortable pattern
     */
    public final String getSortableDateTimePattern() {
        return sortableDateTimePattern;
    }

    /**
     * Universal sortable date-time pattern.
     * @return universal sortable pattern
     */
    public final String getUniversalSortableDateTimePattern() {
        return universalSortableDateTimePattern;
    }

    /**
     * Localized calendar alternate names.
     * @return alternate names
     */
    public final String[] getAlternateNames() {
        // Returns a copy when names are set and null otherwise.
        if (alternateNames != null) {
            return copyArray(alternateNames);
        } else {
            return null;
        }
    }

    /**
     * Host calendar type.
     * @return calendar type
     */
    public final int getCalendarType() {
        return calendarType;
    }

    /**
     * Host calendar.
     * @param value calendar to set
     */
    public final void setCalendar(Calendar2 value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        calendar = value;
    }

    /**
     * Get host calendar month name.
     * @param month month number
     * @return month name
     */
    public final String getMonthName(int month) {
        // The same 1-based mapping as getShortMonthName: month 13 reads the thirteenth entry.
        if ((month <= 0) || (month > 13)) {
            throw new ArgumentOutOfRangeException();
        }
        return monthNames[month - 1];
    }

    /**
     * Compares two objects for equality.
     * @param obj object to compare
     * @return comparison result
     */
    @Override
    public final boolean equals(Object obj) {
        // instanceof is already false for null, so the explicit null test does not change the
        // outcome.
        if ((obj == null) || !(obj instanceof DateTimeFormatInfo)) {
            return false;
        }
        DateTimeFormatInfo format = (DateTimeFormatInfo)obj;
        // Compares names and patterns by content. Arrays are read through the copying getters
        // where they exist. The read-only flag, the calendar object, the character map and the
        // pattern arrays are not part of the comparison.
        return (getCalendarType() == format.getCalendarType())
                && (getCalendarWeekRule() == format.getCalendarWeekRule())
                && (getFirstDayOfWeek() == format.getFirstDayOfWeek())
                && Arrays.equals(eraNames, format.eraNames)
                && Arrays.equals(abbreviatedEraNames, format.abbreviatedEraNames)
                && Arrays.equals(getShortDayNames(), format.getShortDayNames())
                && Arrays.equals(getGenitiveShortMonthNames(),
                        format.getGenitiveShortMonthNames())
                && Arrays.equals(getShortMonthNames(), format.getShortMonthNames())
                && Arrays.equals(getDayNames(), format.getDayNames())
                && Arrays.equals(getGenitiveMonthNames(), format.getGenitiveMonthNames())
                && Arrays.equals(getMonthNames(), format.getMonthNames())
                && Arrays.equals(getShortestDayNames(), format.getShortestDayNames())
                && StringUtils2.equalsNullSafe(getAmDesignator(), format.getAmDesignator())
                && StringUtils2.equalsNullSafe(getPmDesignator(), format.getPmDesignator())
                && StringUtils2.equalsNullSafe(getDateSeparator(), format.getDateSeparator())
                && StringUtils2.equalsNullSafe(getTimeSeparator(), format.getTimeSeparator())
                && StringUtils2.equalsNullSafe(
                        getFullDateTimePattern(), format.getFullDateTimePattern())
                && StringUtils2.equalsNullSafe(
                        getLongDatePattern(), format.getLongDatePattern())
                && StringUtils2.equalsNullSafe(
                        getLongTimePattern(), format.getLongTimePattern())
                && StringUtils2.equalsNullSafe(
                        getShortDatePattern(), format.getShortDatePattern())
                && StringUtils2.equalsNullSafe(
                        getShortTimePattern(), format.getShortTimePattern())
                && StringUtils2.equalsNullSafe(
                        getRfc1123Pattern(), format.getRfc1123Pattern())
                && StringUtils2.equalsNullSafe(
                        getUniversalSortableDateTimePattern(),
                        format.getUniversalSortableDateTimePattern())
                && StringUtils2.equalsNullSafe(
                        getSortableDateTimePattern(), format.getSortableDateTimePattern())
                && StringUtils2.equalsNullSafe(
                        getMonthDayPattern(), format.getMonthDayPattern())
                && StringUtils2.equalsNullSafe(
                        getYearMonthPattern(), format.getYearMonthPattern())
                && Arrays.equals(getAlternateNames(), format.getAlternateNames());
    }

    /**
     * Character map.
     * @param value items to set
     */
    public final void setCharacterMap(HashMap<Character, String[]> value) {
        characterMap = value;
    }

    /**
     * Host date separator.
     * @param value separator to set
     */
    public final void setDateSeparator(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        dateSeparator = value;
    }

    /**
     * Array of short day names for the calendar.
     * @param day day names
     */
    public final void setShortDayNames(String[] day) {
        validateDayNames(day);
        shortDayNames = copyArray(day);
    }

    /**
     * Copy of the abbreviated month names.
     * @return short month names
     */
    public final String[] getShortMonthNames() {
        return copyArray(getShortMonthNamesInternal());
    }

    /**
     * Internal read only flag.
     * @return read only status
     */
    public final boolean isReadOnly() {
        return readOnly;
    }

    /**
     * First day of week.
     * @param value range from 0 to 6
     */
    public final void setFirstDayOfWeek(int value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        // The valid range 0 to 6 matches the indexing used by getDayName.
        if ((value < 0) || (value > 6)) {
            throw new ArgumentOutOfRangeException();
        }
        firstDayOfWeek = value;
    }

    /**
     * Computes the hash code of this object.
     * @return calculated hash code
     */
    @Override
    public final int hashCode() {
        // Builds the hash as a polynomial with base 31, in int arithmetic that wraps on overflow.
        // A null field adds 0. With readOnly true the running value is 1, then 31, then 31 plus
        // the hash of amDesignator. Reordering any step changes every result.
        int code = readOnly ? 1 : 0;
        code *= 31;
        code += amDesignator != null ? amDesignator.hashCode() : 0;
        code *= 31;
        code += pmDesignator != null ? pmDesignator.hashCode() : 0;
        code *= 31;
        code += dateSeparator != null ? dateSeparator.hashCode() : 0;
        code *= 31;
        code += timeSeparator != null ? timeSeparator.hashCode() : 0;
        code *= 31;
        code += shortDatePattern != null ? shortDatePattern.hashCode() : 0;
        code *= 31;
        code += longDatePattern != null ? longDatePattern.hashCode() : 0;
        code *= 31;
        code += shortTimePattern != null ? shortTimePattern.hashCode() : 0;
        code *= 31;
        code += longTimePattern  != null ? longTimePattern.hashCode()  : 0;
        code *= 31;
        code += monthDayPattern != null ? monthDayPattern.hashCode() : 0;
        code *= 31;
        code += yearMonthPattern != null ? yearMonthPattern.hashCode() : 0;
        code *= 31;
        code += fullDateTimePattern != null ? fullDateTimePattern.hashCode() : 0;
        code *= 31;
        code += rfc1123Pattern != null ? rfc1123Pattern .hashCode() : 0;
        code *= 31;
        code += sortableDateTimePattern != null ? sortableDateTimePattern.hashCode() : 0;
        code *= 31;
        code += universalSortableDateTimePattern != null
                ? universalSortableDateTimePattern.hashCode() : 0;
        code *= 31;
        code += firstDayOfWeek;
        code *= 31;
        code += (calendar != null) ? calendar.hashCode() : 0;
        code *= 31;
        code += calendarWeekRule;
        code *= 31;
        code += shortDayNames != null ? Arrays.hashCode(shortDayNames) : 0;
        code *= 31;
        code += dayNames != null ? Arrays.hashCode(dayNames) : 0;
        code *= 31;
        code += monthNames != null ? Arrays.hashCode(monthNames) : 0;
        code *= 31;
        code += (shortMonthNames != null) ? Arrays.hashCode(shortMonthNames) : 0;
        code *= 31;
        code += shortDatePatterns != null ? Arrays.hashCode(shortDatePatterns) : 0;
        code *= 31;
        code += longDatePatterns != null ? Arrays.hashCode(longDatePatterns) : 0;
        code *= 31;
        code += shortTimePatterns != null ? Arrays.hashCode(shortTimePatterns) : 0;
        code *= 31;
        code += longTimePatterns != null ? Arrays.hashCode(longTimePatterns) : 0;
        code *= 31;
        code += monthDayPatterns != null ? Arrays.hashCode(monthDayPatterns) : 0;
        code *= 31;
        code += yearMonthPatterns != null ? Arrays.hashCode(yearMonthPatterns) : 0;
        code *= 31;
        code += shortestDayNames != null ? Arrays.hashCode(shortestDayNames) : 0;
        // These multiplications add no field; each one only shifts the running value by another
        // factor of 31. Removing or adding one changes every hash value.
        code *= 31;
        code *= 31;
        code *= 31;
        code *= 31;
        code += calendarType;
        code *= 31;
        code *= 31;
        code *= 31;
        code *= 31;
        code += eraNames != null ? Arrays.hashCode(eraNames) : 0;
        code *= 31;
        code += abbreviatedEraNames != null ? Arrays.hashCode(abbreviatedEraNames) : 0;
        code *= 31;
        code *= 31;
        code *= 31;
        code *= 31;
        code *= 31;
        code += genitiveMonthNames != null ? Arrays.hashCode(genitiveMonthNames) : 0;
        code *= 31;
        code += genitiveShortMonthNames != null ? Arrays.hashCode(genitiveShortMonthNames) : 0;
        code *= 31;
        code *= 31;
        code *= 31;
        code += alternateNames != null ? Arrays.hashCode(alternateNames) : 0;
        code *= 31;
        code += characterMap != null ? characterMap.hashCode() : 0;
        return code;
    }

    /**
     * Host calendar type.
     * @param value calendar type to set
     */
    public final void setCalendarType(int value) {
        calendarType = value;
    }

    /**
     * Host time separator.
     * @param value time separator to set
     */
    public final void setTimeSeparator(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        timeSeparator = value;
    }

    /**
     * Month day pattern.
     * @param value month day pattern to set
     */
    public final void setMonthDayPattern(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        monthDayPattern = value;
    }

    /**
     * Array of full day names for the calendar.
     * @param names day names
     */
    public final void setDayNames(String[] names) {
        validateDayNames(names);
        dayNames = copyArray(names);
    }

    /**
     * Array of genitive month names.
     * @param names month names
     */
    public final void setGenitiveMonthNames(String[] names) {
        validateMonthNames(names);
        // Stores the caller's array itself, without copying. Later changes the caller makes to it
        // show up here.
        genitiveMonthNames = names;
    }

    /**
     * Internal access to the short month names array to prevent multiple array copying.
     * @return short month names
     */
    public final String[] getShortMonthNamesInternal() {
        // Returns the stored array itself; callers must not modify it.
        return shortMonthNames;
    }

    /**
     * Array of abbreviated genitive month names.
     * @return short genitive month names
     */
    public final String[] getGenitiveShortMonthNames() {
        return copyArray(genitiveShortMonthNames);
    }

    /**
     * Host calendar week rule.
     * @param value week rule to set
     */
    public final void setCalendarWeekRule(int value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        calendarWeekRule = value;
    }

    /**
     * Year month pattern.
     * @param value year month pattern to set
     */
    public final void setYearMonthPattern(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        yearMonthPattern = value;
    }

    /**
     * Long date pattern.
     * @param value long date pattern to set
     */
    public final void setLongDatePattern(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        longDatePattern = value;
    }

    /**
     * Array of ultra short day names for the calendar.
     * @param value day names to set
     */
    public final void setShortestDayNames(String[] value) {
        validateDayNames(value);
        // Stores the caller's array without copying, unlike setDayNames and setShortDayNames.
        shortestDayNames = value;
    }

    /**
     * Array of full day names for the calendar.
     * @return day names
     */
    public final String[] getDayNames() {
        return copyArray(getDayNamesInternal());
    }

    /**
     * Array of genitive month names.
     * @return genitive month names
     */
    public final String[] getGenitiveMonthNames() {
        return copyArray(genitiveMonthNames);
    }

    /**
     * Full day name for a specified day.
     * @param day day number
     * @return day name
     */
    public final String getDayName(int day) {
        // The day is 0-based, from 0 to 6. With the default names, 0 gives "Sunday".
        if ((day < 0) || (day > 6)) {
            throw new ArgumentOutOfRangeException();
        }
        return dayNames[day];
    }

    /**
     * Full date/time pattern.
     * @param value pattern to set
     */
    public final void setFullDateTimePattern(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        fullDateTimePattern = value;
    }

    /**
     * Short date pattern.
     * @param value pattern to set
     */
    public final void setShortDatePattern(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        shortDatePattern = value;
    }

    /**
     * Localized calendar alternate names.
     * @param value names to set
     */
    public final void setAlternateNames(String[] value) {
        // Stores the given array without copying. Passing null clears the names.
        alternateNames = value;
    }

    /**
     * Array of full month names for the calendar.
     * @param names month names
     */
    public final void setMonthNames(String[] names) {
        validateMonthNames(names);
        monthNames = copyArray(names);
    }

    /**
     * RFC1123 pattern.
     * @param value pattern to set
     */
    public final void setRfc1123Pattern(String value) {
        rfc1123Pattern = value;
    }

    /**
     * Internal access to the day names to prevent multiple array copying.
     * @return day names
     */
    public final String[] getDayNamesInternal() {
        // Returns the stored array itself; callers must not modify it.
        return dayNames;
    }

    /**
     * Modifies the set of era names.
     * @param names era names
     */
    public final void setEraNames(String[] names) {
        // A null or empty list is replaced by the single default "A.D.". The stored array is
        // always a copy.
        if ((names == null) || (names.length <= 0)) {
            names = new String[] { "A.D." };
        }
        eraNames = copyArray(names);
    }

    /**
     * Array of ultra short day names for the calendar.
     * @return ultra short day names
     */
    public final String[] getShortestDayNames() {
        return copyArray(shortestDayNames);
    }

    /**
     * Abbreviated day name for a specified day.
     * @param day day number
     * @return short day name
     */
    public final String getShortDayName(int day) {
        // The same 0-to-6 range and indexing as getDayName.
        if ((day < 0) || (day > 6)) {
            throw new ArgumentOutOfRangeException();
        }
        return shortDayNames[day];
    }

    /**
     * AM designator.
     * @return AM designator
     */
    public final String getAmDesignator() {
        return amDesignator;
    }

    /**
     * Short time pattern.
     * @param value pattern to set
     */
    public final void setShortTimePattern(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        shortTimePattern = value;
    }

    /**
     * Creates a cloned object.
     * @return clone instance
     */
    @Override
    public final Object clone() {
        // Starts from a writable default instance and fills it through the public setters. Every
        // read-only check passes because the new object is not read only yet, and the array
        // setters check the 7- and 13-element lengths again. The source arrays always pass, since
        // the defaults have those lengths and the setters enforce them.
        DateTimeFormatInfo clone = new DateTimeFormatInfo(false);
        clone.setCalendarWeekRule(getCalendarWeekRule());
        clone.setFirstDayOfWeek(getFirstDayOfWeek());
        // Era names are copied only when present, because setEraNames turns null into the default
        // "A.D." list. A null source would otherwise produce a clone whose era names differ from
        // it.
        String[] names = eraNames;
        if (names != null) {
            clone.setEraNames(names);
        }
        names = abbreviatedEraNames;
        if (names != null) {
            clone.setAbbreviatedEraNames(names);
        }
        // The getters already return copies, and several setters copy again. The source's arrays
        // are never shared with the clone.
        clone.setShortDayNames(getShortDayNames());
        clone.setGenitiveShortMonthNames(getGenitiveShortMonthNames());
        clone.setShortMonthNames(getShortMonthNames());
        clone.setDayNames(getDayNames());
        clone.setGenitiveMonthNames(getGenitiveMonthNames());
        clone.setMonthNames(getMonthNames());
        clone.setShortestDayNames(getShortestDayNames());
        clone.setAmDesignator(getAmDesignator());
        clone.setPmDesignator(getPmDesignator());
        clone.setDateSeparator(getDateSeparator());
        clone.setTimeSeparator(getTimeSeparator());
        clone.setFullDateTimePattern(getFullDateTimePattern());
        clone.setLongDatePattern(getLongDatePattern());
        clone.setLongTimePattern(getLongTimePattern());
        clone.setShortDatePattern(getShortDatePattern());
        clone.setShortTimePattern(getShortTimePattern());
        clone.setRfc1123Pattern(getRfc1123Pattern());
        clone.setUniversalSortableDateTimePattern(
                getUniversalSortableDateTimePattern());
        clone.setSortableDateTimePattern(getSortableDateTimePattern());
        clone.setMonthDayPattern(getMonthDayPattern());
        clone.setYearMonthPattern(getYearMonthPattern());
        // getAlternateNames returns null when none are set, and setAlternateNames stores null as
        // is.
        clone.setAlternateNames(getAlternateNames());
        // The copied map holds the same String[] values as the source, so the clone gets a new map
        // but shares the value arrays.
        if (characterMap != null) {
            clone.setCharacterMap(new HashMap<Character,String[]>(characterMap));
        }
        clone.setCalendarType(getCalendarType());
        // getCalendar resolves the calendar from calendarType on first use and caches it on the
        // source instance too, so cloning can fill the source's calendar field as a side effect.
        // setCalendar rejects null, so the clone always ends up with a non-null calendar.
        clone.setCalendar(getCalendar());
        // The clone is always writable, even when the source is read only; createReadOnly relies
        // on setting the flag afterwards.
        clone.readOnly = false;
        return clone;
    }

    /**
     * Array of full month names for the calendar.
     * @return month names
     */
    public final String[] getMonthNames() {
        return copyArray(getMonthNamesInternal());
    }

    /**
     * Universal sortable date-time pattern.
     * @param value pattern to set
     */
    public final void setUniversalSortableDateTimePattern(String value) {
        universalSortableDateTimePattern = value;
    }

    /**
     * Modifies the set of abbreviated era names.
     * @param names era names
     */
    public final void setAbbreviatedEraNames(String[] names) {
        // A null or empty list is replaced by the single default "AD". The stored array is always
        // a copy.
        if ((names == null) || (names.length <= 0)) {
            names = new String[] { "AD" };
        }
        abbreviatedEraNames = copyArray(names);
    }

    /**
     * Array of abbreviated genitive month names.
     * @param names month names
     */
    public final void setGenitiveShortMonthNames(String[] names) {
        validateMonthNames(names);
        // Stores the caller's array without copying; getGenitiveShortMonthNames still hands out
        // copies.
        genitiveShortMonthNames = names;
    }

    /**
     * PM designator.
     * @return pm designator
     */
    public final String getPmDesignator() {
        return pmDesignator;
    }

    /**
     * Internal month names.
     * @return month names
     */
    public final String[] getMonthNamesInternal() {
        // Returns the stored array itself; callers must not modify it.
        return monthNames;
    }

    /**
     * Sortable date-time pattern.
     * @param value pattern to set
     */
    public final void setSortableDateTimePattern(String value) {
        sortableDateTimePattern = value;
    }

    /**
     * Long time pattern.
     * @param value pattern to set
     */
    public final void setLongTimePattern(String value) {
        if (isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        if (value == null) {
            throw new NullArgumentException();
        }
        longTimePattern = value;
    }
}
