/*
 * Declares column-rule-style as a keyword property. A static table maps ten border-style words to
 * shared CssValues constants, and getKeywords exposes that table to the KeywordOrInitialParser
 * base class.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class ColumnRuleStyleProperty extends KeywordOrInitialParser {
    /**
     * The table is static and filled once when the class loads. getKeywords returns this same
     * object, so every instance and every caller of getKeywords sees one shared map.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap();

    static {
        keywords.put("none", CssValues.NONE);
        keywords.put("hidden", CssValues.HIDDEN);
        keywords.put("dotted", CssValues.DOTTED);
        keywords.put("dashed", CssValues.DASHED);
        keywords.put("solid", CssValues.SOLID);
        keywords.put("double", CssValues.DOUBLE);
        keywords.put("groove", CssValues.GROOVE);
        keywords.put("ridge", CssValues.RIDGE);
        keywords.put("inset", CssValues.INSET);
        keywords.put("outset", CssValues.OUTSET);
    }

    @Override
    public String getName() {
        return "column-rule-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.COLUMN_RULE_STYLE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
