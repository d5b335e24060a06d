package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordLookupParser;

/**
 * hanging-punctuation parser built on KeywordLookupParser, not the keyword-or-initial base most
 * properties here use. 'none' maps to the shared CssValues.NONE.
 */
public class HangingPunctuationProperty extends KeywordLookupParser {
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("none", CssValues.NONE);
        keywords.put("first", CssValues.FIRST);
        keywords.put("last", CssValues.LAST);
        keywords.put("allow-end", CssValues.ALLOW_END);
        keywords.put("force-end", CssValues.FORCE_END);
    }

    @Override
    public String getName() {
        return "hanging-punctuation";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.HANGING_PUNCTUATION;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
