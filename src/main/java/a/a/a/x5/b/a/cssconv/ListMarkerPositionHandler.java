/*
 * Converts list marker position keywords to and from CodeSetP2 values. In format, bits 0 give
 * "outside" and bits 1 give "inside". parseInto finds the text's index in a two-entry table where
 * "inside" is index 0, then stores the matching constant. Other inputs throw ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetP2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class ListMarkerPositionHandler extends KeywordMapperBase {
    
    final private static StringIndexMap MARKER_POSITION_KEYWORDS = new StringIndexMap(
        "inside",
        "outside"
    );

    @Override
	public final String format(final BitFlags i_value) {
		switch (((CodeSetP2)i_value).getBits()) {
            case 0:
                return "outside";
            case 1:
                return "inside";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		// Only slot 0 of the output array is written, so it needs a length of one or more.
		final CodeSetP2[] emitValue = (CodeSetP2[])o_emitValue;
		final int token = MARKER_POSITION_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = CodeSetP2.INSIDE;
            return true;
        case 1:
            emitValue[0] = CodeSetP2.OUTSIDE;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
