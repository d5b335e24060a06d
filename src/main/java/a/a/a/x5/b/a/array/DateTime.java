/*
 * Stores a date and time as a single long that holds a 62-bit count of 100 ns ticks plus a 2-bit
 * kind, and derives every calendar field from that count by arithmetic. It converts to and from
 * Unix milliseconds, file time, a binary form and local or universal time, using the default time
 * zone. Formatting expands one-letter specifiers and hands the work to DateFormatter. Parsing runs
 * from the public entry points through tryParseInternal, which picks candidate pattern lists from
 * the culture's date order, into tryParseFormat, which walks a pattern and the input together,
 * fills field state, applies defaults and style flags, and validates the result. Results and
 * errors travel back through one-element arrays, and copyTo refuses to overwrite the shared
 * MIN_VALUE and MAX_VALUE instances.
 */
package a.a.a.x5.b.a.array;
import app.core.lib.runtime.compat.system.array.StringUtil;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.EncodingException;
import app.convert.FormatException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.calendar.Calendar2;
import a.a.a.x5.b.a.calendar.DateTimeFormatInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Date and time value stored as ticks (100 ns units since 0001-01-01) in the low 62 bits,
 * with the kind (0 unspecified, 1 UTC, 2 local) in the top two bits.
 */
public final class DateTime extends BaseHolder<DateTime> implements Converter, Comparable {
    /**
     * Matches by identity, not equality, so a fresh copy with the same ticks as a constant can
     * still be written by copyTo.
     */
    private static final Set<DateTime> readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Tick zero with unspecified kind; the parsers copy it into their result holders whenever
     * parsing fails.
     */
    public static final DateTime MIN_VALUE = new DateTime(0L, 0L);
    /**
     * The largest tick count the constructors, addTicks and the conversion clamps accept; any
     * larger count is rejected or clamped to this.
     */
    public static final DateTime MAX_VALUE = new DateTime(3155378975999999999L, 0L);
    public static final long epochOffsetTicks = -62135769599766L - TimeZone.getDefault().getOffset(DateTime.epochOffsetTicks);
    /**
     * Fallback date list, used when the short date pattern lacks d, M or y or has an order the
     * other lists don't cover; entries ending in 'T' let a date be followed by a literal T and
     * then a time part.
     */
    private static String[] defaultDatePatterns = {"yyyy/M/dT", "yyyy/M/d", "M/yyyy/dT", "M/yyyy/d", "yyyy'\u5e74'M'\u6708'd'\u65e5", "yyyy'-'M'-'dT", "yyyy'-'M'-'d"};
    /**
     * Used when the culture's short date pattern puts year before month before day; the first
     * match wins, so earlier entries take priority over later ones.
     */
    private static String[] yearMonthDayPatterns = {"yyyy/M/dT", "M/yyyy/dT", "yyyy'\u5e74'M'\u6708'd'\u65e5", "yyyy/MMMM/d", "yyyy/d/MMM", "MMMM/d/yyyy", "d/MMM/yyyy", "MMMM/yyyy/d", "d/yyyy/MMM", "yy/MMMM/d", "yy/d/MMM", "MMM/yy/d"};
    /**
     * Used for a year, day, month order in the short date pattern.
     */
    private static String[] yearDayMonthPatterns = {"yyyy/M/dT", "M/yyyy/dT", "yyyy'\u5e74'M'\u6708'd'\u65e5", "yyyy/d/MMMM", "yyyy/MMM/d", "d/MMMM/yyyy", "dd/MMM/yy", "MMM/d/yyyy", "d/yyyy/MMMM", "MMM/yyyy/d", "yy/d/M"};
    /**
     * Used when day comes before month, which in turn comes before year.
     */
    private static String[] dayMonthYearPatterns = {"yyyy/M/dT", "M/yyyy/dT", "yyyy'\u5e74'M'\u6708'd'\u65e5", "yyyy/MMMM/d", "yyyy/d/MMM", "d/MMMM/yyyy", "MMM/d/yyyy", "MMMM/yyyy/d", "d/yyyy/MMM", "d/MMMM/yy", "yy/MMM/d", "d/yy/MMM", "yy/d/MMM", "MMM/d/yy", "MMM/yy/d"};
    /**
     * Used when month comes before day, which in turn comes before year.
     */
    private static String[] monthDayYearPatterns = {"yyyy/M/dT", "M/yyyy/dT", "yyyy'\u5e74'M'\u6708'd'\u65e5", "yyyy/MMMM/d", "yyyy/d/MMM", "MMMM/d/yyyy", "d/MMM/yyyy", "MMMM/yyyy/d", "d/yyyy/MMM", "MMMM/d/yy", "MMM/yy/d", "d/MMM/yy", "dd/MMM/yy", "yy/MMM/d", "d/yy/MMM", "yy/d/MMM"};
    /**
     * Tried alone, or as the second format after a date pattern that matched only a prefix; longer
     * fraction and offset forms come first because the first success ends the search.
     */
    private static String[] timePatterns = {"H:m:s.fff zzz", "H:m:s.fffffffzzz", "H:m:s.fffffff", "H:m:s.ffffff", "H:m:s.ffffffzzz", "H:m:s.fffff", "H:m:s.ffff", "H:m:s.fff", "H:m:s.ff", "H:m:s.f", "H:m:s tt zzz", "H:m:szzz", "H:m:s", "H:mzzz", "H:m", "H tt", "H'\u6642'm'\u5206's'\u79d2'"};
    /**
     * Month-day list chosen when the month-day pattern puts M before d.
     */
    private static String[] shortMonthPatterns = {"MMMM/d", "d/MMM", "yyyy/MMMM"};
    /**
     * Month-day list chosen when the month-day pattern puts d before M.
     */
    private static String[] shortYearMonthPatterns = {"d/MMMM", "MMM/yy", "yyyy/MMMM"};
    private char[] formatChars = {'d', 'D', 'f', 'F', 'g', 'G', 'm', 'M', 'o', 'O', 'r', 'R', 's', 't', 'T', 'u', 'U', 'y', 'Y'};
    /**
     * Packed form: the low 62 bits hold ticks and the top two bits hold the kind, so reads go
     * through getTicks or getKindBits.
     */
    private long ticks = 0;
    /**
     * Carried along by copy and copyTo together with the ticks.
     */
    private Locale locale = Locale.getDefault();

    static {
        // After this, copyTo with MIN_VALUE or MAX_VALUE as the target throws, which keeps the
        // shared constants unchanged.
        readOnlyValues.addAll(Arrays.asList(new DateTime[]{MIN_VALUE, MAX_VALUE}));
    }

    /**
     * Returns false past the end of the string, so callers can probe the position just after a
     * token without a bounds check.
     */
    private static boolean isLetterAt(String s, int index) {
        return index < s.length() && Character.isLetter(s.charAt(index));
    }

    /**
     * Tick zero, unspecified kind: the same value as MIN_VALUE but a separate instance that copyTo
     * may overwrite, which is why the parsers use it as an out holder.
     */
    public DateTime() {
    }

    /**
     * The mask is 2^62 - 1, which strips the two kind bits.
     */
    private long getTicks() {
        return this.ticks & 4611686018427387903L;
    }

    /**
     * Keeps only the top two bits, still in place and not shifted, so the result can be OR-ed
     * straight back onto a new tick count.
     */
    private long getKindBits() {
        return this.ticks & (-4611686018427387904L);
    }

    /**
     * Bit 62 alone (value 1 << 62) means UTC, 1; any other nonzero pattern is reported as 2,
     * local; the constructors only ever store the patterns for kinds 0, 1 and 2.
     */
    public final long getKind() {
        long kindBits = getKindBits();
        if (kindBits == 0) {
            return 0L;
        }
        return kindBits == 4611686018427387904L ? 1L : 2L;
    }

    /**
     * 864000000000 ticks make one day; day zero gives 1, each later day adds one, wrapping at 7.
     */
    public final int getDayOfWeek() {
        return ((int) ((getTicks() / 864000000000L) + 1)) % 7;
    }

    /**
     * Year, month and day all come from getDatePart, which walks the 400, 100 and 4-year Gregorian
     * cycles.
     */
    public final int getYear() {
        return getDatePart(0);
    }

    public final int getMonth() {
        return getDatePart(2);
    }

    public final int getDay() {
        return getDatePart(3);
    }

    /**
     * 36000000000 ticks make one hour; modulo 24 leaves the hour of the day.
     */
    public final int getHour() {
        return (int) ((getTicks() / 36000000000L) % 24);
    }

    /**
     * 600000000 ticks make a minute; modulo 60 leaves the minute within the hour.
     */
    public final int getMinute() {
        return (int) ((getTicks() / 600000000) % 60);
    }

    /**
     * 10^7 ticks make one second.
     */
    public final int getSecond() {
        return (int) ((getTicks() / 10000000) % 60);
    }

    // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
    private int getDatePart(int part) {
        // Whole days since tick zero; the time of day is dropped.
        int days = (int) (getTicks() / 864000000000L);
        // 146097 days make one full 400-year Gregorian cycle.
        int periods400 = days / 146097;
        int dayIn400 = days - (146097 * periods400);
        // 36524 days make a century without its leap day; the last day of a 400-year cycle gives 4
        // here, so it is clamped back to 3 to stay in the fourth century.
        int periods100 = dayIn400 / 36524;
        if (periods100 == 4) {
            periods100 = 3;
        }
        int dayIn100 = dayIn400 - (periods100 * 36524);
        // 1461 days make four years, one of them leap.
        int periods4 = dayIn100 / 1461;
        int dayIn4 = dayIn100 - (periods4 * 1461);
        // For the last day of a 4-year block, dayIn4 1460 gives 4, which is clamped to 3 so that
        // day stays in the leap year; example: days 365 gives periods 0, 0, 0 and years 1, so the
        // year is 2 with dayOfYear 0, which is 1 January.
        int years = dayIn4 / 365;
        if (years == 4) {
            years = 3;
        }
        if (part == 0) {
            return (periods400 * 400) + (periods100 * 100) + (periods4 * 4) + years + 1;
        }
        int dayOfYear = dayIn4 - (years * 365);
        if (part == 1) {
            return dayOfYear + 1;
        }
        // Leap when this is the fourth year of its block, except the block that closes a century
        // (periods4 24), unless that century closes the 400-year cycle (periods100 3).
        boolean leap = years == 3 && (periods4 != 24 || periods100 == 3);
        int[] daysToMonth = leap ? daysToMonth366 : daysToMonth365;
        // dayOfYear / 64 never overshoots the month, because months are at most 31 days, so the
        // scan only moves forward and ends on the 1-based month; example: non-leap dayOfYear 59
        // starts at 0 and stops at 3, day 59 - 59 + 1 = 1, which is 1 March.
        int monthIndex = dayOfYear >> 6;
        while (dayOfYear >= daysToMonth[monthIndex]) {
            monthIndex++;
        }
        return part == 2 ? monthIndex : (dayOfYear - daysToMonth[monthIndex - 1]) + 1;
    }

