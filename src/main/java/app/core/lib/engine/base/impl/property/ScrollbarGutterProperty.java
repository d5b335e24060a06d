/*
 * Hands KeywordOrInitialParser the scrollbar-gutter name, its PropertyId and a keyword map shared
 * by all instances.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'scrollbar-gutter' declarations.
 */
public class ScrollbarGutterProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // auto is the only keyword registered, so any other word finds no entry in this table.
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "scrollbar-gutter";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.SCROLLBAR_GUTTER;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
