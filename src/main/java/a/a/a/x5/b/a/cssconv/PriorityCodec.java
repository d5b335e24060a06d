/*
 * Converts a five-step scale of keywords, x-low through x-high, between text and Grade values.
 * format maps bit numbers 0 to 4 to the keywords in ascending order. parseInto uses the position
 * in the same ordered table to choose the Grade constant stored in grades[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Grade;

final class PriorityCodec extends KeywordMapperBase {
    /**
     * This ascending order is what gives x-low index 0 and x-high index 4 in parseInto.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "x-low",
            "low",
            "medium",
            "high",
            "x-high"
    );

    public @Override String format(BitFlags value) {
        switch (((Grade) value).getBits()) {
            case 0:
                return "x-low";

            case 1:
                return "low";

            case 2:
                return "medium";

            case 3:
                return "high";

            case 4:
                return "x-high";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override boolean parseInto(String text, BitFlags[] flags) {
        Grade[] grades = (Grade[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                // Unknown text throws with the message token.
                throw new ArgumentException("token");

            case 0:
                grades[0] = Grade.X_LOW;
                return true;

            case 1:
                grades[0] = Grade.LOW;
                return true;

            case 2:
                grades[0] = Grade.MEDIUM;
                return true;

            case 3:
                grades[0] = Grade.HIGH;
                return true;

            case 4:
                grades[0] = Grade.X_HIGH;
                return true;
        }
    }


}
