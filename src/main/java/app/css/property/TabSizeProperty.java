/*
 * Declares tab-size as a numeric property, supplying only its name and id; all parsing is
 * inherited.
 */
package app.css.property;

import css.color.parse.NumericParser;
import a.a.a.x5.b.a.css.PropertyId;
public class TabSizeProperty extends NumericParser {

	@Override
	public PropertyId getValueType() {
		return PropertyId.TAB_SIZE;
	}

	@Override
	public String getName() {
		return "tab-size";
	}

}
