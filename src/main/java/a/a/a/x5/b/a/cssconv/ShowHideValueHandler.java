/*
 * Converts "show" and "hide" to Choice constants and back. format returns "show" for bits 0 and
 * "hide" for bits 1. parseInto's table lists "hide" first, so index 0 stores Choice.HIDE and index
 * 1 stores Choice.SHOW. Any other value throws ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.Choice;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class ShowHideValueHandler extends KeywordMapperBase {
    
    final private static StringIndexMap SHOW_HIDE_KEYWORDS = new StringIndexMap(
        "hide",
        "show"
    );

    @Override
	public final String format(final BitFlags i_value) {
		switch (((Choice)i_value).getBits()) {
            case 0:
                return "show";
            case 1:
                return "hide";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		// Writes only slot 0, so the caller's Choice array needs at least one element.
		final Choice[] emitValue = (Choice[])o_emitValue;
		final int token = SHOW_HIDE_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = Choice.HIDE;
            return true;
        case 1:
            emitValue[0] = Choice.SHOW;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
