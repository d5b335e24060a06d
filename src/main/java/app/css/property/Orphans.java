/*
 * Parses orphans by type code alone, without calling the inherited parser: type 12 yields
 * EMPTY_VALUE, type 13 becomes a FloatLengthValue holding the term's integer with code 1, and any
 * other type throws unexpectedType.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.value.FloatLengthValue;
import css.color.parse.InheritOrNumericParser;
import app.style.css.ParseContext;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;

public class Orphans extends InheritOrNumericParser {

	/** {@inheritDoc} */
    @Override
    public Element2 parseValue(Term value, ParseContext ctx) {
        switch(value.getType()) {
            case 12: return CssValues.EMPTY_VALUE;
            case 13: return new FloatLengthValue(value.getInt(), (short) 1);
            // The error carries the rejected type code.
            default: throw CssSyntaxErrors.unexpectedType(value.getType());
        }
    }

	@Override
	public String getName() {
		return "orphans";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.ORPHANS;
	}
}
