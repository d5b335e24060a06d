/*
 * Names the property color and gives its PropertyId; all value parsing comes from CssColorParser,
 * and no keyword table is declared here.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.CssColorParser;

/**
 * Parser for css 'color' declarations.
 */
public class ColorProperty extends CssColorParser {

    @Override
    public String getName() {
        return "color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.COLOR;
    }
}
