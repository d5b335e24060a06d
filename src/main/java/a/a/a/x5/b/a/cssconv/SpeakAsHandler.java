package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.core.view.html.style.css.codes.SpeakMode;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.core.view.html.style.css.error.ArgumentException;

/**
 * Maps the three speak-as keywords to SpeakMode. Index and bits agree: "none" is 0, "normal" 1,
 * "spell-out" 2.
 */
final class SpeakAsHandler extends KeywordMapperBase {
    
    private final static StringIndexMap SPEAK_AS_KEYWORDS = new StringIndexMap(
            "none",
            "normal",
            "spell-out"
    );

    @Override
	public final String toCssValue(final BitFlags i_value) {
        switch (((SpeakMode)i_value).getBits()) {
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
	public final boolean fromCssValue(final String i_cssValue, final BitFlags[] o_emitValue) {
		final SpeakMode[] emitValue = (SpeakMode[])o_emitValue;
		final int token = SPEAK_AS_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = SpeakMode.NONE;
            return true;
        case 1:
            emitValue[0] = SpeakMode.NORMAL;
            return true;
        case 2:
            emitValue[0] = SpeakMode.SPELL_OUT;
            return true;
        default:
            throw new ArgumentException("token");
		}
	}

}
