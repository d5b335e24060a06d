/*
 * Declares object-fit on KeywordOrInitialParser with the five keywords fill, contain, cover, none
 * and scale-down. The base class parses using this name, PropertyId and table.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

public class ObjectFitProperty extends KeywordOrInitialParser {

    /**
     * One static table for all instances, filled once when the class loads and returned by
     * getKeywords.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("fill", CssValues.FILL);
        valueMap.put("contain", CssValues.CONTAIN);
        valueMap.put("cover", CssValues.COVER);
        valueMap.put("none", CssValues.NONE);
        valueMap.put("scale-down", CssValues.SCALE_DOWN);
    }

    @Override
    public String getName() {
        return "object-fit";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.OBJECT_FIT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }
}
