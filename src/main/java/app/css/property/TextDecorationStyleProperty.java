/*
 * Declares text-decoration-style on KeywordOrInitialParser with the keywords solid, double,
 * dotted, dashed and wavy, each mapped to a shared CssValues constant. The base class uses them
 * along with the name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

public class TextDecorationStyleProperty extends KeywordOrInitialParser {

    /**
     * Static table filled once at class load and returned itself by getKeywords.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("solid", CssValues.SOLID);
        valueMap.put("double", CssValues.DOUBLE);
        valueMap.put("dotted", CssValues.DOTTED);
        valueMap.put("dashed", CssValues.DASHED);
        valueMap.put("wavy", CssValues.WAVY);
    }

    @Override
    public String getName() {
        return "text-decoration-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_DECORATION_STYLE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }

}
