/*
 * Supplies KeywordValueParser with the vertical-align name, its PropertyId and an eight-keyword
 * table.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Parser for css 'vertical-align' declarations.
 */
public class VerticalAlignProperty extends KeywordValueParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // All eight entries are added once, when the class initialises; hyphenated keywords such
        // as text-top map to CssValues constants with underscores, for example TEXT_TOP. The map
        // is shared by every instance through getKeywords, which returns this object itself.
        keywords.put("baseline", CssValues.BASELINE);
        keywords.put("sub", CssValues.SUB);
        keywords.put("super", CssValues.SUPER);
        keywords.put("top", CssValues.TOP);
        keywords.put("text-top", CssValues.TEXT_TOP);
        keywords.put("middle", CssValues.MIDDLE);
        keywords.put("bottom", CssValues.BOTTOM);
        keywords.put("text-bottom", CssValues.TEXT_BOTTOM);
    }

    @Override
    public String getName() {
        return "vertical-align";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.VERTICAL_ALIGN;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
