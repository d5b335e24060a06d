/*
 * Maps the speak-as keywords none, normal and spell-out to CodeSetR3 constants and back. parseInto
 * lower-cases the text, finds its index in SPEAK_AS_KEYWORDS and writes the constant for that
 * index into slot 0 of the output array. format turns bits 0 to 2 into the keyword, in the same
 * order as the table. Other input throws ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetR3;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class SpeakAsHandler extends KeywordMapperBase {
    
    private final static StringIndexMap SPEAK_AS_KEYWORDS = new StringIndexMap(
            "none",
            "normal",
            "spell-out"
    );

    @Override
	public final String format(final BitFlags i_value) {
        switch (((CodeSetR3)i_value).getBits()) {
            case 0:
                return "none";
            case 1:
                return "normal";
            case 2:
                return "spell-out";
            default:
                throw new ArgumentException("value");
        }
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		final CodeSetR3[] emitValue = (CodeSetR3[])o_emitValue;
		// For example "spell-out" is index 2 and yields CodeSetR3.SPELL_OUT.
		final int token = SPEAK_AS_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = CodeSetR3.NONE;
            return true;
        case 1:
            emitValue[0] = CodeSetR3.NORMAL;
            return true;
        case 2:
            emitValue[0] = CodeSetR3.SPELL_OUT;
            return true;
        default:
            throw new ArgumentException("token");
		}
	}

}
