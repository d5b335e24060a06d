package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.core.lib.layout.style.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.core.lib.layout.style.css.values.Element;
import css.color.parse.KeywordValueParser;

public class MarginBottomProperty extends KeywordValueParser {

    private static KeywordMap<Element> valueMap = new KeywordMap<Element>();

    static {
        // auto is the only keyword. Other margin-bottom values go through the KeywordValueParser
        // base rather than this map.
        valueMap.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "margin-bottom";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARGIN_BOTTOM;
    }

    @Override
    public KeywordMap<Element> getKeywords() {
        return valueMap;
    }
}
