/*
 * Gives KeywordOrInitialParser the speak-header name, its PropertyId and a two-keyword table
 * holding once and always.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'speak-header' declarations.
 */
public class SpeakHeaderProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // Both entries are put once, when the class initialises, and each maps the keyword text to
        // its CssValues constant.
        keywords.put("once", CssValues.ONCE);
        keywords.put("always", CssValues.ALWAYS);
    }

    @Override
    public String getName() {
        return "speak-header";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.SPEAK_HEADER;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
