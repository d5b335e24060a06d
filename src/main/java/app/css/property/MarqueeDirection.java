/*
 * Parser for marquee-direction: the inherited keyword-or-initial parser does the parsing, using
 * this class's name, its property id and the two keywords forward and reverse.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class MarqueeDirection extends KeywordOrInitialParser {
    /**
     * Static and filled once when the class loads; getKeywords returns this same map.
     */
    private static KeywordMap<Element2> marqueeDirectionKeywords = new KeywordMap<>();
    static {
        marqueeDirectionKeywords.put("forward", CssValues.FORWARD);
        marqueeDirectionKeywords.put("reverse", CssValues.REVERSE);
    }

    @Override
    public String getName() {
        return "marquee-direction";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARQUEE_DIRECTION;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return marqueeDirectionKeywords;
    }
}
