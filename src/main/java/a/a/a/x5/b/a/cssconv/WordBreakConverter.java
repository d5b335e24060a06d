package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.Sector;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

/**
 * Implements Sector converter.
 */
final class WordBreakConverter extends KeywordMapperBase {
    /**
     * Token order fixes the indexes parse switches on: 0 normal, 1 break-all, 2 keep-all. It must
     * stay in step with the codes in format.
     */
    private static final StringIndexMap WORD_BREAK_TOKENS = new StringIndexMap("normal", "break-all", "keep-all");

    /**
     * Converts an enumeration value to string.
     * @param value Sector value.
     * @return Element's string equivalent.
     * @exception ArgumentException Invalid enumeration
     * value.
     */
    @Override
    public final String format(BitFlags value) {
        // The value must be a Sector; codes outside 0-2 throw.
        switch (((Sector)value).getBits()) {
            case 0:
                return "normal";

            case 1:
                return "break-all";

            case 2:
                return "keep-all";

            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Converts a string to an enumeration value.
     * @param src The string to convert.
     * @param result When this method returns, its first element contains the
     * enumeration value that is equivalent to the string specified in the
     * source argument; any value originally stored there is overwritten.
     * @return true when the string was converted.
     * @exception ArgumentException Invalid token.
     */
    @Override
    public final boolean parseInto(String src, BitFlags[] result) {
        Sector[] locout = (Sector[])result;
        
        // Input is lower-cased first, so "Keep-All" matches. An unknown token throws instead of
        // returning false.
        switch (WORD_BREAK_TOKENS.indexOf(StringUtils2.toLowerCurrent(src))) {
            case 0:
                locout[0] = Sector.NORMAL;
                return true;

            case 1:
                locout[0] = Sector.BREAK_ALL;
                return true;

            case 2:
                locout[0] = Sector.KEEP_ALL;
                return true;

            default:
                throw new ArgumentException("value");
        }
    }
}