    /**
     * Keeps the ticks and replaces the kind; a kind outside 0..2 throws in the constructor.
     */
    public static DateTime specifyKind(DateTime value, long kind) {
        return new DateTime(value.getTicks(), kind);
    }

    /**
     * A null left operand is less than or equal to anything, even null; only ticks are compared,
     * so kind never affects order.
     */
    public static boolean lessOrEqual(DateTime left, DateTime right) {
        return left == null || (right != null && left.compareToValue(right) <= 0);
    }

    /**
     * Same null rule as lessOrEqual: a null left side always counts as smaller.
     */
    public static boolean lessThan(DateTime left, DateTime right) {
        return left == null || (right != null && left.compareToValue(right) < 0);
    }

    /**
     * The mirror of lessOrEqual: a non-null value is greater than or equal to null, and null never
     * is.
     */
    public static boolean greaterOrEqual(DateTime left, DateTime right) {
        return left != null && (right == null || left.getTicks() >= right.getTicks());
    }

    public static boolean greaterThan(DateTime left, DateTime right) {
        return left != null && (right == null || left.getTicks() > right.getTicks());
    }

    /**
     * The four equality helpers below all reduce to areEqual, so they share its tick-only and null
     * rules.
     */
    public static boolean datesEqual(DateTime left, DateTime right) {
        return areEqual(left, right);
    }

    public static boolean notEqual(DateTime left, DateTime right) {
        return !areEqual(left, right);
    }

    public static boolean equalsValue(DateTime left, DateTime right) {
        return areEqual(left, right);
    }

    public static boolean differsValue(DateTime left, DateTime right) {
        return !areEqual(left, right);
    }

    /**
     * Equal ticks mean equal values whatever the kind, so a UTC and a local value with the same
     * ticks compare equal.
     */
    public static boolean areEqual(DateTime left, DateTime right) {
        return compareDates(left, right) == 0;
    }

    /**
     * The same reference, including both null, gives 0; otherwise null is read as tick zero, so
     * null ties with any value holding MIN_VALUE's ticks.
     */
    public static int compareDates(DateTime left, DateTime right) {
        if (left == right) {
            return 0;
        }
        DateTime leftValue = left == null ? MIN_VALUE.copy() : left;
        DateTime rightValue = right == null ? MIN_VALUE.copy() : right;
        long leftTicks = leftValue.getTicks();
        long rightTicks = rightValue.getTicks();
        if (leftTicks > rightTicks) {
            return 1;
        }
        return leftTicks < rightTicks ? -1 : 0;
    }

    /**
     * Ticks and kind are checked first, then the kind is shifted into bits 62 and 63; example:
     * kind 1 sets bit 62 only, and kind 2 sets bit 63.
     */
    public DateTime(long ticks, long kind) {
        if (ticks < 0 || ticks > 3155378975999999999L) {
            throw new ArgumentOutOfRangeException("ticks", "Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.");
        }
        if (kind < 0 || kind > 2) {
            throw new ArgumentException("Invalid DateTimeKind value.");
        }
        this.ticks = ticks | (kind << 62);
    }

    /**
     * Stores the ticks with unspecified kind, as both kind bits stay zero.
     */
    public DateTime(long ticks) {
        if (ticks < 0 || ticks > 3155378975999999999L) {
            throw new ArgumentOutOfRangeException("ticks", "Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.");
        }
        this.ticks = ticks;
    }

    /**
     * Midnight of the given date with unspecified kind; invalid fields throw from dateToTicks.
     */
    public DateTime(int year, int month, int day) {
        this(dateToTicks(year, month, day), 0L);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        // Date plus time of day; dateToTicks and timeToTicks throw on any field out of range.
        this(dateToTicks(year, month, day) + timeToTicks(hour, minute, second), 0L);
    }

    /**
     * The kind is checked after the ticks are computed; the sum can't pass MAX_VALUE because the
     * year is capped at 9999.
     */
    public DateTime(int year, int month, int day, int hour, int minute, int second, long kind) {
        long dateToTicks = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
        if (kind >= 0 && kind <= 2) {
            this.ticks = dateToTicks | (kind << 62);
        } else {
            throw new ArgumentException("Invalid DateTimeKind value.");
        }
    }

