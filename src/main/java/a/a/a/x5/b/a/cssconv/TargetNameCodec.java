/*
 * Converts five target keywords (current, root, parent, new and modal) between text and
 * IndexedKindY1 values. format reads the bit number 0 to 4 and returns the keyword at the same
 * position. parseInto looks up the text and writes the matching constant into names[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindY1;

final class TargetNameCodec extends KeywordMapperBase {
    /**
     * Two keywords share one source line, but the table is still flat: parent is index 2 and new
     * is index 3.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "current",
            "root",
            "parent", "new",
            "modal"
    );

    public @Override
    String format(BitFlags value) {
        switch (((IndexedKindY1) value).getBits()) {
            case 0:
                return "current";

            case 1:
                return "root";

            case 2:
                return "parent";

            case 3:
                return "new";

            case 4:
                return "modal";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override
    boolean parseInto(String text, BitFlags[] flags) {
        IndexedKindY1[] names = (IndexedKindY1[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            // Text outside the table throws instead of returning false.
            default:
                throw new ArgumentException("value");

            case 0:
                names[0] = IndexedKindY1.CURRENT;
                return true;

            case 1:
                names[0] = IndexedKindY1.ROOT;
                return true;

            case 2:
                names[0] = IndexedKindY1.PARENT;
                return true;

            case 3:
                names[0] = IndexedKindY1.NEW;
                return true;

            case 4:
                names[0] = IndexedKindY1.MODAL;
                return true;
        }
    }
}
