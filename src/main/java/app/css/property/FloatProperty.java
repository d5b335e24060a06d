/*
 * Declares float on IdentOrStringParser with the keywords none, left and right. It gives the base
 * class the property name, PropertyId and this keyword table.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.IdentOrStringParser;

public class FloatProperty extends IdentOrStringParser {

    /**
     * One static table for all instances, filled at class load and returned by getKeywords.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("none", CssValues.NONE);
        valueMap.put("left", CssValues.LEFT);
        valueMap.put("right", CssValues.RIGHT);
    }

    @Override
    public String getName() {
        return "float";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLOAT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }
}
