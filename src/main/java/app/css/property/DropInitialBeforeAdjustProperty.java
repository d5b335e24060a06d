/*
 * Declares drop-initial-before-adjust over KeywordValueParser with a six-keyword table:
 * before-edge, text-before-edge, central, middle, hanging and mathematical.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordValueParser;

public class DropInitialBeforeAdjustProperty extends KeywordValueParser {
    /**
     * Static, filled once at class load and shared by all instances; getKeywords returns this map
     * itself.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("before-edge", CssValues.BEFORE_EDGE);
        keywords.put("text-before-edge", CssValues.TEXT_BEFORE_EDGE);

        keywords.put("central", CssValues.CENTRAL);
        keywords.put("middle", CssValues.MIDDLE);

        keywords.put("hanging", CssValues.HANGING);
        keywords.put("mathematical", CssValues.MATHEMATICAL);
    }

    @Override
    public String getName() {
        return "drop-initial-before-adjust";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.DROP_INITIAL_BEFORE_ADJUST;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
