/*
 * Configures the KeywordOrInitialParser base for overflow-y. It reports the name and PropertyId
 * and exposes a static map of four keywords: visible, hidden, scroll and auto.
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
public class OverflowYProperty extends KeywordOrInitialParser {

    /**
     * Filled once by the static block; every getKeywords call returns this same map.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("visible", CssValues.VISIBLE);
        keywords.put("hidden", CssValues.HIDDEN);
        keywords.put("scroll", CssValues.SCROLL);
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "overflow-y";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.OVERFLOW_Y;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
