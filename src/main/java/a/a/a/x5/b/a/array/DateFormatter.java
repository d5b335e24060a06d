/*
 * Turns a DateTime into text in two steps. First, expandFormatChar maps a one-letter standard
 * format to a pattern: most patterns come from the culture's DateTimeFormatInfo and a few fixed
 * ones from constants, and two one-element arrays report whether the result is meant as UTC or as
 * culture-independent. Then formatDateTime walks that pattern, or a custom one, grouping repeated
 * letters into runs and writing each field. Names, separators and AM/PM text come from the info
 * object, or from the invariant culture when asked.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.calendar.DateTimeFormatInfo;
import app.convert.FormatException;

/**
 * Writes a DateTime with .NET date and time format strings: the one-letter standard formats
 * (d D f F g G m M o O r R s t T u U y Y), which expand to a pattern, and custom patterns
 * (yyyy, MM, MMM, MMMM, dd, ddd, dddd, HH, hh, mm, ss, f..fffffff, tt, z/zz/zzz, K, ':' and
 * '/', quoted text and backslash escapes).
 */
public final class DateFormatter {
    /**
     * The fixed patterns quote their separators, so formatDateTime copies '-', 'T' and ':'
     * literally instead of taking the culture's separators.
     */
    private static final String ROUND_TRIP = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
    private static final String RFC1123 = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
    private static final String SORTABLE = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
    private static final String UNIVERSAL_SORTABLE = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";

    private DateFormatter() {
    }

    /**
     * The pattern a standard format letter stands for. utc[0] is set when the value is to be
     * written as UTC (r, u, U); invariant[0] when the pattern ignores the culture (o, r, s, u).
     */
    public static String expandFormatChar(char format, DateTimeFormatInfo info, boolean[] utc, boolean[] invariant) {
        // Flags are only ever set to true, never cleared, so the caller must start both arrays at
        // false. Any character not listed throws FormatException. formatDateTime reads only the
        // invariant flag; it does not act on utc[0].
        switch (format) {
            case 'd':
                return info.getShortDatePattern();
            case 'D':
                return info.getLongDatePattern();
            case 'f':
                return info.getLongDatePattern() + " " + info.getShortTimePattern();
            case 'F':
                return info.getFullDateTimePattern();
            case 'g':
                return info.getShortDatePattern() + " " + info.getShortTimePattern();
            case 'G':
                return info.getShortDatePattern() + " " + info.getLongTimePattern();
            case 'm':
            case 'M':
                return info.getMonthDayPattern();
            case 'o':
            case 'O':
                invariant[0] = true;
                return ROUND_TRIP;
            case 'r':
            case 'R':
                utc[0] = true;
                invariant[0] = true;
                return RFC1123;
            case 's':
                invariant[0] = true;
                return SORTABLE;
            case 't':
                return info.getShortTimePattern();
            case 'T':
                return info.getLongTimePattern();
            case 'u':
                utc[0] = true;
                invariant[0] = true;
                return UNIVERSAL_SORTABLE;
            case 'U':
                utc[0] = true;
                return info.getFullDateTimePattern();
            case 'y':
            case 'Y':
                return info.getYearMonthPattern();
            default:
                throw new FormatException("Input string was not in a correct format.");
        }
    }

