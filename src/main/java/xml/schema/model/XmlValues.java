/*
 * Static parsers and formatters between XML Schema text forms and Java values. Each parser rejects
 * null and trims the text, then checks the form itself before any Java parse, so a form that only
 * Java accepts never gets through. Every rejection is a FormatException that quotes the original
 * text. parseDuration adds an xs:duration up into one exact count of seconds before it builds a
 * java.time.Duration.
 */
package xml.schema.model;

import app.convert.Decimal;
import app.convert.FormatException;

/**
 * Conversions between XML Schema value text and values (XmlConvert), in the invariant culture.
 */
public final class XmlValues
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private XmlValues()
    {
    }

    /** An xs:long; surrounding whitespace is allowed. */
    public static long parseLong(String text)
    {
        if (text == null)
        {
            throw new FormatException("The string is not a valid Int64 value.");
        }
        try
        {
            // Long.parseLong accepts a leading '+'. A value past the long range, such as
            // 9223372036854775808, throws NumberFormatException and so becomes a FormatException.
            return Long.parseLong(text.trim());
        }
        catch (NumberFormatException e)
        {
            throw new FormatException("The string '" + text + "' is not a valid Int64 value.");
        }
    }

    /** An xs:float (XML Schema Part 2, section 3.2.4): INF, -INF and NaN by name; surrounding whitespace is allowed. */
    public static float parseFloat(String text)
    {
        if (text == null)
        {
            throw new FormatException("The string is not a valid Single value.");
        }
        String s = text.trim();
        // The special values are matched exactly and case-sensitively after trimming, so "inf" or
        // "+INF" falls through to the pattern and is rejected there.
        if ("INF".equals(s))
            return Float.POSITIVE_INFINITY;
        if ("-INF".equals(s))
            return Float.NEGATIVE_INFINITY;
        if ("NaN".equals(s))
            return Float.NaN;
        // Float.parseFloat alone would also take forms that xs:float does not allow, such as
        // "Infinity", a trailing "f" or hexadecimal. The pattern lets "1.", ".5" and "2E-3"
        // through and rejects "." and "e5".
        if (!s.matches("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?"))
        {
            throw new FormatException("The string '" + text + "' is not a valid Single value.");
        }
        return Float.parseFloat(s);
    }

    /** "true" or "false". */
    public static String formatBoolean(boolean value)
    {
        return value ? "true" : "false";
    }

    public static String formatLong(long value)
    {
        return Long.toString(value);
    }

    /** An xs:decimal (XML Schema Part 2, section 3.2.3): optional sign, digits and an optional point, no exponent; surrounding whitespace is allowed. */
    public static Decimal parseDecimal(String text)
    {
        if (text == null)
        {
            throw new FormatException("The string is not a valid Decimal value.");
        }
        String t = text.trim();
        // The BigDecimal constructor accepts exponent notation, which xs:decimal forbids, so any e
        // or E is rejected first. An empty or blank text reaches the constructor and fails there.
        if (t.indexOf('e') >= 0 || t.indexOf('E') >= 0)
        {
            throw new FormatException("The string '" + text + "' is not a valid Decimal value.");
        }
        try
        {
            return Decimal.fromBigDecimal(new java.math.BigDecimal(t));
        }
        catch (NumberFormatException e)
        {
            throw new FormatException("The string '" + text + "' is not a valid Decimal value.");
        }
    }

    /** An xs:decimal in invariant form. */
    public static String formatValue(Decimal value)
    {
        return value.toString();
    }

    /**
     * An xs:duration (XML Schema Part 2, section 3.2.6): -?PnYnMnDTnHnMnS, at least one part, T
     * only before a time part. As a time span a year counts 365 days and a month 30 days.
     */
    public static java.time.Duration parseDuration(String text)
    {
        if (text == null)
        {
            throw new FormatException("The string is not a valid TimeSpan value.");
        }
        String s = text.trim();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                "(-)?P(?:([0-9]+)Y)?(?:([0-9]+)M)?(?:([0-9]+)D)?(?:T(?:([0-9]+)H)?(?:([0-9]+)M)?(?:([0-9]+(?:\\.[0-9]+)?)S)?)?")
                .matcher(s);
        // Every part of the pattern is optional, so it would match "P" and "-P" (no part) and
        // "P1YT" (a T with no time part). The endsWith checks reject those.
        if (!m.matches() || s.endsWith("P") || s.endsWith("T"))
        {
            throw new FormatException("The string '" + text + "' is not a valid TimeSpan value.");
        }
        java.math.BigDecimal seconds = java.math.BigDecimal.ZERO;
        // Seconds per unit for groups 2 to 6: years, months, days, hours and minutes. The M before
        // T is months (group 3) and the M after it is minutes (group 6). Seconds (group 7) are
        // added unscaled because only they may have a fraction.
        long[] factors = { 365L * 86400, 30L * 86400, 86400, 3600, 60 };
        for (int i = 0; i < factors.length; i++)
        {
            String part = m.group(i + 2);
            if (part != null)
                seconds = seconds.add(new java.math.BigDecimal(part).multiply(java.math.BigDecimal.valueOf(factors[i])));
        }
        if (m.group(7) != null)
            seconds = seconds.add(new java.math.BigDecimal(m.group(7)));
        // For example, "P1DT2H30.5S" gives 86400 + 7200 + 30.5 = 93630.5 seconds, split into 93630
        // whole seconds and 500000000 nanoseconds. The sum is never negative; the sign is applied
        // afterwards.
        java.time.Duration d = java.time.Duration.ofSeconds(seconds.longValue(),
                seconds.remainder(java.math.BigDecimal.ONE).movePointRight(9).longValue());
        return m.group(1) != null ? d.negated() : d;
    }
}
