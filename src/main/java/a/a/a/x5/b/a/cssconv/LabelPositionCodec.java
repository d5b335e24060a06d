/*
 * Converts five label position keywords between text and CodeSetM1 values. format switches on the
 * value's bit number, 0 to 4. parseInto finds the text's position in the keyword table and stores
 * the matching constant in the first element of the caller's array.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetM1;

final class LabelPositionCodec extends KeywordMapperBase {
    /**
     * Positions here line up with the case numbers in both methods; for example, left sits at
     * index 3 in this table and case 3 in format also yields left.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "auto",
            "alphabetic",
            "below",
            "left",
            "right"
    );

    public @Override
    String format(BitFlags value) {
        switch (((CodeSetM1) value).getBits()) {
            case 0:
                return "auto";

            case 1:
                return "alphabetic";

            case 2:
                return "below";

            case 3:
                return "left";

            case 4:
                return "right";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override
    boolean parseInto(String text, BitFlags[] flags) {
        // Only index 0 is written, so the array needs at least one CodeSetM1 slot.
        CodeSetM1[] positions = (CodeSetM1[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("value");

            case 0:
                positions[0] = CodeSetM1.AUTO;
                return true;

            case 1:
                positions[0] = CodeSetM1.ALPHABETIC;
                return true;

            case 2:
                positions[0] = CodeSetM1.BELOW;
                return true;

            case 3:
                positions[0] = CodeSetM1.LEFT;
                return true;

            case 4:
                positions[0] = CodeSetM1.RIGHT;
                return true;
        }
    }


}
