/*
 * Declares text-align-last with seven keywords, auto, start, end, left, right, center and justify,
 * inheriting parsing from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;

public class TextAlignLastProperty extends KeywordOrInitialParser {
    /**
     * Unlike TextAlignProperty, this table has auto, start and end but no middle alias, and
     * parseValue is not overridden, so an INITIAL result is not remapped here.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {

        keywords.put("auto", CssValues.AUTO);
        keywords.put("start", CssValues.START);
        keywords.put("end", CssValues.END);
        keywords.put("left", CssValues.LEFT);
        keywords.put("right", CssValues.RIGHT);
        keywords.put("center", CssValues.CENTER);
        keywords.put("justify", CssValues.JUSTIFY);
    }


    @Override
    public String getName() {
        return "text-align-last";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_ALIGN_LAST;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
