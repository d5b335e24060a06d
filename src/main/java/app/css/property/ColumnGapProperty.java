/*
 * Declares column-gap on KeywordValueParser, with normal, mapped to CssValues.NORMAL, as its one
 * keyword, plus the property name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

public class ColumnGapProperty extends KeywordValueParser {

    /**
     * Populated once in the static block and handed out unchanged by getKeywords.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("normal", CssValues.NORMAL);
    }

    @Override
    public String getName() {
        return "column-gap";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.COLUMN_GAP;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }

}
