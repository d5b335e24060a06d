/*
 * Maps the background-attachment keywords fixed and scroll to shared CssValues constants and ties
 * them to the BACKGROUND_ATTACHMENT id, inheriting all parsing from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;

public class BackgroundAttachmentProperty extends KeywordOrInitialParser {
    /**
     * Static, so the table is built once at class load and shared by every instance.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {

        keywords.put("fixed", CssValues.FIXED);
        keywords.put("scroll", CssValues.SCROLL);

    }

    @Override
    public String getName() {
        return "background-attachment";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_ATTACHMENT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
