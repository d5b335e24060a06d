package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.core.lib.layout.style.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.core.lib.layout.style.css.values.Element;
import css.color.parse.IdentOrStringParser;

/**
 * Parser for float with keywords none, left and right. It extends IdentOrStringParser, unlike the
 * keyword-or-initial base the other keyword properties use.
 */
public class FloatProperty extends IdentOrStringParser {

    private static KeywordMap<Element> valueMap = new KeywordMap<Element>();

    static {
        valueMap.put("none", CssValues.NONE);
        valueMap.put("left", CssValues.LEFT);
        valueMap.put("right", CssValues.RIGHT);
    }

    @Override
    public String getName() {
        return "float";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLOAT;
    }

    @Override
    public KeywordMap<Element> getKeywords() {
        return valueMap;
    }
}
