package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.core.view.html.style.css.codes.OnOffMode;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.core.view.html.style.css.error.ArgumentException;

/**
 * The table lists "hide" first, while toCssValue returns "show" for bits 0. The index never
 * doubles as the bit value.
 */
final class ShowHideValueHandler extends KeywordMapperBase {
    
    final private static StringIndexMap SHOW_HIDE_KEYWORDS = new StringIndexMap(
        "hide",
        "show"
    );

    @Override
	public final String toCssValue(final BitFlags i_value) {
		switch (((OnOffMode)i_value).getBits()) {
            case 0:
                return "show";
            case 1:
                return "hide";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean fromCssValue(final String i_cssValue, final BitFlags[] o_emitValue) {
		final OnOffMode[] emitValue = (OnOffMode[])o_emitValue;
		final int token = SHOW_HIDE_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = OnOffMode.HIDE;
            return true;
        case 1:
            emitValue[0] = OnOffMode.SHOW;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
