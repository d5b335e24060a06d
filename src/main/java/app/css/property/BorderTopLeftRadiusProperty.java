/*
 * Parses border-top-left-radius by applying the inherited numeric parsing to each term of the
 * chain and collecting the results, in order, into one list.
 */
package app.css.property;

import app.css.values.Element2;
import app.css.values.ElementList;
import css.color.parse.NumericParser;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.Term;
public class BorderTopLeftRadiusProperty extends NumericParser {

	@Override
	public Element2 parseValue(Term first, ParseContext context) {
		ElementList values = new ElementList();
		Term temp = first;
		
		// Because the test comes before the first parse, a null first term yields an empty list.
		while (temp != null) {
			Element2 e = super.parseValue(temp, context);
			values.add(e);
			temp = temp.next();
		}
		
		return values;
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.BORDER_TOP_LEFT_RADIUS;
	}

	@Override
	public String getName() {
		return "border-top-left-radius";
	}
}
