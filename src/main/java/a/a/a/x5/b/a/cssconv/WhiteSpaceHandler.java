/*
 * Maps the five white-space keywords to Token constants and back. Parsing lowercases the input,
 * takes its index in the keyword table and stores the constant for that index. Formatting picks
 * the keyword from the numeric bit value.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.Token;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class WhiteSpaceHandler extends KeywordMapperBase {
    /**
     * Case numbers in both switches follow this order, from normal at 0 to pre-line at 4.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"normal", "pre", "nowrap", "pre-wrap", "pre-line"});

    WhiteSpaceHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // Only a Token array passes this cast, and its slot 0 receives the parsed constant.
        Token[] bits = (Token[]) result;
        // For example, Pre-Wrap lowercases to pre-wrap, index 3, and stores Token.PRE_WRAP.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = Token.NORMAL;
                return true;
            case 1:
                bits[0] = Token.PRE;
                return true;
            case 2:
                bits[0] = Token.NOWRAP;
                return true;
            case 3:
                bits[0] = Token.PRE_WRAP;
                return true;
            case 4:
                bits[0] = Token.PRE_LINE;
                return true;
            // No table match throws ArgumentException with the message value instead of returning
            // false.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Bit values 0 to 4 produce keywords; anything else reaches the default branch and throws.
        switch (((Token) bits).getBits()) {
            case 0:
                return "normal";
            case 1:
                return "pre";
            case 2:
                return "nowrap";
            case 3:
                return "pre-wrap";
            case 4:
                return "pre-line";
            default:
                throw new ArgumentException("value");
        }
    }
}
