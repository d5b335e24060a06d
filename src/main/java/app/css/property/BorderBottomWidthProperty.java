/*
 * Declares border-bottom-width on KeywordValueParser. It gives the base class the property name,
 * its PropertyId and the keywords thin, medium and thick to look up.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

public class BorderBottomWidthProperty extends KeywordValueParser {

    /**
     * Static table filled once at class load and returned as is by getKeywords.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("thin", CssValues.THIN);
        valueMap.put("medium", CssValues.MEDIUM);
        valueMap.put("thick", CssValues.THICK);
    }

    @Override
    public String getName() {
        return "border-bottom-width";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_BOTTOM_WIDTH;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }
}
