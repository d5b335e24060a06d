/*
 * Supplies the KeywordOrInitialParser base with what it needs for border-left-style: the property
 * name, the PropertyId and a static map of ten border-style keywords. They run from none and
 * hidden through inset and outset, and each is bound to the CssValues constant of the same
 * spelling.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Property implementation.
 */
public class BorderLeftStyleProperty extends KeywordOrInitialParser {

    /**
     * Built once at class load and shared by every instance through getKeywords.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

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
        return "border-left-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_LEFT_STYLE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
