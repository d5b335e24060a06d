/*
 * Supplies the KeywordLookupParser base with the target-name property name, its PropertyId and a
 * static map of five keywords: current, root, parent, new and modal.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordLookupParser;

/**
 * Property implementation.
 */
public class TargetNameProperty extends KeywordLookupParser {

    /**
     * Filled once by the static block and shared by every instance through getKeywords.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("current", CssValues.CURRENT);
        keywords.put("root", CssValues.ROOT);
        keywords.put("parent", CssValues.PARENT);
        keywords.put("new", CssValues.NEW);
        keywords.put("modal", CssValues.MODAL);
    }

    @Override
    public String getName() {
        return "target-name";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TARGET_NAME;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
