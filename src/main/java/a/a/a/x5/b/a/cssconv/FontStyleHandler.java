/*
 * Converts the font-style keywords italic, normal and oblique to and from CodeSetP3 constants.
 * parseInto works from the index in a lowercase keyword table, and format works from the numeric
 * bit value.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetP3;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class FontStyleHandler extends KeywordMapperBase {
    /**
     * Index order here, not alphabetical meaning, decides the case numbers: italic is case 0 and
     * oblique is case 2.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"italic", "normal", "oblique"});

    FontStyleHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // The caller supplies a CodeSetP3 array, and only slot 0 is written.
        CodeSetP3[] bits = (CodeSetP3[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = CodeSetP3.ITALIC;
                return true;
            case 1:
                bits[0] = CodeSetP3.NORMAL;
                return true;
            case 2:
                bits[0] = CodeSetP3.OBLIQUE;
                return true;
            // Text outside the table throws ArgumentException, so there is no false return.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Accepts only bit values 0 to 2, and each of the three keywords is returned by exactly
        // one case.
        switch (((CodeSetP3) bits).getBits()) {
            case 0:
                return "normal";
            case 1:
                return "italic";
            case 2:
                return "oblique";
            default:
                throw new ArgumentException("value");
        }
    }
}
