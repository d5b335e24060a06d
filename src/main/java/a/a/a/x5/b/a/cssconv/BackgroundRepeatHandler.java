/*
 * Translates background repeat keywords into Setting constants and formats Setting bit values back
 * to keyword strings. parseInto and format are independent switches: one is keyed by table index,
 * the other by getBits.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.Setting;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class BackgroundRepeatHandler extends KeywordMapperBase {
    /**
     * The position of each entry is its case number in parseInto; for example, repeat-y at index 2
     * yields Setting.REPEAT_Y.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"repeat", "repeat-x", "repeat-y", "no-repeat"});

    BackgroundRepeatHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // The result array must really be a Setting array, or the cast throws before any lookup
        // happens.
        Setting[] bits = (Setting[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = Setting.REPEAT;
                return true;
            case 1:
                bits[0] = Setting.REPEAT_X;
                return true;
            case 2:
                bits[0] = Setting.REPEAT_Y;
                return true;
            case 3:
                bits[0] = Setting.NO_REPEAT;
                return true;
            // Text not in the table throws ArgumentException with the message token instead of
            // returning false.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Switches on the raw bit value rather than on the Setting constants, and accepts only 0
        // to 3.
        switch (((Setting) bits).getBits()) {
            case 0:
                return "repeat-x";
            case 1:
                return "repeat-y";
            case 2:
                return "repeat";
            case 3:
                return "no-repeat";
            default:
                throw new ArgumentException("value");
        }
    }
}
