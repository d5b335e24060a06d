/*
 * Gives the direction property its name, PropertyId and the two keywords ltr and rtl, inheriting
 * parsing from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;

public class DirectionProperty extends KeywordOrInitialParser {
    /**
     * Built once in the static block and shared by all instances.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("ltr", CssValues.LTR);
        keywords.put("rtl", CssValues.RTL);
    }

    @Override
    public String getName() {
        return "direction";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.DIRECTION;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
