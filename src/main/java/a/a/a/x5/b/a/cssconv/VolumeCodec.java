/*
 * Converts six volume keywords, silent through x-loud, between text and Ratio values. format
 * returns the keyword for bit numbers 0 to 5. parseInto finds the text's position in the same
 * ordered table and stores the matching Ratio constant in ratios[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Ratio;

final class VolumeCodec extends KeywordMapperBase {
    /**
     * Keywords run from quietest to loudest, and each position is the case number parseInto
     * switches on; for example, medium at index 3 gives MEDIUM.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "silent",
            "x-soft",
            "soft",
            "medium",
            "loud",
            "x-loud"
    );

    public @Override String format(BitFlags value) {
        switch (((Ratio) value).getBits()) {
            case 0:
                return "silent";

            case 1:
                return "x-soft";

            case 2:
                return "soft";

            case 3:
                return "medium";

            case 4:
                return "loud";

            case 5:
                return "x-loud";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override boolean parseInto(String text, BitFlags[] flags) {
        // A Ratio array with at least one element is required; any other array type fails on this
        // cast.
        Ratio[] ratios = (Ratio[]) flags;
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("value");

            case 0:
                ratios[0] = Ratio.SILENT;
                return true;

            case 1:
                ratios[0] = Ratio.X_SOFT;
                return true;

            case 2:
                ratios[0] = Ratio.SOFT;
                return true;

            case 3:
                ratios[0] = Ratio.MEDIUM;
                return true;

            case 4:
                ratios[0] = Ratio.LOUD;
                return true;

            case 5:
                ratios[0] = Ratio.X_LOUD;
                return true;
        }
    }
}
