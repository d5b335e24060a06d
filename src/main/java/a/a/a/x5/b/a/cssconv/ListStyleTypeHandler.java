/*
 * Handles the fifteen list-style-type keywords, mapping between their text and CodeSetL2
 * constants. parseInto runs the text through StringUtils2.toLowerCurrent, gets its index in
 * LIST_STYLE_TYPE_KEYWORDS and writes the constant chosen by that index into the first element of
 * the output array. format switches on a value's bits, 0 to 14, to return a keyword. Input outside
 * those ranges raises ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetL2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class ListStyleTypeHandler extends KeywordMapperBase {
    
    /**
     * Position in this table is the case number used by parseInto, so "lower-greek" at index 7
     * becomes CodeSetL2.LOWER_GREEK; reordering or inserting entries requires renumbering the
     * switch.
     */
    final private static StringIndexMap LIST_STYLE_TYPE_KEYWORDS = new StringIndexMap(
        "disc",
        "circle",
        "square",
        "decimal",
        "decimal-leading-zero",
        "lower-roman",
        "upper-roman",
        "lower-greek",
        "lower-latin",
        "upper-latin",
        "armenian",
        "georgian",
        "lower-alpha",
        "upper-alpha",
        "none"
    );

    @Override
	public final String format(final BitFlags i_value) {
		// Bits 0 through 14 each map to one keyword in the same order as the table, so bits 12
		// give "lower-alpha"; any other bit pattern reaches the default branch.
		switch (((CodeSetL2)i_value).getBits()) {
        case 0:
            return "disc";
        case 1:
            return "circle";
        case 2:
            return "square";
        case 3:
            return "decimal";
        case 4:
            return "decimal-leading-zero";
        case 5:
            return "lower-roman";
        case 6:
            return "upper-roman";
        case 7:
            return "lower-greek";
        case 8:
            return "lower-latin";
        case 9:
            return "upper-latin";
        case 10:
            return "armenian";
        case 11:
            return "georgian";
        case 12:
            return "lower-alpha";
        case 13:
            return "upper-alpha";
        case 14:
            return "none";
        default:
            throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) { 
		// The caller supplies a CodeSetL2 array of at least one element; the cast fails for any
		// other array type.
		final CodeSetL2[] emitValue = (CodeSetL2[])o_emitValue;
		final int token = LIST_STYLE_TYPE_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
		switch (token) {
		case 0:
            emitValue[0] = CodeSetL2.DISC;
            return true;
        case 1:
            emitValue[0] = CodeSetL2.CIRCLE;
            return true;
        case 2:
            emitValue[0] = CodeSetL2.SQUARE;
            return true;
        case 3:
            emitValue[0] = CodeSetL2.DECIMAL;
            return true;
        case 4:
            emitValue[0] = CodeSetL2.DECIMAL_LEADING_ZERO;
            return true;
        case 5:
            emitValue[0] = CodeSetL2.LOWER_ROMAN;
            return true;
        case 6:
            emitValue[0] = CodeSetL2.UPPER_ROMAN;
            return true;
        case 7:
            emitValue[0] = CodeSetL2.LOWER_GREEK;
            return true;
        case 8:
            emitValue[0] = CodeSetL2.LOWER_LATIN;
            return true;
        case 9:
            emitValue[0] = CodeSetL2.UPPER_LATIN;
            return true;
        case 10:
            emitValue[0] = CodeSetL2.ARMENIAN;
            return true;
        case 11:
            emitValue[0] = CodeSetL2.GEORGIAN;
            return true;
        case 12:
            emitValue[0] = CodeSetL2.LOWER_ALPHA;
            return true;
        case 13:
            emitValue[0] = CodeSetL2.UPPER_ALPHA;
            return true;
        case 14:
            emitValue[0] = CodeSetL2.NONE;
            return true;
        default:
            // Reached for any index outside 0 to 14, so parseInto never returns false.
            throw new ArgumentException("token");
		}
    }
}
