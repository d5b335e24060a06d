/*
 * Supplies the overflow-wrap property's name, its PropertyId and a keyword map of normal and
 * break-word. Unlike its neighbours it extends KeywordLookupParser, which does the parsing.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordLookupParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class OverflowWrapProperty extends KeywordLookupParser
{

    /**
     * One static map shared by every instance, filled once by the static block.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("normal", CssValues.NORMAL);
        keywordValues.put("break-word", CssValues.BREAK_WORD);
    }

    @Override
    public String getName()
    {
        return "overflow-wrap";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.OVERFLOW_WRAP;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;

    }
}
