/*
 * Resolves the provider's number symbols and hands the text to LongNumberParser with a 64-bit
 * width.
 */
package app.util.support.codec;

import app.calendar.format.NumberFormatInfo;
import app.convert.FormatException;
import app.convert.ValueProvider2;
import app.core.shared.runtime.ported.system.numbers.LongNumberParser;

/**
 * Parses 64-bit integers under number-style flags (7 = integer, 515 = hex number; see
 * LongNumberParser) with the provider's number format, invariant when none is given. A malformed
 * text throws FormatException.
 */
public final class LongParser {

    public static long parse(String s) {
        return parseFull(s, 7, null);
    }

    public static long parse(String s, int style) {
        return parseFull(s, style, null);
    }

    public static long parseFull(String s, int style, ValueProvider2 provider) {
        // parse and parse(String, int) pass a null provider, which gives the invariant format.
        NumberFormatInfo nf = NumberFormatInfo.getInstance(provider);
        try {
            return LongNumberParser.parseStyled(s, style, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), 64);
        } catch (app.convert.EncodingException e) {
            throw new FormatException(e.getMessage());
        }
    }
}
