/*
 * Maps border-image-repeat keywords to CodeSetL constants and back. parseInto lower-cases the
 * text, finds its position in the keyword table and writes the constant for that position into
 * slot 0 of the output array. format switches on the value's bits to pick the keyword. Unknown
 * bits or text raise ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetL;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class BorderImageRepeatHandler extends KeywordMapperBase {
    
    /**
     * Order matters here: parseInto's switch cases are table positions, so inserting a keyword
     * shifts every later case.
     */
    final private static StringIndexMap BORDER_IMAGE_REPEAT_KEYWORDS = new StringIndexMap(
        "stretch",
        "repeat",
        "round",
        "space"
    );

    @Override
	public final String format(final BitFlags i_value) { 
		switch (((CodeSetL)i_value).getBits()) {
            case 0:
                return "stretch";
            case 1:
                return "repeat";
            case 2:
                return "round";
            case 3:
                return "space";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		// The caller must pass a CodeSetL array with at least one element, or the cast or the
		// write to slot 0 fails.
		final CodeSetL[] emitValue = (CodeSetL[])o_emitValue;
		final int token = BORDER_IMAGE_REPEAT_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = CodeSetL.STRETCH;
            return true;
        case 1:
            emitValue[0] = CodeSetL.REPEAT;
            return true;
        case 2:
            emitValue[0] = CodeSetL.ROUND;
            return true;
        case 3:
            emitValue[0] = CodeSetL.SPACE;
            return true;
        default:
            throw new ArgumentException("value");
        }
	}
}
