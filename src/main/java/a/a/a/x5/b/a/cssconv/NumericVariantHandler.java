/*
 * Converts numeric variant keywords to IndexedKindS0 constants and back. parseInto lower-cases the
 * CSS text with StringUtils2.toLowerCurrent, looks up its position among nine keywords and stores
 * the constant for that position in slot 0 of the output array. format reads the value's bits and
 * returns the keyword, using the same 0 to 8 order as the table. Unmatched bits or positions throw
 * ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.IndexedKindS0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class NumericVariantHandler extends KeywordMapperBase {
    
    /**
     * Each entry's index is the parseInto case that selects its constant: "tabular-nums" is index
     * 4, giving IndexedKindS0.TABULAR_NUMS.
     */
    final private static StringIndexMap NUMERIC_VARIANT_KEYWORDS = new StringIndexMap(
        "normal",
        "lining-nums",
        "oldstyle-nums",
        "proportional-nums",
        "tabular-nums",
        "diagonal-fractions",
        "stacked-fractions",
        "ordinal",
        "slashed-zero"
    );

    @Override
	public final String format(final BitFlags i_value) {
		// Bits 0 to 8 follow the table order, so bits 7 return "ordinal".
		switch (((IndexedKindS0)i_value).getBits()) {
            case 0:
                return "normal";
            case 1:
                return "lining-nums";
            case 2:
                return "oldstyle-nums";
            case 3:
                return "proportional-nums";
            case 4:
                return "tabular-nums";
            case 5:
                return "diagonal-fractions";
            case 6:
                return "stacked-fractions";
            case 7:
                return "ordinal";
            case 8:
                return "slashed-zero";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean parseInto(final String i_cssValue, final BitFlags[] o_emitValue) {
		// The cast fails unless the caller's array is an IndexedKindS0[]; the array also needs at
		// least one element for the write below.
		final IndexedKindS0[] emitValue = (IndexedKindS0[])o_emitValue;
		final int token = NUMERIC_VARIANT_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = IndexedKindS0.NORMAL;
            return true;
        case 1:
            emitValue[0] = IndexedKindS0.LINING_NUMS;
            return true;
        case 2:
            emitValue[0] = IndexedKindS0.OLDSTYLE_NUMS;
            return true;
        case 3:
            emitValue[0] = IndexedKindS0.PROPORTIONAL_NUMS;
            return true;
        case 4:
            emitValue[0] = IndexedKindS0.TABULAR_NUMS;
            return true;
        case 5:
            emitValue[0] = IndexedKindS0.DIAGONAL_FRACTIONS;
            return true;
        case 6:
            emitValue[0] = IndexedKindS0.STACKED_FRACTIONS;
            return true;
        case 7:
            emitValue[0] = IndexedKindS0.ORDINAL;
            return true;
        case 8:
            emitValue[0] = IndexedKindS0.SLASHED_ZERO;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
