/*
 * Parser for page-break-inside: the inherited keyword-or-initial parser handles the value, using
 * this class's name, its property id and the keywords avoid and auto.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class PageBreakInside extends KeywordOrInitialParser {
    /**
     * Static table, filled once at class load and returned by getKeywords.
     */
    private static KeywordMap<Element2> pageBreakInsideKeywords = new KeywordMap<>();
    static {
        pageBreakInsideKeywords.put("avoid", CssValues.AVOID);
        pageBreakInsideKeywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "page-break-inside";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAGE_BREAK_INSIDE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return pageBreakInsideKeywords;
    }
}
