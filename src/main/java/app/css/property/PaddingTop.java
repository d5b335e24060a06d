/*
 * Parses padding-top with the inherited numeric parsing, then rejects lengths whose scaled value
 * is negative.
 */
package app.css.property;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.css.PropertyId;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import css.value.AbstractValue;
import css.color.parse.InheritOrNumericParser;
import app.style.css.ParseContext;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.Element2;

public class PaddingTop extends InheritOrNumericParser {
	
    /** {@inheritDoc} */
    @Override
    public Element2 parseValue(Term value, ParseContext ctx) {
        Element2 v = super.parseValue(value, ctx);
        AbstractValue n = ValueConverter.coerce(v, AbstractValue.class);
        // The check runs only when the result coerces to AbstractValue and is an IntLengthValue or
        // FloatLengthValue; every other result is returned unchanged.
        if(n != null && (ValueConverter.isInstanceOfType(n, IntLengthValue.class) || ValueConverter.isInstanceOfType(n, FloatLengthValue.class))) {
            // The value is scaled by its own code; a result of -2, for example, throws
            // invalidValue, while 0 passes.
            float fv = n.scale(n.getCode());
            if(fv < 0) throw CssSyntaxErrors.invalidValue(n.describe());
        }
        return v;
    }

	@Override
	public String getName() {
		return "padding-top";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.PADDING_TOP;
	}
}
