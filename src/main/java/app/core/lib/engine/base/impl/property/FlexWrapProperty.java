/*
 * Provides KeywordOrInitialParser with the flex-wrap name, its PropertyId and a static keyword
 * map.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'flex-wrap' declarations.
 */
public class FlexWrapProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // nowrap is the only keyword registered; the map is filled once when the class loads and
        // is then shared by every instance.
        keywords.put("nowrap", CssValues.NOWRAP);
    }

    @Override
    public String getName() {
        return "flex-wrap";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLEX_WRAP;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
