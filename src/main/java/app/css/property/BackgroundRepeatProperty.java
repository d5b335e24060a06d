/*
 * Declares background-repeat as a keyword property with four accepted keywords, supplying only its
 * name, PropertyId and keyword table and inheriting parsing from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;

public class BackgroundRepeatProperty extends KeywordOrInitialParser {
    /**
     * Filled once by the static block; getKeywords hands out this same map, so a change to it
     * reaches every instance.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("repeat", CssValues.REPEAT);
        keywords.put("repeat-x", CssValues.REPEAT_X);
        keywords.put("repeat-y", CssValues.REPEAT_Y);
        keywords.put("no-repeat", CssValues.NO_REPEAT);
    }

    @Override
    public String getName() {
        return "background-repeat";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_REPEAT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
