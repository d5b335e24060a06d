/*
 * Supplies the inherited keyword-value parser with the marquee-play-count name, its property id
 * and a one-keyword table holding infinite.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class MarqueePlayCount extends KeywordValueParser {
    /**
     * Shared static table, built once at class load and returned by getKeywords.
     */
    private static KeywordMap<Element2> marqueePlayCountKeywords = new KeywordMap<>();
    static {
        marqueePlayCountKeywords.put("infinite", CssValues.INFINITE);
    }

    @Override
    public String getName() {
        return "marquee-play-count";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARQUEE_PLAY_COUNT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return marqueePlayCountKeywords;
    }
}
