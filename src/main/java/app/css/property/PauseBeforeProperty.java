/*
 * Parses a pause-before value from a single term. Only three term types are accepted, and the
 * term's float is wrapped in a FloatLengthValue whose unit code is fixed per type.
 */
package app.css.property;

import app.css.value.CssSyntaxErrors;
import app.css.values.Element2;
import css.value.FloatLengthValue;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.Term;
import css.color.parse.ValueParserBase;
public class PauseBeforeProperty extends ValueParserBase {

	@Override
	public Element2 parseValue(Term term, ParseContext context) {
		// each accepted term type maps to its own unit code
		switch (term.getType()) {
		case 23:
			return new FloatLengthValue(term.getFloat(), (short) 2);
			
		case 31:
			return new FloatLengthValue(term.getFloat(), (short) 14);
			
		case 32:
			return new FloatLengthValue(term.getFloat(), (short) 15);

		// Every other type is rejected, with its type code passed to the error.
		default:
			throw CssSyntaxErrors.unexpectedType(term.getType());
		}
	}

	@Override
	public String getName() {
		return "pause-before";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.PAUSE_BEFORE;
	}

}
