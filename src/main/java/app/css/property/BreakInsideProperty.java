/*
 * Configures the KeywordOrInitialParser base for break-inside by reporting the property name and
 * PropertyId and exposing a static map of thirteen keywords. These cover auto, always, the avoid
 * forms, page sides such as left, right, recto and verso, and the column and region variants.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

public class BreakInsideProperty extends KeywordOrInitialParser {

    /**
     * One map for the whole class, filled by the static block; each keyword string maps to the
     * CssValues constant with the matching name.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("avoid", CssValues.AVOID);
        keywords.put("always", CssValues.ALWAYS);
        keywords.put("page", CssValues.PAGE);
        keywords.put("left", CssValues.LEFT);
        keywords.put("right", CssValues.RIGHT);
        keywords.put("recto", CssValues.RECTO);
        keywords.put("verso", CssValues.VERSO);
        keywords.put("column", CssValues.COLUMN);
        keywords.put("region", CssValues.REGION);
        keywords.put("avoid-page", CssValues.AVOID_PAGE);
        keywords.put("avoid-column", CssValues.AVOID_COLUMN);
        keywords.put("avoid-region", CssValues.AVOID_REGION);
    }

    @Override
    public String getName() {
        return "break-inside";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BREAK_INSIDE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
