/*
 * Gives table-layout its name, PropertyId and the auto and fixed keywords, inheriting parsing from
 * KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;

public class TableLayoutProperty extends KeywordOrInitialParser {
    /**
     * One static table, built at class load and shared by all instances.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("fixed", CssValues.FIXED);
    }

    @Override
    public String getName() {
        return "table-layout";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TABLE_LAYOUT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
