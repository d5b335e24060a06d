/*
 * Converts eight vertical-align keywords between text and IndexedKindU0 constants. parseInto
 * lower-cases the text with StringUtils2.toLowerCurrent, finds its index in
 * VERTICAL_ALIGN_KEYWORDS and writes the constant for that index to slot 0 of the output array.
 * format switches on the value's bits to return a keyword. Unmatched bits or indexes throw
 * ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.IndexedKindU0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class VerticalAlignHandler2 extends KeywordMapperBase {
    
    /**
     * Positions here are the parseInto case labels: "middle" is index 1 and maps to
     * IndexedKindU0.MIDDLE, and "bottom" is index 7.
     */
    final private static StringIndexMap VERTICAL_ALIGN_KEYWORDS = new StringIndexMap(
            "baseline",
            "middle",
            "sub",
            "super",
            "text-top",
            "text-bottom",
            "top",
            "bottom"
    );

    @Override
	public final String format(final BitFlags i_value) {
        // The bit order differs from the keyword table: bits 1 return "sub" and bits 5 return
        // "middle", so bit values must not be read as table indexes.
        switch (((IndexedKindU0)i_value).getBits()) {
            case 0:
                return "baseline";
            case 1:
                return "sub";
            case 2:
                return "super";
            case 3:
                return "top";
            case 4:
                return "text-top";
            case 5:
                return "middle";
            case 6:
                return "bottom";
            case 7:
                return "text-bottom";
            default:
                throw new ArgumentException("value");
        }
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		// The caller's array must be an IndexedKindU0[] with at least one element.
		final IndexedKindU0[] emitValue = (IndexedKindU0[])o_emitValue;
		final int token = VERTICAL_ALIGN_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = IndexedKindU0.BASELINE;
            return true;
        case 1:
            emitValue[0] = IndexedKindU0.MIDDLE;
            return true;
        case 2:
            emitValue[0] = IndexedKindU0.SUB;
            return true;
        case 3:
            emitValue[0] = IndexedKindU0.SUPER;
            return true;
        case 4:
            emitValue[0] = IndexedKindU0.TEXT_TOP;
            return true;
        case 5:
            emitValue[0] = IndexedKindU0.TEXT_BOTTOM;
            return true;
        case 6:
            emitValue[0] = IndexedKindU0.TOP;
            return true;
        case 7:
            emitValue[0] = IndexedKindU0.BOTTOM;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
