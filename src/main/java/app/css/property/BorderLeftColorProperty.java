/*
 * Binds the inherited CssColorParser behaviour to the border-left-color name and its PropertyId,
 * adding no parsing of its own.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.CssColorParser;

public class BorderLeftColorProperty extends CssColorParser {
    @Override
    public String getName() {
        return "border-left-color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_LEFT_COLOR;
    }
}