    /** Writes the value by a custom pattern. */
    public static String formatDateTime(DateTime value, String pattern, DateTimeFormatInfo info, boolean invariant) {
        // A culture-independent pattern swaps in the invariant culture, so month names, day names
        // and separators do not follow the caller's culture.
        if (invariant) {
            info = DateTimeFormatInfo.getInvariantInstance();
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int n = pattern.length();
        while (i < n) {
            char c = pattern.charAt(i);
            // run counts how often c repeats from i, so "yyyy" is one field with run 4, and the
            // loop then advances i by run. Cases that handle one character at a time reset run to
            // 1, so "::" writes two separators.
            int run = 1;
            while (i + run < n && pattern.charAt(i + run) == c) {
                run++;
            }
            switch (c) {
                case 'y': {
                    int year = value.getYear();
                    // One or two y give the year modulo 100: year 2005 gives "5" for y and "05"
                    // for yy. Three or more pad the whole year, so year 987 with yyyy gives
                    // "0987".
                    if (run <= 2) {
                        int y = year % 100;
                        sb.append(run == 1 ? Integer.toString(y) : pad(y, 2));
                    } else {
                        sb.append(pad(year, run));
                    }
                    break;
                }
                case 'M': {
                    int month = value.getMonth();
                    // M and MM give the month number (March gives "3" or "03"); MMM gives the
                    // short name and four or more give the full name, both from info.
                    if (run == 1) {
                        sb.append(month);
                    } else if (run == 2) {
                        sb.append(pad(month, 2));
                    } else if (run == 3) {
                        sb.append(info.getShortMonthName(month));
                    } else {
                        sb.append(info.getMonthName(month));
                    }
                    break;
                }
                case 'd': {
                    // d and dd give the day of the month; ddd and longer give the weekday name
                    // instead.
                    if (run == 1) {
                        sb.append(value.getDay());
                    } else if (run == 2) {
                        sb.append(pad(value.getDay(), 2));
                    } else if (run == 3) {
                        sb.append(info.getShortDayName(value.getDayOfWeek()));
                    } else {
                        sb.append(info.getDayName(value.getDayOfWeek()));
                    }
                    break;
                }
                case 'H':
                    sb.append(run == 1 ? Integer.toString(value.getHour()) : pad(value.getHour(), 2));
                    break;
                case 'h': {
                    // 12-hour clock: hour 0 becomes 12 and hour 13 becomes 1.
                    int h = value.getHour() % 12;
                    if (h == 0) {
                        h = 12;
                    }
                    sb.append(run == 1 ? Integer.toString(h) : pad(h, 2));
                    break;
                }
                case 'm':
                    sb.append(run == 1 ? Integer.toString(value.getMinute()) : pad(value.getMinute(), 2));
                    break;
                case 's':
                    sb.append(run == 1 ? Integer.toString(value.getSecond()) : pad(value.getSecond(), 2));
                    break;
                case 'f':
                case 'F': {
                    // At most seven fraction digits exist, so a longer run throws.
                    if (run > 7) {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                    // The remainder modulo 10000000 is the fraction of a second in ticks. It is
                    // written as seven digits and cut to run, so 1500000 ticks give "150" for fff.
                    long fraction = value.toTicks() % 10000000L;
                    String digits = pad((int) fraction, 7).substring(0, run);
                    // F drops trailing zeros, so "150" becomes "15". When nothing is left and the
                    // text so far ends in '.', that dot is removed as well, so "ss.FFF" with no
                    // fraction writes only the seconds.
                    if (c == 'F') {
                        int end = digits.length();
                        while (end > 0 && digits.charAt(end - 1) == '0') {
                            end--;
                        }
                        digits = digits.substring(0, end);
                        if (digits.length() == 0 && sb.length() > 0 && sb.charAt(sb.length() - 1) == '.') {
                            sb.setLength(sb.length() - 1);
                        }
                    }
                    sb.append(digits);
                    break;
                }
                case 't': {
                    String designator = value.getHour() < 12 ? info.getAmDesignator() : info.getPmDesignator();
                    // A single t writes only the first character of the designator, or nothing
                    // when the designator is empty.
                    sb.append(run == 1 ? (designator.length() > 0 ? designator.substring(0, 1) : "") : designator);
                    break;
                }
                case 'z': {
                    // Kind 1, the kind getUtcDateTime of OffsetDateTime produces, counts as a zero
                    // offset. Any other kind takes the JVM default time zone's offset at that
                    // instant, turned from milliseconds into ticks by multiplying by 10000.
                    long offsetTicks = value.getKind() == 1L ? 0L
                            : java.util.TimeZone.getDefault().getOffset(value.toUnixMillis()) * 10000L;
                    sb.append(formatOffset(offsetTicks, run));
                    break;
                }
                case 'K':
                    // K writes Z for kind 1, a full +hh:mm offset for kind 2, and nothing for any
                    // other kind.
                    if (value.getKind() == 1L) {
                        sb.append('Z');
                    } else if (value.getKind() == 2L) {
                        sb.append(formatOffset(java.util.TimeZone.getDefault().getOffset(value.toUnixMillis()) * 10000L, 3));
                    }
                    run = 1;
                    break;
                case ':':
                    sb.append(info.getTimeSeparator());
                    run = 1;
                    break;
                case '/':
                    sb.append(info.getDateSeparator());
                    run = 1;
                    break;
                case '\'':
                case '"': {
                    // Text between matching quotes is copied as it stands. run spans both quotes:
                    // for "'T'" starting at i, the closing quote is at i+2 and run is 3.
                    int close = pattern.indexOf(c, i + 1);
                    if (close < 0) {
                        throw new FormatException("Cannot find a matching quote character for the character '" + c + "'.");
                    }
                    sb.append(pattern, i + 1, close);
                    run = close - i + 1;
                    break;
                }
                case '\\':
                    // A backslash writes the next character literally and consumes two characters;
                    // a trailing backslash has nothing to escape and throws.
                    if (i + 1 >= n) {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                    sb.append(pattern.charAt(i + 1));
                    run = 2;
                    break;
                case '%':
                    // % writes nothing and consumes one character.
                    run = 1;
                    break;
                default:
                    // Any other character, including letters not handled above, is copied as
                    // literal text.
                    sb.append(c);
                    run = 1;
                    break;
            }
            i += run;
        }
        return sb.toString();
    }

    private static String formatOffset(long offsetTicks, int run) {
        char sign = offsetTicks < 0 ? '-' : '+';
        // 600000000 ticks make one minute (10000 per millisecond times 60000). An offset of minus
        // 5h30m gives 330 minutes, split into 5 hours and 30 minutes; run 1 writes "-5", run 2
        // writes "-05" and longer runs write "-05:30". A zero offset gets '+'.
        long minutes = Math.abs(offsetTicks) / 600000000L;
        long hours = minutes / 60;
        minutes %= 60;
        if (run == 1) {
            return sign + Long.toString(hours);
        }
        if (run == 2) {
            return sign + pad((int) hours, 2);
        }
        return sign + pad((int) hours, 2) + ":" + pad((int) minutes, 2);
    }

    private static String pad(int value, int width) {
        // The sign is dropped and the digits are left-padded with zeros to width. Wider values are
        // not cut, so pad(123, 2) is "123".
        String s = Integer.toString(Math.abs(value));
        StringBuilder sb = new StringBuilder();
        for (int k = s.length(); k < width; k++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }
}
