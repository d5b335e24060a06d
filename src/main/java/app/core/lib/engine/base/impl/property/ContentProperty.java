/*
 * Hands the KeywordLookupParser base the name content, its PropertyId and a table of six keywords:
 * normal, none, and the four quote keywords, each mapped to its CssValues constant.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordLookupParser;

/**
 * Parser for css 'content' declarations.
 */
public class ContentProperty extends KeywordLookupParser {

    /**
     * One static map is filled once and returned by reference, so every parser of this property
     * shares these six entries.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("none", CssValues.NONE);
        keywords.put("open-quote", CssValues.OPEN_QUOTE);
        keywords.put("close-quote", CssValues.CLOSE_QUOTE);
        keywords.put("no-open-quote", CssValues.NO_OPEN_QUOTE);
        keywords.put("no-close-quote", CssValues.NO_CLOSE_QUOTE);
    }

    @Override
    public String getName() {
        return "content";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CONTENT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