    /**
     * Each millisecond is 10000 ticks, so 500 adds 5,000,000; the kind stays unspecified.
     */
    public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        long dateToTicks = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
        if (millisecond < 0 || millisecond >= 1000) {
            throw new ArgumentOutOfRangeException("millisecond");
        }
        long total = dateToTicks + (millisecond * 10000L);
        if (total < 0 || total > 3155378975999999999L) {
            throw new ArgumentException("Arg_DateTimeRange");
        }
        this.ticks = total;
    }

    /**
     * The calendar turns the fields into a tick count; the milliseconds are added and
     * range-checked afterwards.
     */
    public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, Calendar2 calendar2) {
        if (calendar2 == null) {
            throw new NullArgumentException("calendar");
        }
        long ticks = calendar2.getDateTime(year, month, day, hour, minute, second, 0).toTicks();
        if (millisecond < 0 || millisecond >= 1000) {
            throw new ArgumentOutOfRangeException("millisecond");
        }
        long total = ticks + (millisecond * 10000L);
        if (total < 0 || total > 3155378975999999999L) {
            throw new ArgumentException("Arg_DateTimeRange");
        }
        this.ticks = total;
    }

    /**
     * 62135596800000 ms separate tick zero from the Unix epoch; instants before tick zero clamp to
     * 0; example: millis 0 gives 621355968000000000 ticks.
     */
    public static long unixMillisToTicks(long millis) {
        long shifted = millis + 62135596800000L;
        if (shifted < 0) {
            shifted = 0;
        }
        return shifted * 10000;
    }

    /**
     * The inverse of unixMillisToTicks; sub-millisecond ticks and the kind are dropped.
     */
    public final long toUnixMillis() {
        return (getTicks() / 10000) - 62135596800000L;
    }

    public final long toTicks() {
        return getTicks();
    }

    /**
     * The arithmetic shift gives 0 or 1 for the top bits 00 or 01, and a negative number whenever
     * the top bit is set; that case is read as UTC ticks and turned into local time, the reverse
     * of how toBinary stores local values.
     */
    public static DateTime fromBinaryValue(long value) {
        int kind = (int) (value >> 62);
        return kind != 0 ? kind != 1 ? new DateTime(value & 4611686018427387903L, 1L).toLocalTime() : new DateTime(value & 4611686018427387903L, 1L) : new DateTime(value, 0L);
    }

    public final long toFileTime() {
        // Only the local bit triggers conversion to UTC; unspecified values are used as they are.
        DateTime universal = (getKindBits() & Long.MIN_VALUE) != 0 ? toUniversalTime() : this;
        // 504911232000000000 is the tick count of the file-time origin; earlier instants give a
        // negative result and throw.
        long fileTime = universal.getTicks() - 504911232000000000L;
        if (fileTime >= 0) {
            return fileTime;
        }
        throw new ArgumentOutOfRangeException("Not a valid Win32 FileTime.");
    }

    public static DateTime fromFileTime(long fileTime) {
        // The upper limit plus the origin offset equals MAX_VALUE's ticks exactly:
        // 2650467743999999999 + 504911232000000000 = 3155378975999999999.
        if (fileTime < 0 || fileTime > 2650467743999999999L) {
            throw new ArgumentOutOfRangeException("fileTime");
        }
        return new DateTime(fileTime + 504911232000000000L, 1L);
    }

    public final long toBinary() {
        long value = this.ticks;
        // Local values are stored as their UTC ticks with only the top bit set, so a later
        // fromBinaryValue converts them into the reader's zone; UTC and unspecified values return
        // the packed field unchanged.
        return (Long.MIN_VALUE & value) != 0 ? toUniversalTime().toTicks() | Long.MIN_VALUE : value;
    }

    /**
     * Parses the text by the culture's date patterns; on success the value goes to result[0].
     * Failure gives false, never an exception.
     */
    public static boolean tryParse(String s, app.calendar.format.CultureInfo culture, int styles, DateTime[] result) {
        // A null culture leaves the provider null, and tryParseInternal then falls back to the
        // current locale.
        FormatProvider provider = culture == null ? null : new Locale2(culture.getName());
        DateTime[] dateTimeArr = {new DateTime()};
        OffsetDateTime[] offsetDateTimeArr = {new OffsetDateTime()};
        RuntimeException[] runtimeExceptionArr = {null};
        // throwOnError is false here, so failure only returns false and result[0] stays untouched.
        boolean parsed = tryParseInternal(s, provider, styles, dateTimeArr, offsetDateTimeArr, false, runtimeExceptionArr);
        if (parsed) {
            result[0] = dateTimeArr[0];
        }
        return parsed;
    }

    public static DateTime parseWithStyles(String s, FormatProvider formatProvider, int styles) {
        if (s != null) {
            DateTime dateTime = new DateTime();
            OffsetDateTime offsetDateTime = new OffsetDateTime();
            DateTime[] dateTimeArr = {dateTime};
            OffsetDateTime[] offsetDateTimeArr = {offsetDateTime};
            RuntimeException[] runtimeExceptionArr = {null};
            // throwOnError is true, so on failure runtimeExceptionArr[0] holds the FormatException
            // that is thrown below.
            boolean tryParseInternal = tryParseInternal(s, formatProvider, styles, dateTimeArr, offsetDateTimeArr, true, runtimeExceptionArr);
            dateTimeArr[0].copyTo(dateTime);
            offsetDateTimeArr[0].copyTo(offsetDateTime);
            RuntimeException runtimeException = runtimeExceptionArr[0];
            if (tryParseInternal) {
                return dateTime;
            }
            throw runtimeException;
        }
        throw new NullArgumentException("s");
    }

    public static DateTime parseWithFormat(String s, String format, FormatProvider formatProvider) {
        // Styles 0: no trimming and no kind flags.
        return parseFormat(s, format, formatProvider, 0);
    }

    public static DateTime parseFormat(String s, String format, FormatProvider formatProvider, int styles) {
        if (format == null) {
            throw new NullArgumentException("format");
        }
        // A single format goes through the same multi-format path.
        return parseFormats(s, new String[]{format}, formatProvider, styles);
    }

    public static DateTime parseFormats(String s, String[] formats, FormatProvider formatProvider, int styles) {
        DateTimeFormatInfo providerInstance = DateTimeFormatInfo.getProviderInstance(formatProvider);
        // From the messages and from tryParseFormat, the flags are 128 round-trip kind, 16 adjust
        // to universal, 32 assume local and 64 assume universal; flag conflicts are rejected
        // before any argument null checks.
        if ((styles & 128) != 0 && ((styles & 16) != 0 || (styles & 32) != 0 || (styles & 64) != 0)) {
            throw new ArgumentException("The DateTimeStyles value RoundtripKind cannot be used with the values AssumeLocal, Asersal or AdjustToUniversal.", "style");
        }
        if ((styles & 64) != 0 && (styles & 32) != 0) {
            throw new ArgumentException("The DateTimeStyles values AssumeLocal and AssumeUniversal cannot be used together.", "style");
        }
        if (s == null) {
            throw new NullArgumentException("s");
        }
        if (formats == null) {
            throw new NullArgumentException("formats");
        }
        if (formats.length == 0) {
            throw new FormatException("Format specifier was invalid.");
        }
        DateTime dateTime = new DateTime();
        DateTime[] dateTimeArr = {dateTime};
        boolean[] yearOverflow = {false};
        RuntimeException[] runtimeExceptionArr = {null};
        // Exact matching with throwOnError, so a failure leaves a FormatException to rethrow.
        boolean parseFormatsInternal = parseFormatsInternal(s, formats, providerInstance, styles, dateTimeArr, true, yearOverflow, true, runtimeExceptionArr);
        dateTimeArr[0].copyTo(dateTime);
        RuntimeException runtimeException = runtimeExceptionArr[0];
        if (parseFormatsInternal) {
            return dateTime;
        }
        throw runtimeException;
    }

    /**
     * The Calendar field numbers are YEAR, MONTH (zero-based, hence the + 1), DAY_OF_MONTH,
     * HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; these are wall-clock fields of the default time
     * zone, stored with unspecified kind, and null gives tick zero.
     */
    public static DateTime fromJavaDate(Date date) {
        if (date == null) {
            return new DateTime();
        }
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        return new DateTime(gregorianCalendar.get(1), gregorianCalendar.get(2) + 1, gregorianCalendar.get(5), gregorianCalendar.get(11), gregorianCalendar.get(12), gregorianCalendar.get(13), gregorianCalendar.get(14));
    }

    /**
     * 86400000 ms make a day; example: 1.5 days becomes 129600000 ms, which is 1296000000000
     * ticks.
     */
    public final DateTime addDays(double value) {
        return fromScaledDouble(value, 86400000);
    }

    public final DateTime addTicks(long value) {
        long ticks = getTicks();
        // Checking value against max - ticks and -ticks, instead of adding first, avoids long
        // overflow; example: ticks 100 with value -150 fails because -150 < -100.
        if (value <= 3155378975999999999L - ticks && value >= 0 - ticks) {
            // The old kind bits are OR-ed back, so the result keeps the kind.
            return fromTicksRaw(ticks + value | getKindBits());
        }
        throw new ArgumentOutOfRangeException("value");
    }

    public final DateTime addTimeSpan(TimeSpan timeSpan) {
        return addTicks(timeSpan.getTicks());
    }

    public static DateTime plusSpan(DateTime dateTime, TimeSpan timeSpan) {
        // Same as addTimeSpan; an out-of-range result throws from addTicks.
        return dateTime.addTimeSpan(timeSpan);
    }

    public static DateTime subtractSpan(DateTime dateTime, TimeSpan timeSpan) {
        long ticks = dateTime.getTicks();
        long spanTicks = timeSpan.getTicks();
        // The first test catches a result below tick zero, the second a negative span that pushes
        // the result past MAX_VALUE; example: ticks 10 minus span 20 throws.
        if (ticks < spanTicks || ticks - 3155378975999999999L > spanTicks) {
            throw new ArgumentOutOfRangeException("t");
        }
        // Keeps the kind of dateTime; the two tests above keep the unchecked ticks in range.
        return fromTicksRaw(dateTime.getKindBits() | ticks - spanTicks);
    }

    public final TimeSpan subtract(DateTime other) {
        // Kinds are ignored and the span may be negative.
        return new TimeSpan(getTicks() - other.getTicks());
    }

    public static TimeSpan difference(DateTime left, DateTime right) {
        // Static form of subtract with the same rules.
        return new TimeSpan(left.getTicks() - right.getTicks());
    }

    public final DateTime addMilliseconds(double value) {
        // The value is already in milliseconds, so the scale is 1.
        return fromScaledDouble(value, 1);
    }

    /**
     * Skips all validation and stores kind bits as given; callers must pass ticks already in
     * range.
     */
    private static DateTime fromTicksRaw(long rawTicks) {
        DateTime dateTime = new DateTime();
        dateTime.ticks = rawTicks;
        return dateTime;
    }

    public static final DateTime minValue = MIN_VALUE;

    public static final DateTime maxValue = MAX_VALUE;

    /** The current local time. */
    public static DateTime now() {
        // Same as localNow: the current UTC time turned into local time.
        return localNow();
    }

    public static DateTime getNow() {
        return localNow();
    }

    public static TimeSpan minus(DateTime left, DateTime right) {
        // Static alias of difference.
        return difference(left, right);
    }

    public static boolean isAfter(DateTime left, DateTime right) {
        // Alias of greaterThan, with the same null rule.
        return greaterThan(left, right);
    }

    public final DateTime toLocal() {
        return toLocalTime();
    }

    public final DateTime addSeconds(double value) {
        // Converted to milliseconds before the shared range check in fromScaledDouble.
        return addMilliseconds(value * 1000.0);
    }

    public final long toUnixMilliseconds() {
        return toUnixMillis();
    }

    public final int getMillisecond() {
        // 10000 ticks per millisecond; modulo 1000 leaves the millisecond within the second.
        return (int) ((getTicks() / 10000L) % 1000L);
    }

    public static DateTime utcNow() {
        // Only bit 62 is set, so the result has UTC kind.
        return fromTicksRaw(unixMillisToTicks(System.currentTimeMillis()) | 4611686018427387904L);
    }

    public static DateTime localNow() {
        // The current instant as local wall-clock time with local kind.
        return utcNow().toLocalTime();
    }

    public static DateTime localToday() {
        // Midnight of the current local date; truncateTime keeps the local kind.
        return localNow().truncateTime();
    }

    /**
     * A new instance with the same packed bits and locale; this is how callers get a writable
     * value from MIN_VALUE.
     */
    public final DateTime copy() {
        DateTime dateTime = new DateTime();
        dateTime.ticks = this.ticks;
        dateTime.locale = this.locale;
        return dateTime;
    }

    public static int getDaysInMonth(int year, int month) {
        // Months outside 1..12 throw here, and years outside 1..9999 throw in isLeapYear.
        if (month <= 0 || month > 12) {
            throw new ArgumentOutOfRangeException("month", "Month must be between one and twelve.");
        }
        int[] daysToMonth = isLeapYear(year) ? daysToMonth366 : daysToMonth365;
        // Example: February 2024 is leap, so 60 - 31 gives 29.
        return daysToMonth[month] - daysToMonth[month - 1];
    }

    public final DateTime truncateTime() {
        long ticks = getTicks();
        // Drops the remainder of the day and keeps the kind bits; example: 1.5 days of ticks
        // becomes exactly 864000000000.
        return fromTicksRaw(getKindBits() | (ticks - (ticks % 864000000000L)));
    }

    public static boolean isLeapYear(int year) {
        // Years outside 1..9999 throw, so this check also guards dateToTicks and getDaysInMonth.
        if (year <= 0 || year > 9999) {
            throw new ArgumentOutOfRangeException("year");
        }
        // Gregorian rule: 2024 and 2000 are leap, 1900 is not.
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    public final DateTime toUniversalTime() {
        // UTC values come back as they are; local and unspecified values are both read as local
        // wall time.
        if (getKind() == 1) {
            return this;
        }
        // The local wall time expressed as Unix milliseconds, used only as the instant for the
        // zone-offset lookup.
        double localMillis = getTicks() / 10000.0 - 6.21355968E13;
        double universalMillis = localMillis + 6.21355968E13 - TimeZone.getDefault().getOffset((long) localMillis);
        // Negative millisecond totals clamp to tick zero, and the checks below clamp to the range
        // ends with UTC kind.
        long offset = (long) ((universalMillis < 0.0 ? 0.0 : universalMillis) * 10000.0);
        if (offset > 3155378975999999999L) {
            return new DateTime(3155378975999999999L, 1L);
        }
        if (offset < 0) {
            return new DateTime(0L, 1L);
        }
        return new DateTime(offset, 1L);
    }

    public final DateTime toLocalTime() {
        // Local values come back as they are; UTC and unspecified values are both read as UTC.
        if (getKind() == 2) {
            return this;
        }
        double universalMillis = getTicks() / 10000.0 - 6.21355968E13;
        // Adds the default zone's offset at that UTC instant, then works back to ticks in the same
        // way as toUniversalTime.
        double localMillis = universalMillis + 6.21355968E13 + TimeZone.getDefault().getOffset((long) universalMillis);
        long offset = (long) ((localMillis < 0.0 ? 0.0 : localMillis) * 10000.0);
        if (offset > 3155378975999999999L) {
            return new DateTime(3155378975999999999L, 2L);
        }
        if (offset < 0) {
            return new DateTime(0L, 2L);
        }
        return new DateTime(offset, 2L);
    }

    public final void copyTo(DateTime copy) {
        // Writes from this into the argument; a registered constant as target throws, so parsers
        // pass fresh holders here and never MIN_VALUE itself.
        if (readOnlyValues.contains(copy)) {
            throw new InvalidStateException("Cannot clone into read-only value");
        }
        copy.ticks = this.ticks;
        copy.locale = this.locale;
    }

    public final String format(String format) {
        return convert(format, (FormatProvider) null);
    }

    @Override
    public final String convert(String format, FormatProvider formatProvider) {
        // getProviderInstance accepts the null provider that format passes in.
        DateTimeFormatInfo providerInstance = DateTimeFormatInfo.getProviderInstance(formatProvider);
        boolean customWithoutProvider = false;
        boolean noProvider = formatProvider == null;
        // A null or empty format falls back to the general "G" specifier.
        if (format == null || StringUtil.areEqual(format, "")) {
            format = "G";
        }
        if (format.length() == 1) {
            char charAt = format.charAt(0);
            // A single character is looked up as a standard specifier; the two flag holders are
            // discarded here.
            String expandFormatChar = DateFormatter.expandFormatChar(charAt, providerInstance, new boolean[]{false}, new boolean[]{false});
            if (charAt == 'U') {
                // 'U' formats a UTC-converted copy, so the output shows universal time whatever
                // the kind.
                return DateFormatter.formatDateTime(toUniversalTime().copy(), expandFormatChar, providerInstance, false);
            }
            if (expandFormatChar != null) {
                format = expandFormatChar;
            } else {
                throw new FormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");
            }
        } else {
            // Only multi-character custom formats with no provider pass true to the formatter.
            customWithoutProvider = noProvider;
        }
        return DateFormatter.formatDateTime(copy(), format, providerInstance, customWithoutProvider);
    }

    @Override
    public final int compareTo(Object other) {
        // A non-DateTime argument fails the cast; null compares as 1.
        return compareToValue((DateTime) other);
    }

    public final int compareToValue(DateTime other) {
        if (other == null) {
            return 1;
        }
        long otherTicks = other.getTicks();
        long ownTicks = getTicks();
        if (ownTicks > otherTicks) {
            return 1;
        }
        return ownTicks < otherTicks ? -1 : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Ticks only, so values of different kinds with the same ticks are equal.
        return (obj instanceof DateTime) && datesEqual(this, (DateTime) obj);
    }

    @Override
    public final int hashCode() {
        long ticks = getTicks();
        // Folds the high and low 32 bits of the tick count; the kind bits are excluded, which
        // keeps this consistent with equals.
        return ((int) (ticks >> 32)) ^ ((int) ticks);
    }

    @Override
    public final String toString() {
        // General "G" format with a null provider.
        return convert("G", null);
    }

    /**
     * matchedLength[0] is 1 on success and -1 on failure.
     */
    private static boolean matchDateSeparator(String s, int index, DateTimeFormatInfo dateTimeFormatInfo, boolean exact, int[] matchedLength) {
        matchedLength[0] = -1;
        // Exact mode accepts only '/' at this position.
        if (exact && s.charAt(index) != '/') {
            return false;
        }
        // In non-exact mode any single character that is not a time separator, digit or letter
        // counts as a date separator, so "2024-5-1" matches a '/' in the pattern.
        if (!matchTimeSeparator(s, index, dateTimeFormatInfo, exact, matchedLength) && !Character.isDigit(s.charAt(index)) && !Character.isLetter(s.charAt(index))) {
            matchedLength[0] = 1;
            return true;
        }
        return false;
    }

    private static boolean matchTimeSeparator(String s, int index, DateTimeFormatInfo dateTimeFormatInfo, boolean exact, int[] matchedLength) {
        // The culture's time separator is always tried; ':' is accepted as well only in non-exact
        // mode.
        return matchToken(s, index, 0, dateTimeFormatInfo.getTimeSeparator(), matchedLength) || (!exact && matchToken(s, index, 0, ":", matchedLength));
    }

    private static int parseDigits(String s, int start, int minDigits, int maxDigits, boolean fixedLength, boolean countDigits, int[] parsedLength) {
        // If digits are counted or the width isn't fixed, the width becomes the run of digits
        // found, up to maxDigits; example: "123ab" with min 1 and max 2 reads 12 with length 2.
        if (countDigits || !fixedLength) {
            int count = 0;
            for (int index = start; index < s.length() && index < maxDigits + start && Character.isDigit(s.charAt(index)); index++) {
                count++;
            }
            maxDigits = count;
        }
        // Too few digits, or too little input for a fixed width, fails with parsedLength -1 and
        // value 0.
        if (maxDigits < minDigits) {
            parsedLength[0] = -1;
            return 0;
        }
        if (s.length() - start < maxDigits) {
            parsedLength[0] = -1;
            return 0;
        }
        // Fixed width requires every one of the maxDigits characters to be a digit.
        int value = 0;
        for (int index = start; index < maxDigits + start; index++) {
            int digit = s.charAt(index);
            if (!Character.isDigit((char) digit)) {
                parsedLength[0] = -1;
                return 0;
            }
            digit -= 48;
            value = value * 10 + ((byte) digit & 0xff);
        }
        // On success parsedLength holds the number of characters consumed.
        parsedLength[0] = maxDigits;
        return value;
    }

    private static int parseMatchingIndex(String s, int index, String[] names, String[] invariantNames, boolean exact, int[] matchedLength) {
        // Scans from the last name down to the first and returns the index of the first match, or
        // -1 with matchedLength -1.
        for (int length = names.length - 1; length >= 0; length--) {
            // Exact mode tries only the culture's names; otherwise the longer of the culture and
            // invariant names is tried first, so a short name can't claim the prefix of a longer
            // one.
            if (exact || invariantNames[length].length() <= names[length].length()) {
                if (names[length].length() > 0 && matchToken(s, index, 0, names[length], matchedLength)) {
                    return length;
                }
                if (!exact && invariantNames[length].length() > 0 && matchToken(s, index, 0, invariantNames[length], matchedLength)) {
                    return length;
                }
            } else {
                if (invariantNames[length].length() > 0 && matchToken(s, index, 0, invariantNames[length], matchedLength)) {
                    return length;
                }
                if (names[length].length() > 0 && matchToken(s, index, 0, names[length], matchedLength)) {
                    return length;
                }
            }
        }
        matchedLength[0] = -1;
        return -1;
    }

    private static boolean matchToken(String s, int index, int length, String token, int[] matchedLength) {
        // A length of zero or less means the whole token; 't' passes 1 to match a designator by
        // its first character only.
        if (length <= 0) {
            length = token.length();
        }
        // The region is compared with the invariant culture; the match also fails if it would run
        // past the end of s.
        if (index + length <= s.length() && StringUtil.compareRegionWithCulture(s, index, token, 0, length, true, Locale2.getInvariant()) == 0) {
            matchedLength[0] = length;
            return true;
        }
        matchedLength[0] = -1;
        return false;
    }

    // designator: -1 none yet, 0 AM, 1 PM
    private static boolean matchDesignator(String s, int index, int length, DateTimeFormatInfo dateTimeFormatInfo, boolean exact, int[] matchedLength, int[] designator) {
        // matchedLength stays -1 unless a designator is matched.
        matchedLength[0] = -1;
        // Only one designator per parse: a second one fails.
        if (designator[0] != -1) {
            return false;
        }
        // With no letter here, the match succeeds with length 0 only if the culture has an empty
        // AM designator, and only exact mode records AM.
        if (!isLetterAt(s, index)) {
            if (!"".equals(dateTimeFormatInfo.getAmDesignator())) {
                return false;
            }
            if (exact) {
                designator[0] = 0;
            }
            matchedLength[0] = 0;
            return true;
        }
        DateTimeFormatInfo invariantInstance = DateTimeFormatInfo.getInvariantInstance();
        // PM is tried first, the invariant form only in non-exact mode and the culture form only
        // when it is not empty; a hit sets designator 1.
        if ((exact || !matchToken(s, index, length, invariantInstance.getPmDesignator(), matchedLength)) && ("".equals(dateTimeFormatInfo.getPmDesignator()) || !matchToken(s, index, length, dateTimeFormatInfo.getPmDesignator(), matchedLength))) {
            if ((exact || !matchToken(s, index, length, invariantInstance.getAmDesignator(), matchedLength)) && !matchToken(s, index, length, dateTimeFormatInfo.getAmDesignator(), matchedLength)) {
                return false;
            }
            // In non-exact mode a zero-length AM match succeeds without recording a designator.
            if (!exact && matchedLength[0] == 0) {
                return true;
            }
            designator[0] = 0;
            return true;
        }
        designator[0] = 1;
        return true;
    }

    private static boolean parseFormatsInternal(String s, String[] formats, DateTimeFormatInfo dateTimeFormatInfo, int styles, DateTime[] dateTimeArr, boolean exact, boolean[] yearOverflow, boolean throwOnError, RuntimeException[] runtimeExceptionArr) {
        // incomplete is carried from one format attempt to the next but isn't reported to the
        // caller.
        boolean incomplete = false;
        for (int index = 0; index < formats.length; index++) {
            DateTime parsed = new DateTime();
            String format = formats[index];
            // A null or empty entry ends the loop, so formats after it are never tried.
            if (format == null || StringUtil.areEqual(format, "")) {
                break;
            }
            OffsetDateTime offset = new OffsetDateTime();
            DateTime[] parsedHolder = {parsed};
            OffsetDateTime[] offsetHolder = {offset};
            boolean[] incompleteHolder = {incomplete};
            boolean success = tryParseFormat(s, formats[index], null, exact, parsedHolder, offsetHolder, dateTimeFormatInfo, styles, incompleteHolder, yearOverflow);
            parsedHolder[0].copyTo(parsed);
            offsetHolder[0].copyTo(offset);
            incomplete = incompleteHolder[0];
            if (success) {
                // The first format that matches wins, and its value is copied into the caller's
                // holder.
                parsed.copyTo(dateTimeArr[0]);
                return true;
            }
        }
        if (throwOnError) {
            runtimeExceptionArr[0] = new FormatException("Invalid format string");
        }
        // Failure resets the caller's holder to tick zero; that holder must not itself be a
        // registered constant.
        MIN_VALUE.copyTo(dateTimeArr[0]);
        return false;
    }

    public static boolean tryParseExact(String s, String format, FormatProvider formatProvider, int styles, DateTime[] dateTimeArr) {
        // Wraps the single format in an array; the failure rules are those of tryParseFormats.
        return tryParseFormats(s, new String[]{format}, formatProvider, styles, dateTimeArr);
    }

    public static boolean tryParseFormats(String s, String[] formats, FormatProvider formatProvider, int styles, DateTime[] dateTimeArr) {
        try {
            // Exact, non-throwing mode; the year-overflow flag and the exception holder are thrown
            // away.
            return parseFormatsInternal(s, formats, DateTimeFormatInfo.getProviderInstance(formatProvider), styles, dateTimeArr, true, new boolean[]{false}, false, new EncodingException[]{null});
        } catch (RuntimeException unused) {
            // Any runtime exception, such as a null formats array, becomes a false result with a
            // fresh tick-zero holder.
            dateTimeArr[0] = MIN_VALUE.copy();
            return false;
        }
    }

    // Parses input against format; when secondFormat is given (non-exact mode), input may continue with it.
    // incomplete[0] is set when the format matched only a prefix ending at a token boundary.
    private static boolean tryParseFormat(String s, String format, String secondFormat, boolean exact, DateTime[] dateTimeArr, OffsetDateTime[] offsetDateTimeArr, DateTimeFormatInfo dateTimeFormatInfo, int styles, boolean[] incomplete, boolean[] yearOverflow) {
        String input = s;
        String pattern = format;
        // Resets the offset result first, so every return leaves it in a known state.
        offsetDateTimeArr[0] = new OffsetDateTime(0L, TimeSpan.Zero.copy());
        // Combined mode lets the input run past this format into secondFormat, skipping UTC
        // markers, designators, day names, spaces and commas at the start of each part.
        boolean combined = !exact && secondFormat != null;
        incomplete[0] = false;
        DateTimeFormatInfo invariantInstance = DateTimeFormatInfo.getInvariantInstance();
        boolean useInvariant;
        boolean isUtc;
        DateTimeFormatInfo info;
        if (format.length() == 1) {
            boolean[] utcHolder = {false};
            boolean[] invariantHolder = {false};
            char formatChar = format.charAt(0);
            info = dateTimeFormatInfo;
            // A one-letter format is expanded to the culture's full pattern, and the expansion
            // also reports whether it implies UTC or invariant formatting.
            pattern = DateFormatter.expandFormatChar(formatChar, dateTimeFormatInfo, utcHolder, invariantHolder);
            isUtc = utcHolder[0];
            useInvariant = invariantHolder[0];
        } else {
            info = dateTimeFormatInfo;
            isUtc = false;
            useInvariant = false;
        }
        // The result is reset before any early return, so a failure never leaves stale data in
        // dateTimeArr[0].
        dateTimeArr[0] = new DateTime(0L);
        if (pattern == null) {
            return false;
        }
        if (s == null) {
            return false;
        }
        // Style 1 trims leading white space and style 2 trims trailing white space, from the
        // pattern and from the input alike.
        if ((styles & 1) != 0) {
            pattern = StringUtil.trimStartChars(pattern, null);
            input = StringUtil.trimStartChars(s, null);
        }
        if ((styles & 2) != 0) {
            pattern = StringUtil.trimEndChars(pattern, null);
            input = StringUtil.trimEndChars(input, null);
        }
        if (useInvariant) {
            info = invariantInstance;
        }
        // Style 4 lets white space inside the input match loosely; it is also passed to
        // parseDigits.
        boolean allowInnerWhite = (styles & 4) != 0;
        int patternLength = pattern.length();
        if (patternLength == 0) {
            return false;
        }
        String currentPattern = pattern;
        int patternPos = 0;
        int inputPos = 0;
        // repeat counts how many further copies of the current pattern letter follow, so "yyyy"
        // reaches 3 while patternPos stays on the first 'y'.
        int repeat = 0;
        boolean afterT = false;
        boolean hour24 = false;
        boolean firstPart = true;
        // -1 means "not parsed yet" for each field; later steps fill in defaults or reject
        // duplicates based on this.
        double fraction = -1.0;
        int designator = -1;
        int day = -1;
        int hour = -1;
        int minute = -1;
        int second = -1;
        int dayOfWeek = -1;
        int month = -1;
        int year = -1;
        int offsetSign = -1;
        int offsetMinutes = -1;
        int offsetHours = -1;
        int pos;
        while (true) {
            // The loop ends when the input is used up; anything left in the pattern is checked
            // after the loop.
            if (inputPos == input.length()) {
                pos = inputPos;
                break;
            }
            // Only at the start of a part, before any pattern letter is consumed.
            if (combined && patternPos + repeat == 0) {
                boolean letter = isLetterAt(input, inputPos);
                int matched;
                if (letter) {
                    // A lone 'Z' or "GMT", when not followed by a letter, marks the value as UTC
                    // and is skipped.
                    if (input.charAt(inputPos) == 'Z') {
                        matched = 1;
                    } else {
                        int[] gmtLength = {0};
                        matchToken(input, inputPos, 0, "GMT", gmtLength);
                        matched = gmtLength[0];
                    }
                    if (matched > 0) {
                        int next = inputPos + matched;
                        if (!isLetterAt(input, next)) {
                            inputPos = next;
                            isUtc = true;
                            continue;
                        }
                    }
                } else {
                    matched = 0;
                }
                int[] matchedLength = {matched};
                int[] designatorHolder = {designator};
                // designatorMatched is only true after a designator match, which is only tried
                // before any 'T' boundary; a zero-length match falls through to the checks below.
                boolean designatorMatched = !afterT && matchDesignator(input, inputPos, 0, info, exact, matchedLength, designatorHolder);
                int designatorLength = matchedLength[0];
                designator = designatorHolder[0];
                pos = inputPos;
                if (designatorMatched) {
                    inputPos = pos + designatorLength;
                    // A designator followed by another letter was only the start of a word, so it
                    // is discarded.
                    if (isLetterAt(input, inputPos)) {
                        designator = -1;
                    } else if (designatorLength > 0) {
                        continue;
                    }
                }
                // A leading full or short day name is recorded and skipped; a name that runs into
                // more letters is dropped.
                if (!afterT && dayOfWeek == -1 && letter) {
                    matchedLength[0] = designatorLength;
                    dayOfWeek = parseMatchingIndex(input, pos, info.getDayNamesInternal(), invariantInstance.getDayNamesInternal(), exact, matchedLength);
                    int nameLength = matchedLength[0];
                    if (dayOfWeek == -1) {
                        matchedLength[0] = nameLength;
                        dayOfWeek = parseMatchingIndex(input, pos, info.getShortDayNamesInternal(), invariantInstance.getShortDayNamesInternal(), exact, matchedLength);
                        nameLength = matchedLength[0];
                    }
                    if (dayOfWeek != -1) {
                        inputPos = nameLength + pos;
                        if (!isLetterAt(input, inputPos)) {
                            continue;
                        }
                    }
                    dayOfWeek = -1;
                }
                // A leading space or comma is skipped one character at a time.
                if (CharHelper2.isWhiteSpace(input.charAt(pos)) || input.charAt(pos) == ',') {
                    inputPos = pos + 1;
                    continue;
                }
            } else {
                pos = inputPos;
            }
            int patternIndex = patternPos + repeat;
            if (patternIndex < patternLength) {
                // Quoted text must match the input character by character; an unclosed quote runs
                // to the end of the pattern.
                if (currentPattern.charAt(patternPos) == '\'') {
                    int offset = 1;
                    while (true) {
                        int literalPos = patternPos + offset;
                        if (literalPos >= patternLength || currentPattern.charAt(literalPos) == '\'') {
                            break;
                        }
                        if (pos == input.length() || input.charAt(pos) != currentPattern.charAt(literalPos)) {
                            return false;
                        }
                        pos++;
                        offset++;
                    }
                    offset++;
                    patternPos = offset + patternPos;
                    inputPos = pos;
                    repeat = 0;
                } else {
                    // Double-quoted literals work the same way as single-quoted ones.
                    if (currentPattern.charAt(patternPos) == '"') {
                        inputPos = pos;
                        int offset = 1;
                        while (true) {
                            int literalPos = patternPos + offset;
                            if (literalPos >= patternLength || currentPattern.charAt(literalPos) == '"') {
                                break;
                            }
                            if (inputPos == input.length() || input.charAt(inputPos) != currentPattern.charAt(literalPos)) {
                                return false;
                            }
                            inputPos++;
                            offset++;
                        }
                        offset++;
                        patternPos = offset + patternPos;
                    } else {
                        if (currentPattern.charAt(patternPos) != '\\') {
                            // '%' only marks a one-letter custom format, so it is skipped without
                            // consuming input.
                            if (currentPattern.charAt(patternPos) == '%') {
                                patternPos++;
                                inputPos = pos;
                                continue;
                            }
                            // True unless the input has white space, or a comma where the pattern
                            // has white space (or, in non-exact mode, a '/'); those cases go to
                            // the white-space branch below.
                            if (!CharHelper2.isWhiteSpace(input.charAt(pos))
                                    && (input.charAt(pos) != ',' || (exact || currentPattern.charAt(patternPos) != '/') && !CharHelper2.isWhiteSpace(currentPattern.charAt(patternPos)))) {
                                int nextIndex = patternIndex + 1;
                                // Extends the run while the next pattern letter is the same one.
                                if (nextIndex < patternLength && currentPattern.charAt(nextIndex) == currentPattern.charAt(patternIndex)) {
                                    repeat++;
                                    inputPos = pos;
                                    continue;
                                }
                                char patternChar = currentPattern.charAt(patternPos);
                                int consumed;
                                // A literal '.' in the input is consumed; if it is missing, a
                                // following run of 'F' is skipped, because an upper-case fraction
                                // is optional.
                                if (patternChar == '.') {
                                    if (input.charAt(pos) == '.') {
                                        consumed = 1;
                                        repeat = 0;
                                    } else {
                                        // optional fraction: ".FFF" may be absent in the input
                                        patternPos++;
                                        if (patternPos >= patternLength || currentPattern.charAt(patternPos) != 'F') {
                                            return false;
                                        }
                                        while (patternPos + 1 < patternLength && currentPattern.charAt(patternPos + 1) == 'F') {
                                            patternPos++;
                                        }
                                        consumed = 0;
                                        repeat = 0;
                                    }
                                } else {
                                    switch (patternChar) {
                                        case '/': {
                                            int[] matchedLength = {0};
                                            // Date separators follow matchDateSeparator's exact
                                            // and non-exact rules.
                                            boolean noSeparator = !matchDateSeparator(input, pos, info, exact, matchedLength);
                                            consumed = matchedLength[0];
                                            if (noSeparator) {
                                                return false;
                                            }
                                            repeat = 0;
                                            break;
                                        }
                                        case ':': {
                                            int[] matchedLength = {0};
                                            boolean noSeparator = !matchTimeSeparator(input, pos, info, exact, matchedLength);
                                            consumed = matchedLength[0];
                                            if (noSeparator) {
                                                return false;
                                            }
                                            break;
                                        }
                                        case 'K': {
                                            // 'Z' marks UTC and moves the input on by one
                                            // character; a missing sign consumes nothing, so the
                                            // offset is optional.
                                            if (input.charAt(pos) == 'Z') {
                                                pos++;
                                                consumed = 0;
                                                isUtc = true;
                                            } else if (input.charAt(pos) != '+' && input.charAt(pos) != '-') {
                                                consumed = 0;
                                            } else {
                                                if (offsetSign != -1) {
                                                    return false;
                                                }
                                                if (input.charAt(pos) == '+') {
                                                    offsetSign = 0;
                                                } else if (input.charAt(pos) == '-') {
                                                    offsetSign = 1;
                                                }
                                                int hoursStart = pos + 1;
                                                int[] parsedLength = {0};
                                                // Offset hours, then either digits right away or the
                                                // culture's time separator, then the minutes.
                                                offsetHours = parseDigits(input, hoursStart, 0, 2, true, allowInnerWhite, parsedLength);
                                                int hoursLength = parsedLength[0];
                                                int separatorPos = hoursStart + hoursLength;
                                                if (hoursLength < 0) {
                                                    return false;
                                                }
                                                int separatorLength;
                                                if (Character.isDigit(input.charAt(separatorPos))) {
                                                    separatorLength = 0;
                                                } else {
                                                    parsedLength[0] = hoursLength;
                                                    boolean noSeparator = !matchToken(input, separatorPos, 0, info.getTimeSeparator(), parsedLength);
                                                    separatorLength = parsedLength[0];
                                                    if (noSeparator) {
                                                        return false;
                                                    }
                                                }
                                                pos = separatorPos + separatorLength;
                                                parsedLength[0] = separatorLength;
                                                offsetMinutes = parseDigits(input, pos, 0, 2, true, allowInnerWhite, parsedLength);
                                                consumed = parsedLength[0];
                                                if (consumed < 0) {
                                                    return false;
                                                }
                                                repeat = 2;
                                            }
                                            break;
                                        }
                                        case 'M': {
                                            if (month != -1) {
                                                return false;
                                            }
                                            // In combined mode M and MMMM first try one or two
                                            // digits, while MM always fails; MMM and MMMM fall
                                            // back to full month names and then short names.
                                            if (combined) {
                                                if (repeat != 0 && repeat != 3) {
                                                    consumed = -1;
                                                } else {
                                                    int[] parsedLength = {-1};
                                                    month = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                                    consumed = parsedLength[0];
                                                }
                                                if (repeat > 1 && consumed == -1) {
                                                    int[] parsedLength = {consumed};
                                                    // parseMatchingIndex gives -1 when nothing matches,
                                                    // so month becomes 0 while consumed stays -1, and
                                                    // the check after the switch rejects it.
                                                    month = parseMatchingIndex(input, pos, info.getMonthNamesInternal(), invariantInstance.getMonthNamesInternal(), exact, parsedLength) + 1;
                                                    consumed = parsedLength[0];
                                                }
                                                if (repeat > 1 && consumed == -1) {
                                                    int[] parsedLength = {consumed};
                                                    month = parseMatchingIndex(input, pos, info.getShortMonthNamesInternal(), invariantInstance.getShortMonthNamesInternal(), exact, parsedLength) + 1;
                                                    consumed = parsedLength[0];
                                                }
                                            } else if (repeat == 0) {
                                                int[] parsedLength = {0};
                                                month = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                                consumed = parsedLength[0];
                                            } else if (repeat == 1) {
                                                int[] parsedLength = {0};
                                                month = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                                consumed = parsedLength[0];
                                            } else if (repeat == 2) {
                                                int[] parsedLength = {0};
                                                month = parseMatchingIndex(input, pos, info.getShortMonthNamesInternal(), invariantInstance.getShortMonthNamesInternal(), exact, parsedLength) + 1;
                                                consumed = parsedLength[0];
                                            } else {
                                                int[] parsedLength = {0};
                                                month = parseMatchingIndex(input, pos, info.getMonthNamesInternal(), invariantInstance.getMonthNamesInternal(), exact, parsedLength) + 1;
                                                consumed = parsedLength[0];
                                            }
                                            break;
                                        }
                                        case 'Z': {
                                            repeat = 0;
                                            if (input.charAt(pos) != 'Z') {
                                                return false;
                                            }
                                            consumed = 1;
                                            isUtc = true;
                                            break;
                                        }
                                        case 'd': {
                                            // A day number or a day name given twice fails; d and
                                            // dd read digits, while ddd and dddd read short and
                                            // full day names.
                                            if (repeat < 2 && day != -1 || repeat >= 2 && dayOfWeek != -1) {
                                                return false;
                                            }
                                            int[] parsedLength = {0};
                                            if (repeat == 0) {
                                                day = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                            } else if (repeat == 1) {
                                                day = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                            } else if (repeat == 2) {
                                                dayOfWeek = parseMatchingIndex(input, pos, info.getShortDayNamesInternal(), invariantInstance.getShortDayNamesInternal(), exact, parsedLength);
                                            } else {
                                                dayOfWeek = parseMatchingIndex(input, pos, info.getDayNamesInternal(), invariantInstance.getDayNamesInternal(), exact, parsedLength);
                                            }
                                            consumed = parsedLength[0];
                                            break;
                                        }
                                        case 'f':
                                        case 'F': {
                                            // Lower-case f requires its exact width; upper-case F
                                            // accepts fewer digits.
                                            boolean fixedLength = currentPattern.charAt(patternPos) != 'F';
                                            // Up to seven letters and only one fraction are
                                            // allowed.
                                            if (repeat > 6 || fraction != -1.0) {
                                                return false;
                                            }
                                            int digitCount;
                                            // Non-exact mode reads every digit present; exact mode
                                            // reads one digit per letter.
                                            if (!exact) {
                                                digitCount = 0;
                                                for (int index = pos; index < input.length() && Character.isDigit(input.charAt(index)); index++) {
                                                    digitCount++;
                                                }
                                            } else {
                                                digitCount = repeat + 1;
                                            }
                                            int[] parsedLength = {0};
                                            double digits = parseDigits(input, pos, 0, digitCount, fixedLength, allowInnerWhite, parsedLength);
                                            consumed = parsedLength[0];
                                            if (consumed == -1) {
                                                return false;
                                            }
                                            // Scaled by the digits actually read; example: "123"
                                            // gives 123 / 10^3 = 0.123 seconds.
                                            fraction = digits / Math.pow(10.0, consumed);
                                            break;
                                        }
                                        case 'h': {
                                            if (hour != -1) {
                                                return false;
                                            }
                                            int[] parsedLength = {0};
                                            if (repeat == 0) {
                                                hour = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                            } else {
                                                hour = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                            }
                                            consumed = parsedLength[0];
                                            // A 12-hour clock: 1..12 are accepted, 12 is stored as
                                            // 0, and the designator adds 12 for PM later.
                                            if (hour > 12) {
                                                return false;
                                            }
                                            if (hour == 12) {
                                                hour = 0;
                                            }
                                            break;
                                        }
                                        case 'm': {
                                            if (minute != -1) {
                                                return false;
                                            }
                                            int[] parsedLength = {0};
                                            if (repeat == 0) {
                                                minute = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                            } else {
                                                minute = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                            }
                                            consumed = parsedLength[0];
                                            // Minutes must be 0..59; seconds below follow the same
                                            // rule.
                                            if (minute >= 60) {
                                                return false;
                                            }
                                            break;
                                        }
                                        case 's': {
                                            if (second != -1) {
                                                return false;
                                            }
                                            int[] parsedLength = {0};
                                            if (repeat == 0) {
                                                second = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                            } else {
                                                second = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                            }
                                            consumed = parsedLength[0];
                                            if (second >= 60) {
                                                return false;
                                            }
                                            break;
                                        }
                                        case 't': {
                                            int[] matchedLength = {0};
                                            int[] designatorHolder = {designator};
                                            // A single 't' compares just one character of the
                                            // designator, while "tt" compares the whole one.
                                            boolean noDesignator = !matchDesignator(input, pos, repeat > 0 ? 0 : 1, info, exact, matchedLength, designatorHolder);
                                            consumed = matchedLength[0];
                                            designator = designatorHolder[0];
                                            if (noDesignator) {
                                                return false;
                                            }
                                            break;
                                        }
                                        case 'y': {
                                            if (year != -1) {
                                                return false;
                                            }
                                            int[] parsedLength = {0};
                                            if (repeat == 0) {
                                                // y reads one or two digits, yy and yyy exactly two,
                                                // and four or more letters read up to four digits
                                                // (at least four in exact mode, three otherwise).
                                                year = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                                consumed = parsedLength[0];
                                            } else if (repeat < 3) {
                                                year = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                                consumed = parsedLength[0];
                                            } else {
                                                year = parseDigits(input, pos, exact ? 4 : 3, 4, false, allowInnerWhite, parsedLength);
                                                consumed = parsedLength[0];
                                                // Flags input that carries a five-digit year above
                                                // 9999 here; the flag is kept across the caller's
                                                // later attempts.
                                                if (year >= 1000 && consumed == 4 && !yearOverflow[0] && input.length() > pos + 4) {
                                                    yearOverflow[0] = parseDigits(input, pos, 5, 5, false, allowInnerWhite, new int[]{0}) > 9999;
                                                }
                                                // Forces the run length to four letters for the
                                                // pattern advance below.
                                                repeat = 3;
                                            }
                                            // two-digit years map to 1930..2029
                                            if (consumed <= 2) {
                                                // Two-digit years map to 1930..2029; example: "05"
                                                // becomes 2005 and "45" becomes 1945.
                                                year += year < 30 ? 2000 : 1900;
                                            }
                                            break;
                                        }
                                        case 'z': {
                                            if (offsetSign != -1) {
                                                return false;
                                            }
                                            // A sign is required; its absence fails the match.
                                            if (input.charAt(pos) == '+') {
                                                offsetSign = 0;
                                            } else {
                                                if (input.charAt(pos) != '-') {
                                                    return false;
                                                }
                                                offsetSign = 1;
                                            }
                                            pos++;
                                            // z reads one or two hour digits and zz exactly two;
                                            // zzz and longer read hours, then an optional
                                            // separator and two minute digits.
                                            if (repeat == 0) {
                                                int[] parsedLength = {0};
                                                offsetHours = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                                consumed = parsedLength[0];
                                            } else {
                                                int[] parsedLength = new int[1];
                                                if (repeat != 1) {
                                                    parsedLength[0] = 0;
                                                    offsetHours = parseDigits(input, pos, 1, 2, true, true, parsedLength);
                                                    int hoursLength = parsedLength[0];
                                                    pos += hoursLength;
                                                    if (hoursLength < 0) {
                                                        return false;
                                                    }
                                                    parsedLength[0] = 0;
                                                    boolean hasMinutes = pos < input.length() && Character.isDigit(input.charAt(pos))
                                                            || matchTimeSeparator(input, pos, info, exact, parsedLength);
                                                    int separatorLength = parsedLength[0];
                                                    if (hasMinutes) {
                                                        pos += separatorLength;
                                                        parsedLength[0] = separatorLength;
                                                        offsetMinutes = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                                        consumed = parsedLength[0];
                                                        if (consumed < 0) {
                                                            return false;
                                                        }
                                                    } else {
                                                        // Outside combined mode the minutes are required.
                                                        if (!combined) {
                                                            return false;
                                                        }
                                                        consumed = 0;
                                                    }
                                                } else {
                                                    parsedLength[0] = 0;
                                                    offsetHours = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                                    consumed = parsedLength[0];
                                                }
                                            }
                                            break;
                                        }
                                        case 'E': {
                                            if (dayOfWeek != -1) {
                                                return false;
                                            }
                                            int[] parsedLength = {0};
                                            // EEE reads short day names; any other run reads full
                                            // ones.
                                            if (repeat == 2) {
                                                dayOfWeek = parseMatchingIndex(input, pos, info.getShortDayNamesInternal(), invariantInstance.getShortDayNamesInternal(), exact, parsedLength);
                                            } else {
                                                dayOfWeek = parseMatchingIndex(input, pos, info.getDayNamesInternal(), invariantInstance.getDayNamesInternal(), exact, parsedLength);
                                            }
                                            consumed = parsedLength[0];
                                            break;
                                        }
                                        case 'G': {
                                            // A 'G' followed by "MT" in both pattern and input is
                                            // consumed as "GMT" and marks UTC; otherwise a single
                                            // 'G' is taken as a literal.
                                            if (input.charAt(pos) != 'G') {
                                                return false;
                                            }
                                            int thirdPatternPos = patternPos + 2;
                                            if (thirdPatternPos < patternLength) {
                                                int thirdInputPos = pos + 2;
                                                if (thirdInputPos < input.length()
                                                        && currentPattern.charAt(patternPos + 1) == 'M'
                                                        && input.charAt(pos + 1) == 'M'
                                                        && currentPattern.charAt(thirdPatternPos) == 'T'
                                                        && input.charAt(thirdInputPos) == 'T') {
                                                    consumed = 3;
                                                    isUtc = true;
                                                    repeat = 2;
                                                    break;
                                                }
                                            }
                                            consumed = 1;
                                            repeat = 0;
                                            break;
                                        }
                                        case 'H': {
                                            // A 24-hour field after a designator fails, except in
                                            // combined mode.
                                            if (hour != -1 || !combined && designator >= 0) {
                                                return false;
                                            }
                                            int[] parsedLength = {0};
                                            if (repeat == 0) {
                                                hour = parseDigits(input, pos, 1, 2, false, allowInnerWhite, parsedLength);
                                            } else {
                                                hour = parseDigits(input, pos, 1, 2, true, allowInnerWhite, parsedLength);
                                            }
                                            consumed = parsedLength[0];
                                            if (hour >= 24) {
                                                return false;
                                            }
                                            // Recorded so that an AM or PM conflict can fail in
                                            // exact mode after the loop.
                                            hour24 = true;
                                            break;
                                        }
                                        default: {
                                            // Any other pattern character must appear literally in
                                            // the input.
                                            if (input.charAt(pos) != currentPattern.charAt(patternPos)) {
                                                return false;
                                            }
                                            consumed = 1;
                                            repeat = 0;
                                            break;
                                        }
                                    }
                                }
                                if (consumed < 0) {
                                    return false;
                                }
                                inputPos = pos + consumed;
                                // In plain non-exact mode, a 'Z' right after a fraction, minute,
                                // second or offset field marks UTC, unless the pattern's next
                                // character is itself 'Z'.
                                if (!exact && !combined) {
                                    char lastChar = currentPattern.charAt(patternPos);
                                    if ((lastChar == 'F' || lastChar == 'f' || lastChar == 'm' || lastChar == 's'
                                            || lastChar == 'z') && input.length() > inputPos && input.charAt(inputPos) == 'Z') {
                                        int nextPatternPos = patternPos + 1;
                                        if (nextPatternPos == currentPattern.length() || currentPattern.charAt(nextPatternPos) != 'Z') {
                                            inputPos++;
                                            isUtc = true;
                                        }
                                    }
                                }
                                // Moves past the whole run of letters, for example four characters
                                // for "yyyy".
                                patternPos = patternPos + repeat + 1;
                                repeat = 0;
                            } else {
                                inputPos = pos + 1;
                                // Strict mode needs white space in the pattern at this point and
                                // matches just one input character.
                                if (exact && !allowInnerWhite) {
                                    if (!CharHelper2.isWhiteSpace(currentPattern.charAt(patternPos))) {
                                        return false;
                                    }
                                    patternPos++;
                                    repeat = 0;
                                } else {
                                    // Otherwise runs of spaces and commas are skipped in both
                                    // strings.
                                    while (inputPos < input.length() && (CharHelper2.isWhiteSpace(input.charAt(inputPos)) || input.charAt(inputPos) == ',')) {
                                        inputPos++;
                                    }
                                    while (patternPos < currentPattern.length() && (CharHelper2.isWhiteSpace(currentPattern.charAt(patternPos)) || currentPattern.charAt(patternPos) == ',')) {
                                        patternPos++;
                                    }
                                    // Non-exact mode also drops a pattern '/' when the input has
                                    // no separator there; example: "1 May" against "d/MMM" skips
                                    // the '/' and matches "May".
                                    if (!exact && patternPos < currentPattern.length() && currentPattern.charAt(patternPos) == '/' && !matchDateSeparator(input, inputPos, info, exact, new int[]{0})) {
                                        patternPos++;
                                    }
                                    repeat = 0;
                                }
                            }
                            continue;
                        }
                        // escaped literal character
                        repeat++;
                        patternPos += repeat;
                        if (patternPos >= patternLength) {
                            return false;
                        }
                        if (input.charAt(pos) != currentPattern.charAt(patternPos)) {
                            return false;
                        }
                        inputPos = pos + 1;
                        patternPos++;
                    }
                    repeat = 0;
                }
                continue;
            }
            // Pattern used up while input remains: plain mode stops, and combined mode moves on to
            // secondFormat and then to an empty pattern.
            if (!combined || repeat != 0) {
                break;
            }
            // first pattern exhausted: continue with the second format, then with an empty one
            afterT = firstPart && format.charAt(format.length() - 1) == 'T';
            // The empty third pattern only lets trailing markers, names and spaces be consumed;
            // once it is used up as well, the loop stops.
            if (!firstPart && "".equals(pattern)) {
                break;
            }
            if (firstPart) {
                pattern = secondFormat;
            } else {
                pattern = "";
            }
            patternLength = pattern.length();
            currentPattern = pattern;
            inputPos = pos;
            patternPos = 0;
            firstPart = false;
        }
        // An unused ".FFF" tail or trailing 'K' is optional; any other unused pattern text fails.
        int afterPattern = patternPos + 1;
        if (afterPattern < patternLength && currentPattern.charAt(patternPos) == '.' && currentPattern.charAt(afterPattern) == 'F') {
            while (afterPattern < patternLength && currentPattern.charAt(afterPattern) == 'F') {
                afterPattern++;
            }
            patternPos = afterPattern;
        }
        while (patternPos < patternLength && currentPattern.charAt(patternPos) == 'K') {
            patternPos++;
        }
        if (patternPos < patternLength) {
            return false;
        }
        // Leftover input fails; when the break falls between a digit and a non-digit or a letter
        // and a non-letter, incomplete is set so the caller can retry with a second format.
        if (input.length() > pos) {
            if (pos == 0) {
                return false;
            }
            if (Character.isDigit(input.charAt(pos)) && Character.isDigit(input.charAt(pos - 1))) {
                return false;
            }
            if (Character.isLetter(input.charAt(pos)) && Character.isLetter(input.charAt(pos - 1))) {
                return false;
            }
            incomplete[0] = true;
            return false;
        }
        // Missing time fields default to zero.
        if (hour == -1) {
            hour = 0;
        }
        if (minute == -1) {
            minute = 0;
        }
        if (second == -1) {
            second = 0;
        }
        double fractionValue = fraction == -1.0 ? 0.0 : fraction;
        // With no date fields at all, style 8 gives 0001-01-01; otherwise today's local date is
        // used.
        if (day == -1 && month == -1 && year == -1) {
            if ((styles & 8) != 0) {
                month = 1;
                year = 1;
                day = 1;
            } else {
                day = localToday().getDay();
                month = localToday().getMonth();
                year = localToday().getYear();
            }
        }
        // A missing day or month becomes 1, and a missing year becomes 1 under style 8 or the
        // current year otherwise.
        if (day == -1) {
            day = 1;
        }
        if (month == -1) {
            month = 1;
        }
        if (year == -1) {
            if ((styles & 8) != 0) {
                year = 1;
            } else {
                year = localToday().getYear();
            }
        }
        // AM turns 12 into 0 and PM adds 12 below noon; example: "3 PM" gives 15; in exact mode a
        // 24-hour value that conflicts with the designator fails.
        if (designator == 0) {
            if (hour >= 12 && hour24 && exact) {
                return false;
            }
            if (hour == 12) {
                hour = 0;
            }
        } else if (designator == 1 && hour < 12) {
            if (hour24 && exact) {
                return false;
            }
            hour += 12;
        }
        // Every field is range-checked here, so the constructor below won't throw for a bad date.
        if (year > 0 && year <= 9999 && month > 0 && month <= 12 && day > 0 && day <= getDaysInMonth(year, month) && hour >= 0 && hour <= 23
                && minute >= 0 && minute <= 59 && second >= 0 && second <= 59) {
            dateTimeArr[0] = new DateTime(year, month, day, hour, minute, second, 0);
            // The fraction is added as seconds and written back into the same holder.
            dateTimeArr[0].addSeconds(fractionValue).copyTo(dateTimeArr[0]);
            // A parsed day name must agree with the date; 0..6 is the scale that getDayOfWeek
            // uses.
            if (dayOfWeek != -1 && dayOfWeek != dateTimeArr[0].getDayOfWeek()) {
                return false;
            }
            if (offsetSign == -1) {
                // Without a parsed offset the offset result is built from the value itself, unless
                // that value has tick zero.
                if (!datesEqual(dateTimeArr[0], MIN_VALUE)) {
                    try {
                        offsetDateTimeArr[0] = new OffsetDateTime(dateTimeArr[0].copy());
                    } catch (EncodingException ignored) {
                        // offset result stays at its default
                    }
                }
            } else {
                try {
                    if (offsetMinutes == -1) {
                        offsetMinutes = 0;
                    }
                    if (offsetHours == -1) {
                        offsetHours = 0;
                    }
                    // A '-' sign negates both hours and minutes, so "-05:30" becomes a span of -5
                    // h -30 min.
                    if (offsetSign == 1) {
                        offsetHours = -offsetHours;
                        offsetMinutes = -offsetMinutes;
                    }
                    offsetDateTimeArr[0] = new OffsetDateTime(dateTimeArr[0].copy(), new TimeSpan(offsetHours, offsetMinutes, 0));
                } catch (EncodingException ignored) {
                    // offset result stays at its default
                }
            }
            boolean adjustToUniversal = (styles & 16) != 0;
            if (offsetSign != -1) {
                // Subtracting the offset gives UTC ticks; example: 10:00 at +02:00 becomes 08:00
                // UTC.
                long ticks = subtractSpan(dateTimeArr[0], offsetDateTimeArr[0].getOffset()).toTicks();
                if (ticks < 0) {
                    ticks += 864000000000L;
                }
                dateTimeArr[0] = new DateTime(ticks, 1L);
                // Round-trip style turns the UTC result back into local time.
                if ((styles & 128) != 0) {
                    dateTimeArr[0].toLocalTime().copyTo(dateTimeArr[0]);
                }
            } else if (isUtc || (styles & 64) != 0) {
                DateTime dateTime = dateTimeArr[0];
                dateTime.ticks = dateTime.ticks | 4611686018427387904L;
            } else if ((styles & 32) != 0) {
                DateTime dateTime2 = dateTimeArr[0];
                dateTime2.ticks = dateTime2.ticks | Long.MIN_VALUE;
            }
            // Only values that carry a kind are adjusted: style 16 converts to UTC, style 128
            // keeps them as they are, and otherwise they become local.
            boolean toLocal = !adjustToUniversal && (styles & 128) == 0;
            if ((int) (dateTimeArr[0].ticks >> 62) != 0) {
                if (adjustToUniversal) {
                    dateTimeArr[0].toUniversalTime().copyTo(dateTimeArr[0]);
                } else {
                    if (!toLocal) {
                        return true;
                    }
                    dateTimeArr[0].toLocalTime().copyTo(dateTimeArr[0]);
                }
            }
            return true;
        }
        return false;
    }

    private DateTime fromScaledDouble(double value, int scale) {
        // Whole milliseconds are checked against 315537897600000, which is MAX_VALUE's ticks over
        // 10000, before converting to ticks; addTicks then checks the sum.
        double millis = value * scale;
        long whole = (long) millis;
        if (whole <= -315537897600000L || whole >= 315537897600000L) {
            throw new ArgumentOutOfRangeException("value");
        }
        return addTicks((long) (millis * 10000.0d));
    }

    public static DateTime parse(String s, FormatProvider formatProvider) {
        // Styles 7 combine leading trimming (1), trailing trimming (2) and loose inner white space
        // (4).
        return parseWithStyles(s, formatProvider, 7);
    }

    public static DateTime parseDefault(String s) {
        // A null provider means the current culture's patterns are used.
        return parse(s, null);
    }

    static boolean tryParseInternal(String s, FormatProvider formatProvider, int styles, DateTime[] dateTimeArr, OffsetDateTime[] offsetDateTimeArr, boolean throwOnError, RuntimeException[] runtimeExceptionArr) {
        // Resets the offset result first, so it is in a known state after every return.
        offsetDateTimeArr[0] = new OffsetDateTime(0L, TimeSpan.Zero.copy());
        if (s != null && s.length() != 0) {
            // A null provider falls back to the current locale's format info.
            DateTimeFormatInfo info = DateTimeFormatInfo.getProviderInstance(formatProvider == null ? Locale2.getCurrent() : formatProvider);
            // choose date patterns from the order of day, month and year in the short date pattern
            int dayIndex = info.getShortDatePattern().indexOf('d');
            int monthIndex = info.getShortDatePattern().indexOf('M');
            int yearIndex = info.getShortDatePattern().indexOf('y');
            String[] datePatterns;
            if (dayIndex != -1 && monthIndex != -1 && yearIndex != -1) {
                if (yearIndex < monthIndex) {
                    if (monthIndex < dayIndex) {
                        datePatterns = yearMonthDayPatterns;
                    } else if (yearIndex < dayIndex) {
                        datePatterns = yearDayMonthPatterns;
                    } else {
                        datePatterns = defaultDatePatterns;
                    }
                } else if (dayIndex < monthIndex) {
                    datePatterns = dayMonthYearPatterns;
                } else if (dayIndex < yearIndex) {
                    datePatterns = monthDayYearPatterns;
                } else {
                    datePatterns = defaultDatePatterns;
                }
            } else {
                datePatterns = defaultDatePatterns;
            }
            if (datePatterns == null) {
                MIN_VALUE.copyTo(dateTimeArr[0]);
                return false;
            }
            // Carried through every attempt below, so a five-digit year seen once stays flagged.
            boolean yearTooLong = false;
            for (int i = 0; i < datePatterns.length; i++) {
                String datePattern = datePatterns[i];
                boolean[] incompleteHolder = {false};
                boolean[] yearOverflow = {yearTooLong};
                // An empty second format turns on combined mode, so trailing markers, designators
                // and spaces are still accepted.
                boolean parsed = tryParseFormat(s, datePattern, "", false, dateTimeArr, offsetDateTimeArr, info, styles, incompleteHolder, yearOverflow);
                boolean incomplete = incompleteHolder[0];
                yearTooLong = yearOverflow[0];
                if (parsed) {
                    return true;
                }
                // A date that matched only a prefix is retried with each time pattern as its
                // second part.
                if (incomplete) {
                    for (int j = 0; j < timePatterns.length; j++) {
                        incompleteHolder[0] = incomplete;
                        yearOverflow[0] = yearTooLong;
                        boolean parsedWithTime = tryParseFormat(s, datePattern, timePatterns[j], false, dateTimeArr, offsetDateTimeArr, info, styles, incompleteHolder, yearOverflow);
                        incomplete = incompleteHolder[0];
                        yearTooLong = yearOverflow[0];
                        if (parsedWithTime) {
                            return true;
                        }
                    }
                }
            }
            // The month-day pattern must contain both d and M; otherwise parsing fails with an
            // order error.
            int monthDayDayIndex = info.getMonthDayPattern().indexOf('d');
            int monthDayMonthIndex = info.getMonthDayPattern().indexOf('M');
            if (monthDayDayIndex != -1 && monthDayMonthIndex != -1) {
                String[] monthDayPatterns = monthDayDayIndex < monthDayMonthIndex ? shortYearMonthPatterns : shortMonthPatterns;
                for (int i = 0; i < monthDayPatterns.length; i++) {
                    boolean[] incompleteHolder = {false};
                    boolean[] yearOverflow = {yearTooLong};
                    boolean parsed = tryParseFormat(s, monthDayPatterns[i], "", false, dateTimeArr, offsetDateTimeArr, info, styles, incompleteHolder, yearOverflow);
                    yearTooLong = yearOverflow[0];
                    if (parsed) {
                        return true;
                    }
                }
                // Then each time pattern is tried alone; on a prefix match it is retried with a
                // month-day or date pattern after it.
                for (int i = 0; i < timePatterns.length; i++) {
                    String timePattern = timePatterns[i];
                    boolean[] incompleteHolder = {false};
                    boolean[] yearOverflow = {yearTooLong};
                    boolean parsed = tryParseFormat(s, timePattern, "", false, dateTimeArr, offsetDateTimeArr, info, styles, incompleteHolder, yearOverflow);
                    boolean incomplete = incompleteHolder[0];
                    yearTooLong = yearOverflow[0];
                    if (parsed) {
                        return true;
                    }
                    if (incomplete) {
                        for (int j = 0; j < monthDayPatterns.length; j++) {
                            incompleteHolder[0] = incomplete;
                            yearOverflow[0] = yearTooLong;
                            boolean parsedWithDate = tryParseFormat(s, timePattern, monthDayPatterns[j], false, dateTimeArr, offsetDateTimeArr, info, styles, incompleteHolder, yearOverflow);
                            incomplete = incompleteHolder[0];
                            yearTooLong = yearOverflow[0];
                            if (parsedWithDate) {
                                return true;
                            }
                        }
                        for (int j = 0; j < datePatterns.length; j++) {
                            String datePattern = datePatterns[j];
                            // Date patterns ending in 'T' are skipped here, since they expect a
                            // time to follow the date.
                            if (datePattern.charAt(datePattern.length() - 1) != 'T') {
                                incompleteHolder[0] = incomplete;
                                yearOverflow[0] = yearTooLong;
                                boolean parsedWithDate = tryParseFormat(s, timePattern, datePattern, false, dateTimeArr, offsetDateTimeArr, info, styles, incompleteHolder, yearOverflow);
                                incomplete = incompleteHolder[0];
                                yearTooLong = yearOverflow[0];
                                if (parsedWithDate) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                boolean[] yearOverflow = {yearTooLong};
                // Last resort: every pattern of the culture, matched non-exactly, in its given
                // order.
                if (parseFormatsInternal(s, info.getAllDateTimePatterns(), info, styles, dateTimeArr, false, yearOverflow, throwOnError, runtimeExceptionArr)) {
                    return true;
                }
                if (!throwOnError) {
                    return false;
                }
                runtimeExceptionArr[0] = new FormatException("String was not recognized as a valid DateTime.");
                return false;
            }
            MIN_VALUE.copyTo(dateTimeArr[0]);
            if (throwOnError) {
                runtimeExceptionArr[0] = new FormatException(StringUtil.format("Order of month and date is not defined by {0}", info.getMonthDayPattern()));
            }
            return false;
        }
        if (throwOnError) {
            runtimeExceptionArr[0] = new FormatException("String was not recognized as a valid DateTime.");
        }
        MIN_VALUE.copyTo(dateTimeArr[0]);
        return false;
    }

    private static long dateToTicks(int year, int month, int day) {
        // Any field out of range throws before the day count is built.
        if (year <= 0 || year > 9999 || month <= 0 || month > 12) {
            throw new ArgumentOutOfRangeException("Year, Month, and Day parameters describe an un-representable DateTime.");
        }
        int[] daysToMonth = isLeapYear(year) ? daysToMonth366 : daysToMonth365;
        if (day <= 0 || day > daysToMonth[month] - daysToMonth[month - 1]) {
            throw new ArgumentOutOfRangeException("Year, Month, and Day parameters describe an un-representable DateTime.");
        }
        int i = year - 1;
        // Days = days before the month + 365 per past year + leap days (/4, minus /100, plus /400)
        // + day - 1; example: 1970-01-01 gives 1969 × 365 + 492 - 19 + 4 = 719162 days, which is
        // 621355968000000000 ticks.
        return (daysToMonth[month - 1] + (i * 365) + (i / 4) + (-(i / 100)) + (i / 400) + (day - 1)) * 864000000000L;
    }

    private static long timeToTicks(int hour, int minute, int second) {
        // Each field is range-checked before the tick count comes from TimeSpan.
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            throw new ArgumentOutOfRangeException("Hour, Minute, and Second parameters describe an un-representable DateTime.");
        }
        return new TimeSpan(hour, minute, second).getTicks();
    }

    /**
     * Running totals of days before each month, with index 12 holding the year length; the 366
     * table is one larger from March on.
     */
    private static final int[] daysToMonth365 = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    private static final int[] daysToMonth366 = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};

    @Override
    public final Object cloneValue() {
        return copy();
    }

    @Override
    public final void assign(Object obj) {
        copyTo((DateTime) obj);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    // The names other callers use for the members above.

    public final DateTime normalized() {
        return copy();
    }

    public final DateTime normalize() {
        return copy();
    }

    public final DateTime copyDate() {
        return copy();
    }

    /**
     * Same rules as toUniversalTime: unspecified values count as local.
     */
    public final DateTime toUtc() {
        return toUniversalTime();
    }

    /** The ticks (100 ns units since 0001-01-01). */
    public final long getValue() {
        return toTicks();
    }

    public final Date toDate() {
        // Unix milliseconds from the raw ticks; the kind is not applied, so a local value is read
        // as if it were UTC.
        return new Date(toUnixMillis());
    }

    public static int compare(long leftTicks, long rightTicks) {
        // Compares two plain tick counts as signed longs.
        return Long.compare(leftTicks, rightTicks);
    }

    public static int compareValues(long leftTicks, long rightTicks) {
        return compare(leftTicks, rightTicks);
    }

    public static DateTime add(DateTime dateTime, TimeSpan timeSpan) {
        return plusSpan(dateTime, timeSpan);
    }

    public static DateTime add(DateTime dateTime, long ticks) {
        // Adds raw ticks and keeps the kind; an out-of-range result throws.
        return dateTime.addTicks(ticks);
    }

    public static DateTime parseExact(String s, String format, FormatProvider formatProvider) {
        // Exact parse with styles 0; a failure throws the stored FormatException.
        return parseWithFormat(s, format, formatProvider);
    }
}
