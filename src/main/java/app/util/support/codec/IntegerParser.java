/*
 * Resolves the provider's number symbols and hands the text to LongNumberParser with a 32-bit
 * width, narrowing the result to an int.
 */
package app.util.support.codec;

import app.calendar.format.NumberFormatInfo;
import app.convert.FormatException;
import app.convert.ValueProvider2;
import app.core.shared.runtime.ported.system.numbers.LongNumberParser;

/**
 * Parses 32-bit integers under number-style flags (7 = integer, 515 = hex number; see
 * LongNumberParser) with the provider's number format, invariant when none is given. A malformed
 * text throws FormatException.
 */
public final class IntegerParser {

    public static int parse(String s) {
        return parseFull(s, 7, null);
    }

    public static int parseRadix(String s, int style) {
        return parseFull(s, style, null);
    }

    public static int parseWithProvider(String s, ValueProvider2 provider) {
        return parseFull(s, 7, provider);
    }

    public static int parseFull(String s, int style, ValueProvider2 provider) {
        // A null provider, as parse and parseRadix pass, gives the invariant format.
        NumberFormatInfo nf = NumberFormatInfo.getInstance(provider);
        try {
            // Width 32 is passed to LongNumberParser, and the result is then cast to int.
            return (int) LongNumberParser.parseStyled(s, style, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), 32);
        } catch (app.convert.EncodingException e) {
            throw new FormatException(e.getMessage());
        }
    }
}
