/*
 * Gives KeywordLookupParser the text-overflow name, its PropertyId and a keyword map.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.Element2;
import css.color.parse.KeywordLookupParser;

/**
 * Parser for css 'text-overflow' declarations.
 */
public class TextOverflowProperty extends KeywordLookupParser {

    /**
     * No entries are added in this class, so the shared map that getKeywords returns has none.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    @Override
    public String getName() {
        return "text-overflow";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_OVERFLOW;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
