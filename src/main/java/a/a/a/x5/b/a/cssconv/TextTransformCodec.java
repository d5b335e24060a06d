/*
 * Converts text-transform keywords between text and IndexedKindZ2 values. parseInto matches the
 * input against a lower-case keyword table and stores the constant named after the matched keyword
 * in transforms[0]. format maps the bit number 0 to 4 to its own list of strings.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindZ2;

final class TextTransformCodec extends KeywordMapperBase {
    /**
     * Two keywords share a line, but the list is flat: none is index 2 and uppercase is index 3.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "capitalize",
            "lowercase",
            "none", "uppercase",
            "full-width"
    );

    public @Override
    String format(BitFlags value) {
        // The strings for bits 0 to 3 start with a capital letter, while full-width for bit 4 is
        // all lower case.
        switch (((IndexedKindZ2) value).getBits()) {
            case 0:
                return "Capitalize";

            case 1:
                return "Uppercase";

            case 2:
                return "Lowercase";

            case 3:
                return "None";

            case 4:
                return "full-width";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override
    boolean parseInto(String text, BitFlags[] flags) {
        IndexedKindZ2[] transforms = (IndexedKindZ2[]) flags;

        // The table order is capitalize, lowercase, none, uppercase, full-width, so case 1 writes
        // LOWERCASE and case 3 writes UPPERCASE.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("value");

            case 0:
                transforms[0] = IndexedKindZ2.CAPITALIZE;
                return true;

            case 1:
                transforms[0] = IndexedKindZ2.LOWERCASE;
                return true;

            case 2:
                transforms[0] = IndexedKindZ2.NONE;
                return true;

            case 3:
                transforms[0] = IndexedKindZ2.UPPERCASE;
                return true;

            case 4:
                transforms[0] = IndexedKindZ2.FULL_WIDTH;
                return true;
        }
    }
}
