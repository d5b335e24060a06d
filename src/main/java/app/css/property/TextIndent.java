/*
 * Gives the inherited inherit-or-numeric parser the text-indent name and property id; all parsing
 * is inherited.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.InheritOrNumericParser;

public class TextIndent extends InheritOrNumericParser {
    @Override
    public String getName() {
        return "text-indent";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_INDENT;
    }

}
