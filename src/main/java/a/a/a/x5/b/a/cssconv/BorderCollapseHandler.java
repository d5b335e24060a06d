/*
 * Converts the border-collapse keywords between text and CodeSetN values. format turns a value's
 * bits into keyword text. parseInto looks up the lower-cased text in a fixed keyword table and
 * stores the matching constant in the caller's array. Both directions reject anything outside the
 * two known entries with ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetN;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class BorderCollapseHandler extends KeywordMapperBase {
    
    final private static StringIndexMap BORDER_COLLAPSE_KEYWORDS = new StringIndexMap(
        "collapse",
        "separate"
    );

    @Override
	public final String format(final BitFlags i_value) {
		switch (((CodeSetN)i_value).getBits()) {
            case 0:
                return "collapse";
            case 1:
                return "separate";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		final CodeSetN[] emitValue = (CodeSetN[])o_emitValue;
		// For example "separate" sits at index 1 of the table, so CodeSetN.SEPARATE is written to
		// slot 0.
		final int token = BORDER_COLLAPSE_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = CodeSetN.COLLAPSE;
            return true;
        case 1:
            emitValue[0] = CodeSetN.SEPARATE;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
