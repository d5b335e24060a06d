/*
 * Parser for font-stretch that supplies the inherited keyword-or-initial parser with its name,
 * property id and a table of eight width keywords, from ultra-condensed to ultra-expanded.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class FontStretch extends KeywordOrInitialParser {
    /**
     * One static table shared by every instance and returned as is by getKeywords, so a change to
     * it affects all font-stretch parsing.
     */
    private static KeywordMap<Element2> fontStretchKeywords = new KeywordMap<>();
    static {
        fontStretchKeywords.put("ultra-condensed", CssValues.ULTRA_CONDENSED);
        fontStretchKeywords.put("extra-condensed", CssValues.EXTRA_CONDENSED);
        fontStretchKeywords.put("condensed", CssValues.CONDENSED);
        fontStretchKeywords.put("semi-condensed",CssValues.SEMI_CONDENSED );
        fontStretchKeywords.put("semi-expanded", CssValues.SEMI_EXPANDED);
        fontStretchKeywords.put("expanded", CssValues.EXPANDED);
        fontStretchKeywords.put("extra-expanded", CssValues.EXTRA_EXPANDED);
        fontStretchKeywords.put("ultra-expanded", CssValues.ULTRA_EXPANDED);
    }

    @Override
    public String getName() {
        return "font-stretch";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_STRETCH;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return fontStretchKeywords;
    }
}
