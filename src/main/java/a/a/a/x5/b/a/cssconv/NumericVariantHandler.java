package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.core.view.html.style.css.codes.ValueSetNumVariants;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.core.view.html.style.css.error.ArgumentException;

/**
 * Maps the nine numeric variant keywords to ValueSetNumVariants. Each keyword's table index equals
 * its bit value, so "tabular-nums" is index 4 and bits 4.
 */
final class NumericVariantHandler extends KeywordMapperBase {
    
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
	public final String toCssValue(final BitFlags i_value) {
		// Bits are matched exactly against 0 to 8. Any other bit pattern, including a mix of
		// several keywords, throws ArgumentException.
		switch (((ValueSetNumVariants)i_value).getBits()) {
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
	public final boolean fromCssValue(final String i_cssValue, final BitFlags[] o_emitValue) {
		final ValueSetNumVariants[] emitValue = (ValueSetNumVariants[])o_emitValue;
		final int token = NUMERIC_VARIANT_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = ValueSetNumVariants.NORMAL;
            return true;
        case 1:
            emitValue[0] = ValueSetNumVariants.LINING_NUMS;
            return true;
        case 2:
            emitValue[0] = ValueSetNumVariants.OLDSTYLE_NUMS;
            return true;
        case 3:
            emitValue[0] = ValueSetNumVariants.PROPORTIONAL_NUMS;
            return true;
        case 4:
            emitValue[0] = ValueSetNumVariants.TABULAR_NUMS;
            return true;
        case 5:
            emitValue[0] = ValueSetNumVariants.DIAGONAL_FRACTIONS;
            return true;
        case 6:
            emitValue[0] = ValueSetNumVariants.STACKED_FRACTIONS;
            return true;
        case 7:
            emitValue[0] = ValueSetNumVariants.ORDINAL;
            return true;
        case 8:
            emitValue[0] = ValueSetNumVariants.SLASHED_ZERO;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
