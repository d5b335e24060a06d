/*
 * Supplies the marquee-style property's name, its PropertyId and a keyword map of scroll, slide
 * and alternate. Parsing is inherited from KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class MarqueeStyleProperty extends KeywordOrInitialParser
{

    /**
     * A single static map for all instances, filled once when the class initialises and returned
     * directly by getKeywords.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("scroll", CssValues.SCROLL);
        keywordValues.put("slide", CssValues.SLIDE);
        keywordValues.put("alternate", CssValues.ALTERNATE);
    }

    @Override
    public String getName()
    {
        return "marquee-style";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.MARQUEE_STYLE;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
