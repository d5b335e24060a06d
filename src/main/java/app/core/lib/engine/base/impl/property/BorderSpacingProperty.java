/*
 * Gives the KeywordValueParser base the name border-spacing and its PropertyId. Unlike the
 * neighbouring properties, this class has no static block.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Parser for css 'border-spacing' declarations.
 */
public class BorderSpacingProperty extends KeywordValueParser {

    /**
     * No entries are put into this map, so getKeywords returns a map holding no keywords.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    @Override
    public String getName() {
        return "border-spacing";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_SPACING;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
