/*
 * Converts the four position keywords over, under, left and right to Frame constants and back.
 * parseInto lower-cases the text, takes its index in POSITION_KEYWORDS and stores the matching
 * Frame in slot 0. format switches on the value's bits. Unknown input in either direction throws
 * ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.Frame;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class PositionValueHandler extends KeywordMapperBase {
    
    final private static StringIndexMap POSITION_KEYWORDS = new StringIndexMap(
        "over",
        "under",
        "left",
        "right"
    );

    @Override
	public final String format(final BitFlags i_value) {
		// Here bits 2 return "right" and bits 3 return "left", whereas in the keyword table "left"
		// sits at index 2 and "right" at index 3.
		switch (((Frame)i_value).getBits()) {
            case 0:
                return "over";
            case 1:
                return "under";
            case 2:
                return "right";
            case 3:
                return "left";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		final Frame[] emitValue = (Frame[])o_emitValue;
		final int token = POSITION_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = Frame.OVER;
            return true;
        case 1:
            emitValue[0] = Frame.UNDER;
            return true;
        case 2:
            emitValue[0] = Frame.LEFT;
            return true;
        case 3:
            emitValue[0] = Frame.RIGHT;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
