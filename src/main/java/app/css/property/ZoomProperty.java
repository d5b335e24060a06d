/*
 * Supplies the zoom property's name, its PropertyId and a keyword map holding only auto. Parsing
 * is inherited from KeywordValueParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class ZoomProperty extends KeywordValueParser
{

    /**
     * One static map shared by all instances, filled at class initialisation.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName()
    {
        return "zoom";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.ZOOM;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }

}
