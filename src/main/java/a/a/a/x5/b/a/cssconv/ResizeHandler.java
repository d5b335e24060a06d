/*
 * Translates the resize keywords none, both, horizontal and vertical to Vector constants and
 * formats Vector bit values back to text. Both directions use four fixed cases and throw
 * ArgumentException on anything else.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.Vector;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class ResizeHandler extends KeywordMapperBase {
    /**
     * Index positions 0 to 3 must stay in step with the parseInto cases; for example, vertical at
     * index 3 yields Vector.VERTICAL.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"none", "both", "horizontal", "vertical"});

    ResizeHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // Passing an array of another BitFlags type throws ClassCastException before the lookup.
        Vector[] bits = (Vector[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = Vector.NONE;
                return true;
            case 1:
                bits[0] = Vector.BOTH;
                return true;
            case 2:
                bits[0] = Vector.HORIZONTAL;
                return true;
            case 3:
                bits[0] = Vector.VERTICAL;
                return true;
            // Unknown text throws here rather than returning false, so every return from parseInto
            // is true.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Only the bit values 0 to 3 have keyword text.
        switch (((Vector) bits).getBits()) {
            case 0:
                return "none";
            case 1:
                return "both";
            case 2:
                return "horizontal";
            case 3:
                return "vertical";
            default:
                throw new ArgumentException("value");
        }
    }
}
