/*
 * margin-left takes what KeywordValueParser accepts, with a one-entry static table adding the
 * keyword auto.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class MarginLeftProperty extends KeywordValueParser {
    private static KeywordMap<Element2> keywords;

    static {
        // The map is created inside the static block rather than at the field, but it is still
        // ready before any instance can call getKeywords.
        keywords = new KeywordMap();
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "margin-left";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARGIN_LEFT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
