/*
 * Supplies the text-space-collapse property's name, its PropertyId and a keyword map of collapse,
 * preserve and preserve-breaks. Parsing is inherited from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class TextSpaceCollapseProperty extends KeywordOrInitialParser
{

    /**
     * One static map shared by every instance, filled once by the static block and returned
     * unchanged by getKeywords.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("collapse", CssValues.COLLAPSE);
        keywordValues.put("preserve", CssValues.PRESERVE);
        keywordValues.put("preserve-breaks", CssValues.PRESERVE_BREAKS);
    }

    @Override
    public String getName()
    {
        return "text-space-collapse";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TEXT_SPACE_COLLAPSE;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
