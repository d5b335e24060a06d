/*
 * Parser for speak-as that supplies the inherited keyword-value parser with its name, its property
 * id and five keywords: normal, spell-out, digits, literal-punctuation and no-punctuation.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class SpeakAs extends KeywordValueParser {
    /**
     * Built once when the class loads and returned unchanged by getKeywords.
     */
    private static KeywordMap<Element2> speakAsKeywords = new KeywordMap<>();
    static {
        speakAsKeywords.put("normal", CssValues.NORMAL);
        speakAsKeywords.put("spell-out", CssValues.SPELL_OUT);
        speakAsKeywords.put("digits", CssValues.DIGITS);
        speakAsKeywords.put("literal-punctuation", CssValues.LITERAL_PUNCTUATION);
        speakAsKeywords.put("no-punctuation", CssValues.NO_PUNCTUATION);
    }

    @Override
    public String getName() {
        return "speak-as";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.SPEAK_AS;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return speakAsKeywords;
    }
}
