/*
 * Parses border-bottom-right-radius as a list holding one numeric value per term in the chain.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.NumericParser;
import app.css.value.Term;
import app.css.values.Element2;
import app.css.values.ElementList;

public class BorderBottomRightRadius extends NumericParser {

	@Override
	public Element2 parseValue(Term term, ParseContext context) {
		// Each link of the next() chain is parsed by the inherited numeric parser. A null first
		// term yields an empty list rather than an error.
		ElementList list = new ElementList();
		for (; term != null; term = term.next()) {
			Element2 value = super.parseValue(term, context);
			list.add(value);
		}
		return list;
	}

	@Override
	public String getName() {
		return "border-bottom-right-radius";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.BORDER_BOTTOM_RIGHT_RADIUS;
	}
}
