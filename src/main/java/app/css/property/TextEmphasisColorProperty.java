/*
 * Declares text-emphasis-color by supplying its name and PropertyId; CssColorParser does all the
 * value parsing.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.CssColorParser;

public class TextEmphasisColorProperty extends CssColorParser {

    @Override
    public String getName() {
        return "text-emphasis-color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_EMPHASIS_COLOR;
    }

}
