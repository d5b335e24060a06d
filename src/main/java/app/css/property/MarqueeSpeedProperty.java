/*
 * Supplies the marquee-speed property's name, its PropertyId and a keyword map of slow, normal and
 * fast. Parsing is inherited from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class MarqueeSpeedProperty extends KeywordOrInitialParser
{

    /**
     * A single static map for all instances, filled once when the class initialises and returned
     * directly by getKeywords.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("slow", CssValues.SLOW);
        keywordValues.put("normal", CssValues.NORMAL);
        keywordValues.put("fast", CssValues.FAST);
    }

    @Override
    public String getName()
    {
        return "marquee-speed";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.MARQUEE_SPEED;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
