/*
 * Supplies the KeywordValueParser base with the top property's name, its PropertyId and a keyword
 * map whose only entry is auto.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Property implementation.
 */
public class TopProperty extends KeywordValueParser {

    /**
     * One map for the class, filled once when the class loads.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "top";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TOP;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
