/*
 * Converts page and column break keywords between their text form and Layer values. format
 * switches on the value's bit number and returns a keyword, while parseInto looks the text up in
 * the keyword table and writes the matching Layer constant into the first array slot. Both
 * directions reject anything outside the nine known entries with ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Layer;

final class BreakCodec extends KeywordMapperBase {
    /**
     * Table positions 0 to 8 are the case labels in parseInto, so inserting or reordering a
     * keyword shifts every later case.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "auto",
            "always",
            "avoid",
            "left",
            "right",
            "page",
            "column",
            "avoid-page",
            "avoid-column"
    );

    public @Override
    String format(BitFlags value) {
        switch (((Layer) value).getBits()) {
            case 0:
                return "auto";

            case 1:
                return "always";

            case 2:
                return "avoid";

            case 3:
                return "left";

            case 4:
                return "right";

            case 5:
                return "page";

            case 6:
                return "column";

            case 7:
                return "avoid-page";

            case 8:
                return "avoid-column";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override
    boolean parseInto(String text, BitFlags[] flags) {
        // The cast requires the caller to pass a Layer array; any other array type fails here with
        // ClassCastException. Only element 0 is written.
        Layer[] layers = (Layer[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("value");

            case 0:
                layers[0] = Layer.AUTO;
                return true;

            case 1:
                layers[0] = Layer.ALWAYS;
                return true;

            case 2:
                layers[0] = Layer.AVOID;
                return true;

            case 3:
                layers[0] = Layer.LEFT;
                return true;

            case 4:
                layers[0] = Layer.RIGHT;
                return true;

            case 5:
                layers[0] = Layer.PAGE;
                return true;

            case 6:
                layers[0] = Layer.COLUMN;
                return true;

            case 7:
                layers[0] = Layer.AVOID_PAGE;
                return true;

            case 8:
                layers[0] = Layer.AVOID_COLUMN;
                return true;

        }
    }
}
