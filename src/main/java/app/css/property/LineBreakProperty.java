package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;

/**
 * line-break parser for the four keywords below. 'normal' maps to the shared CssValues.NORMAL
 * instance, which other properties here also use.
 */
public class LineBreakProperty extends KeywordOrInitialParser {
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("loose", CssValues.LOOSE);
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("strict", CssValues.STRICT);
    }

    @Override
    public String getName() {
        return "line-break";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.LINE_BREAK;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
