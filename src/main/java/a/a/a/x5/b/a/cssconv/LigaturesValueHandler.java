/*
 * Translates the ten ligature keywords between text and CodeSetR0 constants. parseInto normalizes
 * the text through StringUtils2.toLowerCurrent, looks up its index in LIGATURE_KEYWORDS, stores
 * the constant for that index in the first slot of the caller's array and returns true. format
 * switches on getBits() and returns the keyword for bit values 0 to 9. Anything else in either
 * direction throws ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetR0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class LigaturesValueHandler extends KeywordMapperBase {
    /**
     * Entries are positional: each index is the case label parseInto switches on, so the list and
     * the switch must stay in the same order.
     */
    final private static StringIndexMap LIGATURE_KEYWORDS = new StringIndexMap(
        "normal",
        "none",
        "common-ligatures",
        "no-common-ligatures",
        "discretionary-ligatures",
        "no-discretionary-ligatures",
        "historical-ligatures",
        "no-historical-ligatures",
        "contextual",
        "no-contextual"
    );

    @Override
	public final String format(final BitFlags i_value) {
		// Only bit values 0 through 9 have a keyword; for instance bits 5 yield
		// "no-discretionary-ligatures".
		switch (((CodeSetR0)i_value).getBits()) {
        case 0:
            return "normal";
        case 1:
            return "none";
        case 2:
            return "common-ligatures";
        case 3:
            return "no-common-ligatures";
        case 4:
            return "discretionary-ligatures";
        case 5:
            return "no-discretionary-ligatures";
        case 6:
            return "historical-ligatures";
        case 7:
            return "no-historical-ligatures";
        case 8:
            return "contextual";
        case 9:
            return "no-contextual";
        default:
            throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		// The cast requires the caller's array to really be a CodeSetR0[], otherwise a
		// ClassCastException is thrown before any lookup.
		final CodeSetR0[] emitValue = (CodeSetR0[])o_emitValue;
		final int token = LIGATURE_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
		switch (token) {
		case 0:
            emitValue[0] = CodeSetR0.NORMAL;
            return true;
        case 1:
            emitValue[0] = CodeSetR0.NONE;
            return true;
        case 2:
            emitValue[0] = CodeSetR0.COMMON_LIGATURES;
            return true;
        case 3:
            emitValue[0] = CodeSetR0.NO_COMMON_LIGATURES;
            return true;
        case 4:
            emitValue[0] = CodeSetR0.DISCRETIONARY_LIGATURES;
            return true;
        case 5:
            emitValue[0] = CodeSetR0.NO_DISCRETIONARY_LIGATURES;
            return true;
        case 6:
            emitValue[0] = CodeSetR0.HISTORICAL_LIGATURES;
            return true;
        case 7:
            emitValue[0] = CodeSetR0.NO_HISTORICAL_LIGATURES;
            return true;
        case 8:
            emitValue[0] = CodeSetR0.CONTEXTUAL;
            return true;
        case 9:
            emitValue[0] = CodeSetR0.NO_CONTEXTUAL;
            return true;
        // Every recognized keyword returns true, so an index outside 0 to 9 ends here with an
        // exception rather than a false result.
        default:
            throw new ArgumentException("value");
        }
	}
}
