/*
 * Declares the pitch property on top of ColorStopParser, supplying its name, PropertyId and a
 * five-step keyword scale from x-low to x-high.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.ColorStopParser;

public class PitchProperty extends ColorStopParser {
    /**
     * Static map filled once at class load and returned by getKeywords to every caller.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("x-low", CssValues.X_LOW);
        keywords.put("low", CssValues.LOW);
        keywords.put("medium", CssValues.MEDIUM);
        keywords.put("high", CssValues.HIGH);
        keywords.put("x-high", CssValues.X_HIGH);
    }

    @Override
    public String getName() {
        return "pitch";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PITCH;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
