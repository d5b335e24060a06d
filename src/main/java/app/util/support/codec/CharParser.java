/*
 * Runs the shared unsigned parser in Int64Parser with a 16-bit or 8-bit limit, taking the sign and
 * group symbols either from a provider's NumberFormatInfo or from a ParseContext's
 * NumberFormatData.
 */
package app.util.support.codec;

import a.a.a.x5.b.a.array.ParseContext;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import app.calendar.format.NumberFormatInfo;
import app.convert.ValueProvider2;

import java.math.BigInteger;

/**
 * Parses unsigned 16-bit integers (0 to 65535) under number-style flags (7 = integer), with the
 * provider's signs and group separator.
 */
public final class CharParser {

    /**
     * 65535, the largest value parse and parseAt accept.
     */
    private static final BigInteger MAX = BigInteger.valueOf(0xFFFF);

    private CharParser() {
    }

    public static int parse(String text, int style, ValueProvider2 provider) {
        NumberFormatInfo nf = NumberFormatInfo.getInstance(provider);
        // The result is at most 0xFFFF, so the cast to int never loses bits.
        return (int) Int64Parser.parseUnsigned(text, style, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), MAX);
    }

    public static int parseAt(String text, int style, ParseContext parseCtx) {
        NumberFormatData nf = NumberFormatData.getInstance(parseCtx);
        return (int) Int64Parser.parseUnsigned(text, style, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), MAX);
    }

    /**
     * Unsigned 8-bit values (0 to 255), for the byte parser.
     */
    public static byte parseByte(String text, int style, ParseContext parseCtx) {
        NumberFormatData nf = NumberFormatData.getInstance(parseCtx);
        // Accepted values up to 255 keep their bits in the cast; 255 becomes -1 as a Java byte.
        return (byte) Int64Parser.parseUnsigned(text, style, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), BigInteger.valueOf(0xFF));
    }
}
