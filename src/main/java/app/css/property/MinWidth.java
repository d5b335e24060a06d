/*
 * Parses min-width through the InheritOrNumericParser base and then refuses negative lengths. The
 * element is coerced to an AbstractValue. An int or float length whose scale by its own code is
 * below zero raises an invalid-value error carrying its description.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.InheritOrNumericParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.AbstractValue;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import app.css.values.Element2;

public class MinWidth extends InheritOrNumericParser {

	@Override
	public Element2 parseValue(Term term, ParseContext context) {
		Element2 item = super.parseValue(term, context);
		// When coerce gives null, the value skips the check and is returned as parsed.
		AbstractValue value = ValueConverter.coerce(item, AbstractValue.class);
		// negative lengths are rejected
		if (value != null && (ValueConverter.isInstanceOfType(value, IntLengthValue.class) || ValueConverter.isInstanceOfType(value, FloatLengthValue.class))
				&& value.scale(value.getCode()) < 0.0f)
			throw CssSyntaxErrors.invalidValue(value.describe());
		// Zero and non-length results such as keywords reach this return unchanged.
		return item;
	}

	@Override
	public String getName() {
		return "min-width";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.MIN_WIDTH;
	}
}
