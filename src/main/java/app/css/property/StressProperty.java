/*
 * Parses stress with the inherited numeric parsing, then narrows the result: AbstractValue results
 * pass only when their code is 1, and every other kind of result is returned unchanged.
 */
package app.css.property;

import css.value.AbstractValue;
import app.css.value.CssSyntaxErrors;
import app.css.values.Element2;
import css.color.parse.NumericParser;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.Term;
public class StressProperty extends NumericParser {

	@Override
	public Element2 parseValue(Term term, ParseContext context) {
		Element2 ans = super.parseValue(term, context);
		// tag 1 marks an AbstractValue
		if (ans.getTag() == 1) {
			AbstractValue abstractValue = (AbstractValue) ans;
			int code = abstractValue.getCode();
			if (code != 1) {
				// The error message is built from the value's own description.
				throw CssSyntaxErrors.invalidValue(abstractValue.describe());
			}
		}
		
		return ans;
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.STRESS;
	}

	@Override
	public String getName() {
		return "stress";
	}

}
