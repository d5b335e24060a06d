/*
 * Defines the CSS "right" offset property. It accepts whatever KeywordValueParser accepts, plus
 * the single keyword auto from a static table.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class OffsetRightProperty extends KeywordValueParser {
    private static KeywordMap<Element2> keywords = new KeywordMap();

    static {
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        // The name returned is the CSS property spelling "right", while the id is
        // PropertyId.OFFSET_RIGHT.
        return "right";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.OFFSET_RIGHT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
