/*
 * Declares column-rule-color by naming it and its PropertyId; CssColorParser does all the value
 * parsing.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.CssColorParser;

public class ColumnRuleColorProperty extends CssColorParser {

    @Override
    public String getName() {
        return "column-rule-color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.COLUMN_RULE_COLOR;
    }

}
