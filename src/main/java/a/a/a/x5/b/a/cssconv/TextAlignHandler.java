/*
 * Converts the text-align keywords center, justify, left and right to IndexedKindW1 constants and
 * back. parseInto uses the table index of the lowercased input, and format uses getBits on the
 * flag value.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.IndexedKindW1;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class TextAlignHandler extends KeywordMapperBase {
    /**
     * The table lists center first and right last, and the parseInto cases follow that order:
     * index 0 stores CENTER and index 3 stores RIGHT.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"center", "justify", "left", "right"});

    TextAlignHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // The result array must be an IndexedKindW1 array with a slot 0 to write into.
        IndexedKindW1[] bits = (IndexedKindW1[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = IndexedKindW1.CENTER;
                return true;
            case 1:
                bits[0] = IndexedKindW1.JUSTIFY;
                return true;
            case 2:
                bits[0] = IndexedKindW1.LEFT;
                return true;
            case 3:
                bits[0] = IndexedKindW1.RIGHT;
                return true;
            // Any keyword missing from the table throws ArgumentException with the message value.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Each of the four keywords is returned by exactly one of the bit values 0 to 3; other
        // values throw.
        switch (((IndexedKindW1) bits).getBits()) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "center";
            case 3:
                return "justify";
            default:
                throw new ArgumentException("value");
        }
    }
}
