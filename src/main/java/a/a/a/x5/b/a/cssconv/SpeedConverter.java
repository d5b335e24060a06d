package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetQ1;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

/**
 * Implements the speech rate enumeration converter.
 */
final class SpeedConverter extends KeywordMapperBase {
    /**
     * Token order fixes the indexes parse switches on, 0 to 6. "faster" and "slower" come after
     * "x-fast" at 5 and 6. It matches the codes format handles, so format and parse round-trip.
     */
    private static final StringIndexMap SPEED_TOKENS = new StringIndexMap("x-slow", "slow", "medium", "fast", "x-fast",
            "faster", "slower");

    /**
     * Converts an enumeration value to string.
     * @param src Enumeration value.
     * @return Element's string equivalent.
     * @exception ArgumentException Invalid enumeration
     * value.
     */
    @Override
    public final String format(BitFlags src) {
        // Codes 0-6 map to the same strings at the same positions as SPEED_TOKENS. Any other code
        // throws.
        switch (((CodeSetQ1)src).getBits()) {
            case 0:
                return "x-slow";

            case 1:
                return "slow";

            case 2:
                return "medium";

            case 3:
                return "fast";

            case 4:
                return "x-fast";

            case 5:
                return "faster";

            case 6:
                return "slower";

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
        // The caller must pass a SpeechRateKind array of at least one element; another array type
        // throws ClassCastException.
        CodeSetQ1[] locout = (CodeSetQ1[])result;
        
        // Input is lower-cased first, so "X-Fast" matches. An unknown token throws, so false is
        // never returned.
        switch (SPEED_TOKENS.indexOf(StringUtils2.toLowerCurrent(src))) {
            case 0:
                locout[0] = CodeSetQ1.X_SLOW;
                return true;

            case 1:
                locout[0] = CodeSetQ1.SLOW;
                return true;

            case 2:
                locout[0] = CodeSetQ1.MEDIUM;
                return true;

            case 3:
                locout[0] = CodeSetQ1.FAST;
                return true;

            case 4:
                locout[0] = CodeSetQ1.X_FAST;
                return true;

            case 5:
                locout[0] = CodeSetQ1.FASTER;
                return true;

            case 6:
                locout[0] = CodeSetQ1.SLOWER;
                return true;

            default:
                throw new ArgumentException("token");
        }
    }
}
