/*
 * Converts the keywords portrait and landscape to and from CodeSetR1 values. format returns
 * portrait for bit number 0 and landscape for 1, and parseInto writes the matching constant into
 * orientations[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetR1;

final class OrientationCodec extends KeywordMapperBase {
    private static final StringIndexMap keywords = new StringIndexMap(
            "portrait",
            "landscape"
    );

    public @Override String format(BitFlags value) {
        switch (((CodeSetR1) value).getBits()) {
            case 0:
                return "portrait";

            case 1:
                return "landscape";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override boolean parseInto(String text, BitFlags[] flags) {
        CodeSetR1[] orientations = (CodeSetR1[]) flags;

        // Any text not in the two-entry table throws ArgumentException, so true is the only normal
        // return.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("value");

            case 0:
                orientations[0] = CodeSetR1.PORTRAIT;
                return true;

            case 1:
                orientations[0] = CodeSetR1.LANDSCAPE;
                return true;
        }
    }


}
