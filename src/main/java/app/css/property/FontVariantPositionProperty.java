/*
 * Supplies the KeywordOrInitialParser base with the font-variant-position name, its PropertyId and
 * a static map of three keywords: normal, sub and super.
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
public class FontVariantPositionProperty extends KeywordOrInitialParser {

    /**
     * Filled once by the static block and returned as the same shared instance on every
     * getKeywords call.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("sub", CssValues.SUB);
        keywords.put("super", CssValues.SUPER);
    }

    @Override
    public String getName() {
        return "font-variant-position";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_VARIANT_POSITION;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
