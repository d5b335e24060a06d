/*
 * Converts CSS fill-mode keywords to and from CodeSetJ2 values as one KeywordMapperBase
 * implementation. parseInto lowercases the text with StringUtils2.toLowerCurrent, finds its index
 * in a fixed keyword table and stores the matching constant. format goes the other way, from the
 * numeric bit value back to keyword text.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetJ2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class AnimationFillModeHandler extends KeywordMapperBase {
    /**
     * Table order fixes the indexes that the switch cases in parseInto rely on, so reordering
     * entries changes which constant a keyword yields.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"none", "forwards", "backwards", "both"});

    AnimationFillModeHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // The caller must pass a CodeSetJ2 array with at least one slot; any other array type
        // fails this cast with ClassCastException.
        CodeSetJ2[] bits = (CodeSetJ2[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = CodeSetJ2.NONE;
                return true;
            case 1:
                bits[0] = CodeSetJ2.FORWARDS;
                return true;
            case 2:
                bits[0] = CodeSetJ2.BACKWARDS;
                return true;
            case 3:
                bits[0] = CodeSetJ2.BOTH;
                return true;
            // Any index outside 0 to 3 throws here, so parseInto never returns false and true is
            // its only return value.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        switch (((CodeSetJ2) bits).getBits()) {
            case 0:
                return "none";
            case 1:
                return "forwards";
            case 2:
                return "backwards";
            case 3:
                return "both";
            default:
                throw new ArgumentException("value");
        }
    }
}
