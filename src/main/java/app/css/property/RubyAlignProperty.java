/*
 * Declares ruby-align as a keyword property. A static table maps seven words to CssValues
 * constants and is exposed through getKeywords to the KeywordOrInitialParser base class.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class RubyAlignProperty extends KeywordOrInitialParser {
    /**
     * The static table is filled once at class load and shared by all instances. getKeywords
     * returns this same object.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap();

    static {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("left", CssValues.LEFT);
        keywords.put("center", CssValues.CENTER);
        keywords.put("right", CssValues.RIGHT);
        keywords.put("distribute-letter", CssValues.DISTRIBUTE_LETTER);
        keywords.put("distribute-space", CssValues.DISTRIBUTE_SPACE);
        keywords.put("line-edge", CssValues.LINE_EDGE);
    }

    @Override
    public String getName() {
        return "ruby-align";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.RUBY_ALIGN;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
