/*
 * Describes the box-sizing property through its name, its PropertyId and a map of two keywords
 * returned by getKeywords. No parseValue override exists here, so parsing is the inherited
 * KeywordOrInitialParser's.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class BoxSizingProperty extends KeywordOrInitialParser
{

    /**
     * A single static map shared by all instances, filled by the static block when the class is
     * initialised.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("border-box", CssValues.BORDER_BOX);
        keywordValues.put("content-box", CssValues.CONTENT_BOX);
    }

    @Override
    public String getName()
    {
        return "box-sizing";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.BOX_SIZING;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
