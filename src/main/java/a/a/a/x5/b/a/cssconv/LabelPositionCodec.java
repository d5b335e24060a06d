package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.engine.html.render.style.core.errors.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.html.render.style.core.keywords.LabelPosition;

/**
 * Keyword index equals LabelPosition bits, e.g. "below" is index 2 and bits 2. Keep the list order
 * and both switches aligned.
 */
final class LabelPositionCodec extends KeywordMapperBase {
    private static final StringIndexMap keywords = new StringIndexMap(
            "auto",
            "alphabetic",
            "below",
            "left",
            "right"
    );

    /**
     * Bits outside 0 to 4 throw ArgumentException.
     */
    public @Override
    String format(BitFlags value) {
        switch (((LabelPosition) value).getBits()) {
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

    /**
     * Writes positions[0], so flags must be a LabelPosition array with at least one slot. Any
     * unlisted keyword throws, so this returns only true.
     */
    public @Override
    boolean parse(String text, BitFlags[] flags) {
        LabelPosition[] positions = (LabelPosition[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("value");

            case 0:
                positions[0] = LabelPosition.AUTO;
                return true;

            case 1:
                positions[0] = LabelPosition.ALPHABETIC;
                return true;

            case 2:
                positions[0] = LabelPosition.BELOW;
                return true;

            case 3:
                positions[0] = LabelPosition.LEFT;
                return true;

            case 4:
                positions[0] = LabelPosition.RIGHT;
                return true;
        }
    }


}
