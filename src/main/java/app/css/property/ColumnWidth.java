/*
 * Gives the inherited keyword-value parser the column-width name, its property id and a one-entry
 * keyword table holding auto.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class ColumnWidth extends KeywordValueParser {
    /**
     * Static, so one table serves every instance, and getKeywords hands out this same map.
     */
    private static KeywordMap<Element2> columnWidthKeywords = new KeywordMap<>();
    static {
        columnWidthKeywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "column-width";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.COLUMN_WIDTH;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return columnWidthKeywords;
    }
}
