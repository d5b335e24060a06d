/*
 * Maps the nine font-stretch keywords between text and CodeSetK0 constants. parseInto lowercases
 * the value, looks up its index in the table and stores the constant for that index. format turns
 * a bit value from 0 to 8 into keyword text.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetK0;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class FontStretchHandler extends KeywordMapperBase {
    /**
     * The table runs from normal at index 0 through the condensed steps at 1 to 4 and the expanded
     * steps at 5 to 8. The switch cases follow that numbering.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"normal", "ultra-condensed", "extra-condensed", "condensed", "semi-condensed", "semi-expanded", "expanded", "extra-expanded", "ultra-expanded"});

    FontStretchHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // A non-CodeSetK0 array fails this cast, and an empty array fails the later store into
        // slot 0.
        CodeSetK0[] bits = (CodeSetK0[]) result;
        // For example, SEMI-EXPANDED lowercases to semi-expanded, index 5, which stores
        // CodeSetK0.SEMI_EXPANDED.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = CodeSetK0.NORMAL;
                return true;
            case 1:
                bits[0] = CodeSetK0.ULTRA_CONDENSED;
                return true;
            case 2:
                bits[0] = CodeSetK0.EXTRA_CONDENSED;
                return true;
            case 3:
                bits[0] = CodeSetK0.CONDENSED;
                return true;
            case 4:
                bits[0] = CodeSetK0.SEMI_CONDENSED;
                return true;
            case 5:
                bits[0] = CodeSetK0.SEMI_EXPANDED;
                return true;
            case 6:
                bits[0] = CodeSetK0.EXPANDED;
                return true;
            case 7:
                bits[0] = CodeSetK0.EXTRA_EXPANDED;
                return true;
            case 8:
                bits[0] = CodeSetK0.ULTRA_EXPANDED;
                return true;
            // Unmatched text throws ArgumentException with the message value, the same message
            // that format uses.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Switches on the numeric bit value, so only 0 to 8 produce text.
        switch (((CodeSetK0) bits).getBits()) {
            case 0:
                return "normal";
            case 1:
                return "ultra-condensed";
            case 2:
                return "extra-condensed";
            case 3:
                return "condensed";
            case 4:
                return "semi-condensed";
            case 5:
                return "semi-expanded";
            case 6:
                return "expanded";
            case 7:
                return "extra-expanded";
            case 8:
                return "ultra-expanded";
            // Bit values outside 0 to 8 throw ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }
}
