/*
 * Supplies the KeywordOrInitialParser base with the background-origin name, its PropertyId and a
 * keyword map of three box keywords: border-box, padding-box and content-box.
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
public class BackgroundOriginProperty extends KeywordOrInitialParser {

    /**
     * Populated once by the static block below. getKeywords returns this same instance, so any
     * change to it affects every parser of this property.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("border-box", CssValues.BORDER_BOX);
        keywords.put("padding-box", CssValues.PADDING_BOX);
        keywords.put("content-box", CssValues.CONTENT_BOX);
    }

    @Override
    public String getName() {
        return "background-origin";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_ORIGIN;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
