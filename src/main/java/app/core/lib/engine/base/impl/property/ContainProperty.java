/*
 * Supplies the KeywordOrInitialParser base with the name contain, its PropertyId and a table
 * mapping none and strict to CssValues constants.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'contain' declarations.
 */
public class ContainProperty extends KeywordOrInitialParser {

    /**
     * The map is static, so its two entries are added once at class load and seen by every
     * instance.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        keywords.put("none", CssValues.NONE);
        keywords.put("strict", CssValues.STRICT);
    }

    @Override
    public String getName() {
        return "contain";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CONTAIN;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
