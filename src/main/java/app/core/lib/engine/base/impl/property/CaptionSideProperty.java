/*
 * Supplies the KeywordOrInitialParser base with the name caption-side, its PropertyId and a
 * two-entry table mapping top and bottom to CssValues constants.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'caption-side' declarations.
 */
public class CaptionSideProperty extends KeywordOrInitialParser {

    /**
     * The map is filled once in the static block and shared by all instances through getKeywords.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        keywords.put("top", CssValues.TOP);
        keywords.put("bottom", CssValues.BOTTOM);
    }

    @Override
    public String getName() {
        return "caption-side";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CAPTION_SIDE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
