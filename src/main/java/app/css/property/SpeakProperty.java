/*
 * Supplies the speak property's name, its PropertyId and a keyword map of normal, none and
 * spell-out. Parsing is inherited from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class SpeakProperty extends KeywordOrInitialParser
{

    /**
     * One static map shared by every instance, filled at class initialisation.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("normal", CssValues.NORMAL);
        keywordValues.put("none", CssValues.NONE);
        keywordValues.put("spell-out", CssValues.SPELL_OUT);
    }

    @Override
    public String getName()
    {
        return "speak";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.SPEAK;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
