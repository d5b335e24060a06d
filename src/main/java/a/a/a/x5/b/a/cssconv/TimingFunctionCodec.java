/*
 * Converts six easing keywords, from linear to cubic-bezier, between text and IndexedKindS1
 * values. format returns the keyword for bit numbers 0 to 5, and parseInto writes the constant
 * matched through the keyword table into functions[0]. Both sides use the same order, so bits n
 * and table index n name the same keyword.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindS1;

final class TimingFunctionCodec extends KeywordMapperBase {
    /**
     * Order matters here: ease-in at index 2 maps to EASE_IN, and format returns ease-in for bits
     * 2.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "linear",
            "ease",
            "ease-in",
            "ease-out",
            "ease-in-out",
            "cubic-bezier"
    );

    public @Override String format(BitFlags value) {
        // Bit numbers outside 0 to 5 reach default and throw.
        switch (((IndexedKindS1) value).getBits()) {
            case 0:
                return "linear";

            case 1:
                return "ease";

            case 2:
                return "ease-in";

            case 3:
                return "ease-out";

            case 4:
                return "ease-in-out";

            case 5:
                return "cubic-bezier";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override boolean parseInto(String text, BitFlags[] flags) {
        IndexedKindS1[] functions = (IndexedKindS1[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                // Unmatched text throws with the message token, so parseInto never returns false.
                throw new ArgumentException("token");

            case 0:
                functions[0] = IndexedKindS1.LINEAR;
                return true;

            case 1:
                functions[0] = IndexedKindS1.EASE;
                return true;

            case 2:
                functions[0] = IndexedKindS1.EASE_IN;
                return true;

            case 3:
                functions[0] = IndexedKindS1.EASE_OUT;
                return true;

            case 4:
                functions[0] = IndexedKindS1.EASE_IN_OUT;
                return true;

            case 5:
                functions[0] = IndexedKindS1.CUBIC_BEZIER;
                return true;

        }
    }
}
