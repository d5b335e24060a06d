/*
 * Configures the KeywordOrInitialParser base for target-new with its name, PropertyId and a
 * three-entry keyword map of window, tab and none.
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
public class TargetNewProperty extends KeywordOrInitialParser {

    /**
     * Static and populated once at class initialization; getKeywords returns this one map.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("window", CssValues.WINDOW);
        keywords.put("tab", CssValues.TAB);
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public String getName() {
        return "target-new";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TARGET_NEW;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
