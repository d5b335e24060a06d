/*
 * Reads and writes XML Schema lexical forms for booleans, integers, longs, shorts and decimals,
 * and checks DOM names. The integer readers share trimPlus, so all of them reject null and accept
 * one leading '+'. Each one turns a NumberFormatException into a FormatException.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.Decimal;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.EncodingException;
import app.convert.FormatException;

/**
 * Conversions between XML Schema lexical forms and values, and the name checks of the DOM.
 * Lexical forms are trimmed of XML white space before they are read.
 */
public final class Strings {
    private Strings() {
    }

    /** xs:boolean: "true" or "1", "false" or "0". */
    static boolean toBoolean(String text) {
        // Matching is case-sensitive, so " True " is refused; a null text falls through both tests
        // to the error.
        String s = text == null ? null : text.trim();
        if ("true".equals(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equals(s) || "0".equals(s)) {
            return false;
        }
        throw new EncodingException("The string '" + text + "' is not a valid Boolean value.");
    }

    static void checkNotNull(String name) {
        // Only null is refused here; an empty name passes, unlike requireNonEmpty below.
        if (name == null) {
            throw new ArgumentNullException("name");
        }
    }

    static void requireNonEmpty(String name) {
        if (name == null || name.length() == 0) {
            throw new ArgumentException("The name cannot be null or empty.");
        }
    }

    /** Throws unless the text is an XML name without a colon (NCName). */
    static void validateName(String name) {
        requireNonEmpty(name);
        // The first character must be a letter or '_', and the loop stops at the first character
        // that fails. A colon always fails, so "a-1" passes while "1a" and "x:y" are refused.
        char first = name.charAt(0);
        boolean valid = Character.isLetter(first) || first == '_';
        for (int i = 1; valid && i < name.length(); i++) {
            char c = name.charAt(i);
            valid = Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_'
                    || Character.getType(c) == Character.NON_SPACING_MARK
                    || Character.getType(c) == Character.COMBINING_SPACING_MARK;
        }
        if (!valid) {
            throw new EncodingException("Invalid name character in '" + name + "'.");
        }
    }

    static int parseInteger(String text) {
        try {
            // Values outside the int range, such as "2147483648", also end in FormatException, as
            // do empty text and text with inner spaces.
            return Integer.parseInt(trimPlus(text));
        } catch (NumberFormatException e) {
            throw new FormatException("Input string was not in a correct format.");
        }
    }

    /** xs:long: a decimal integer, with an optional sign. */
    public static long toLong(String text) {
        try {
            return Long.parseLong(trimPlus(text));
        } catch (NumberFormatException e) {
            throw new FormatException("Input string was not in a correct format.");
        }
    }

    /** The xs:long lexical form: the decimal digits, with a minus sign when negative. */
    public static String fromLong(long value) {
        // Long.toString writes no plus sign, so fromLong(-5) is "-5", which toLong reads back.
        return Long.toString(value);
    }

    /** The xs:boolean lexical form: "true" or "false". */
    public static String fromBoolean(boolean value) {
        return value ? "true" : "false";
    }

    static short parseShort(String text) {
        try {
            // The short range is -32768 to 32767, so "+40000" is refused after the plus is
            // dropped.
            return Short.parseShort(trimPlus(text));
        } catch (NumberFormatException e) {
            throw new FormatException("Input string was not in a correct format.");
        }
    }

    static Decimal parseDecimal(String text) {
        // The text is only trimmed, with no '+' handling; a null text fails on trim with a
        // NullPointerException.
        return Decimal.parse(text.trim());
    }

    static String formatDecimal(Decimal value) {
        return value.toString();
    }

    /** Trims the text and drops one leading '+', which the lexical forms allow. */
    private static String trimPlus(String text) {
        // Null input is reported as a format error rather than a null argument, the same exception
        // that parse failures give.
        if (text == null) {
            throw new FormatException("Input string was not in a correct format.");
        }
        String s = text.trim();
        // Example: " +12 " becomes "12".
        return s.startsWith("+") ? s.substring(1) : s;
    }
}
