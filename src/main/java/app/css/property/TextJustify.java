/*
 * Parser for text-justify: the inherited keyword-or-initial parser reads the value, using this
 * class's name, its property id and the four keywords auto, none, inter-word and distribute.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class TextJustify extends KeywordOrInitialParser {
    /**
     * Static table built at class load; getKeywords returns this same instance to every caller.
     */
    private static KeywordMap<Element2> textJustifyKeywords = new KeywordMap<>();
    static {
        textJustifyKeywords.put("auto", CssValues.AUTO);
        textJustifyKeywords.put("none", CssValues.NONE);
        textJustifyKeywords.put("inter-word", CssValues.INTER_WORD);
        textJustifyKeywords.put("distribute", CssValues.DISTRIBUTE);
    }

    @Override
    public String getName() {
        return "text-justify";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_JUSTIFY;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return textJustifyKeywords;
    }
}
