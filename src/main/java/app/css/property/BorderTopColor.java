/*
 * Supplies the border-top-color name and its PropertyId to the parsing inherited from
 * CssColorParser.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.CssColorParser;

public class BorderTopColor extends CssColorParser {

	@Override
	public String getName() {
		return "border-top-color";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.BORDER_TOP_COLOR;
	}
}
