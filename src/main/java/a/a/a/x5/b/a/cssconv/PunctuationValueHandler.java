/*
 * Maps five punctuation keywords to IndexedKindX2 constants and back. parseInto passes the text
 * through StringUtils2.toLowerCurrent, finds its index in PUNCTUATION_KEYWORDS, stores the
 * matching constant in the first array slot and returns true. format converts bits 0 to 4 back to
 * the keyword. Other bits or indexes throw ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.IndexedKindX2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class PunctuationValueHandler extends KeywordMapperBase {
    
    /**
     * Index order here drives parseInto and matches format's bit order, so "digits" is both index
     * 2 and bits 2.
     */
    final private static StringIndexMap PUNCTUATION_KEYWORDS = new StringIndexMap(
        "normal",
        "spell-out",
        "digits",
        "literal-punctuation",
        "no-punctuation"
    );

    @Override
	public final String format(final BitFlags i_value) {
		switch (((IndexedKindX2)i_value).getBits()) {
            case 0:
                return "normal";
            case 1:
                return "spell-out";
            case 2:
                return "digits";
            case 3:
                return "literal-punctuation";
            case 4:
                return "no-punctuation";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		// The output array must be an IndexedKindX2[] with at least one element.
		final IndexedKindX2[] emitValue = (IndexedKindX2[])o_emitValue;
		final int token = PUNCTUATION_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = IndexedKindX2.NORMAL;
            return true;
        case 1:
            emitValue[0] = IndexedKindX2.SPELL_OUT;
            return true;
        case 2:
            emitValue[0] = IndexedKindX2.DIGITS;
            return true;
        case 3:
            emitValue[0] = IndexedKindX2.LITERAL_PUNCTUATION;
            return true;
        case 4:
            emitValue[0] = IndexedKindX2.NO_PUNCTUATION;
            return true;
        default:
            throw new ArgumentException("token");
		}
	}
}
