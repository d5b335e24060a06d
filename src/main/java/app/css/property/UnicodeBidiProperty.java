/*
 * Configures the KeywordOrInitialParser base for unicode-bidi by reporting its name and PropertyId
 * and exposing a static map of three keywords: normal, embed and bidi-override.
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
public class UnicodeBidiProperty extends KeywordOrInitialParser {

    /**
     * Filled once by the static block; every instance returns this same shared map.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("embed", CssValues.EMBED);
        keywords.put("bidi-override", CssValues.BIDI_OVERRIDE);
    }

    @Override
    public String getName() {
        return "unicode-bidi";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.UNICODE_BIDI;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
