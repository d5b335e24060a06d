package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetR2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

/**
 * Implements the orientation enumeration converter.
 */
final class OrientationConverter extends KeywordMapperBase {
    /**
     * Token order fixes the indexes parse switches on: 0 auto, 1 landscape, 2 portrait. Reordering
     * this list would map tokens to the wrong OrientationKind.
     */
    private static final StringIndexMap ORIENTATION_TOKENS = new StringIndexMap("auto", "landscape", "portrait");

    /**
     * Converts an enumeration value to string.
     * @param value OrientationKind enumeration value.
     * @return Element's string equivalent.
     * @exception ArgumentException Invalid enumeration
     * value.
     */
    @Override
    public final String format(BitFlags value) {
        // The value must be an OrientationKind; any other BitFlags type throws ClassCastException.
        switch (((CodeSetR2)value).getBits()) {
            case 0 /* AUTO */:
                return "auto";

            case 1 /* LANDSCAPE */:
                return "landscape";

            case 2 /* PORTRAIT */:
                return "portrait";

            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Converts a string to an enumeration value.
     * @param src The string to convert.
     * @param result When this method returns, its first element contains the
     * enumeration value that is equivalent to the string specified in the
     * source argument; any value originally stored there is overwritten.
     * @return true when the string was converted.
     * @exception ArgumentException Invalid token.
     */
    @Override
    public final boolean parseInto(String src, BitFlags[] result) {
        CodeSetR2[] locout = (CodeSetR2[])result;
        
        // Input is lower-cased first, so "Portrait" matches. An unknown token throws instead of
        // returning false, so this method never returns false.
        switch (ORIENTATION_TOKENS.indexOf(StringUtils2.toLowerCurrent(src))) {
            case 0:
                locout[0] = CodeSetR2.AUTO;
                return true;

            case 1:
                locout[0] = CodeSetR2.LANDSCAPE;
                return true;

            case 2:
                locout[0] = CodeSetR2.PORTRAIT;
                return true;

            default:
                throw new ArgumentException("value");
        }
    }
}
