/*
 * Converts the five object-fit keywords fill, contain, cover, none and scale-down between text and
 * CodeSetM3 values. format picks the keyword from the bit number 0 to 4, and parseInto stores the
 * constant found through the keyword table in the first slot of the array.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetM3;

final class ObjectFitCodec extends KeywordMapperBase {
    private static final StringIndexMap keywords = new StringIndexMap(
            "fill",
            "contain",
            "cover",
            "none",
            "scale-down"
    );

    public @Override
    String format(BitFlags value) {
        switch (((CodeSetM3) value).getBits()) {
            case 0:
                return "fill";

            case 1:
                return "contain";

            case 2:
                return "cover";

            case 3:
                return "none";

            case 4:
                return "scale-down";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override
    boolean parseInto(String text, BitFlags[] flags) {
        // Callers must supply a CodeSetM3 array with at least one element, because both the cast
        // and the write to index 0 depend on it.
        CodeSetM3[] fits = (CodeSetM3[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                // Unknown text throws with the message token rather than value.
                throw new ArgumentException("token");

            case 0:
                fits[0] = CodeSetM3.FILL;
                return true;

            case 1:
                fits[0] = CodeSetM3.CONTAIN;
                return true;

            case 2:
                fits[0] = CodeSetM3.COVER;
                return true;

            case 3:
                fits[0] = CodeSetM3.NONE;
                return true;

            case 4:
                fits[0] = CodeSetM3.SCALE_DOWN;
                return true;
        }
    }


}
