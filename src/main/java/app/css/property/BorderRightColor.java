/*
 * Binds the border-right-color name and property id to the inherited color parser, which does all
 * the value parsing.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.CssColorParser;

public class BorderRightColor extends CssColorParser {
    @Override
    public String getName() {
        return "border-right-color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_RIGHT_COLOR;
    }
}
