/*
 * Declares volume on KeywordValueParser with six loudness keywords, silent, x-soft, soft, medium,
 * loud and x-loud, each mapped to a CssValues constant, plus its name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

public class VolumeProperty extends KeywordValueParser {

    /**
     * Static table shared by all instances, filled once when the class loads and returned by
     * getKeywords.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("silent", CssValues.SILENT);
        valueMap.put("x-soft", CssValues.X_SOFT);
        valueMap.put("soft", CssValues.SOFT);
        valueMap.put("medium", CssValues.MEDIUM);
        valueMap.put("loud", CssValues.LOUD);
        valueMap.put("x-loud", CssValues.X_LOUD);
    }

    @Override
    public String getName() {
        return "volume";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.VOLUME;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }

}
