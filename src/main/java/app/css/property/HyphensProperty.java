/*
 * Supplies the hyphens property's name, its PropertyId and a three-keyword map of none, manual and
 * auto. Parsing is left to the inherited KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class HyphensProperty extends KeywordOrInitialParser
{

    /**
     * One static map shared by every instance, filled by the static block at class initialisation.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("none", CssValues.NONE);
        keywordValues.put("manual", CssValues.MANUAL);
        keywordValues.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName()
    {
        return "hyphens";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.HYPHENS;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
