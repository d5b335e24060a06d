/*
 * Gives the KeywordOrInitialParser base the name clear, its PropertyId and a table mapping none,
 * left, right and both to CssValues constants.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'clear' declarations.
 */
public class ClearProperty extends KeywordOrInitialParser {

    /**
     * One static map, filled at class load and handed out as is, so every instance sees the same
     * four entries.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        keywords.put("none", CssValues.NONE);
        keywords.put("left", CssValues.LEFT);
        keywords.put("right", CssValues.RIGHT);
        keywords.put("both", CssValues.BOTH);
    }

    @Override
    public String getName() {
        return "clear";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CLEAR;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
