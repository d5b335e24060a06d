/*
 * Converts the writing-mode keywords horizontal-tb, vertical-rl and vertical-lr to Option
 * constants and back. It uses the same lowercase table lookup and bit-value switch as the sibling
 * handlers in this package.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.Option;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class WritingModeHandler extends KeywordMapperBase {
    /**
     * Index 0 is horizontal-tb, 1 is vertical-rl and 2 is vertical-lr, matching the parseInto
     * cases.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"horizontal-tb", "vertical-rl", "vertical-lr"});

    WritingModeHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // The caller must pass an Option array; only slot 0 is set.
        Option[] bits = (Option[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = Option.HORIZONTAL_TB;
                return true;
            case 1:
                bits[0] = Option.VERTICAL_RL;
                return true;
            case 2:
                bits[0] = Option.VERTICAL_LR;
                return true;
            // Unrecognised text throws ArgumentException, so parseInto returns only true.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Only bit values 0 to 2 map to keyword text; other values throw ArgumentException.
        switch (((Option) bits).getBits()) {
            case 0:
                return "horizontal-tb";
            case 1:
                return "vertical-rl";
            case 2:
                return "vertical-lr";
            default:
                throw new ArgumentException("value");
        }
    }
}
