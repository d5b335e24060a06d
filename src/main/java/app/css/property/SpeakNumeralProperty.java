/*
 * Supplies the speak-numeral property's name, its PropertyId and a two-keyword map of digits and
 * continuous. Parsing is inherited from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class SpeakNumeralProperty extends KeywordOrInitialParser
{

    /**
     * One static map shared by every instance, filled at class initialisation.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("digits", CssValues.DIGITS);
        keywordValues.put("continuous", CssValues.CONTINUOUS);
    }

    @Override
    public String getName()
    {
        return "speak-numeral";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.SPEAK_NUMERAL;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
