/*
 * Converts the keywords top and bottom to and from Tempo values. format yields top for bit number
 * 0 and bottom for 1. parseInto writes TOP or BOTTOM into edges[0] according to where the text
 * sits in the keyword table.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Tempo;

final class VerticalEdgeCodec extends KeywordMapperBase {
    private static final StringIndexMap keywords = new StringIndexMap(
            "bottom",
            "top"
    );

    public @Override String format(BitFlags value) {
        switch (((Tempo) value).getBits()) {
            case 0:
                return "top";

            case 1:
                return "bottom";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override boolean parseInto(String text, BitFlags[] flags) {
        Tempo[] edges = (Tempo[]) flags;

        // keyword order is bottom, top while the values are ordered top, bottom
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                // Any other text throws, so parseInto either returns true or fails.
                throw new ArgumentException("value");

            case 0:
                edges[0] = Tempo.BOTTOM;
                return true;

            case 1:
                edges[0] = Tempo.TOP;
                return true;
        }
    }

}
