/*
 * Maps the keywords "once" and "always" to CodeSetQ constants and back. parseInto looks up the
 * lower-cased text in a two-entry table and stores ONCE for index 0 or ALWAYS for index 1. format
 * returns "once" for bits 0 and "always" for bits 1. Any other input throws ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetQ;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class OnceAlwaysHandler extends KeywordMapperBase {
    
    final private static StringIndexMap ONCE_ALWAYS_KEYWORDS = new StringIndexMap(
        "once",
        "always"
    );

    @Override
	public final String format(final BitFlags i_value) {
		switch (((CodeSetQ)i_value).getBits()) {
            case 0:
                return "once";
            case 1:
                return "always";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		// Only the first slot of the output array is set.
		final CodeSetQ[] emitValue = (CodeSetQ[])o_emitValue;
		final int token = ONCE_ALWAYS_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = CodeSetQ.ONCE;
            return true;
        case 1:
            emitValue[0] = CodeSetQ.ALWAYS;
            return true;
        default:
            throw new ArgumentException("token");
		}
	}
}
