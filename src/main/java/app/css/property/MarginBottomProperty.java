/*
 * Declares margin-bottom on KeywordValueParser, naming the property and its PropertyId and
 * supplying auto as its only keyword.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

public class MarginBottomProperty extends KeywordValueParser {

    /**
     * Shared static table, filled once at class load and returned unchanged by getKeywords.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "margin-bottom";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARGIN_BOTTOM;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }
}
