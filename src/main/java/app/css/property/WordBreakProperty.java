/*
 * Declares word-break as a keyword property. A static table maps three words to CssValues
 * constants and is exposed to KeywordOrInitialParser through getKeywords.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class WordBreakProperty extends KeywordOrInitialParser {
    /**
     * The map is static and filled once at class load, so every instance shares it, and
     * getKeywords returns this same object.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap();

    static {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("keep-all", CssValues.KEEP_ALL);
        keywords.put("break-all", CssValues.BREAK_ALL);
    }

    @Override
    public String getName() {
        return "word-break";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.WORD_BREAK;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
