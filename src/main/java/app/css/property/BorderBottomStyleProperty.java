/*
 * Declares the border-bottom-style property. The parser base class does the parsing; this class
 * supplies the property name, its PropertyId and a table of ten style keywords, each mapped to a
 * shared CssValues constant.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

public class BorderBottomStyleProperty extends KeywordOrInitialParser {

    /**
     * Filled once in the static block when the class loads. getKeywords returns this field itself,
     * so all instances share one table.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("none", CssValues.NONE);
        valueMap.put("hidden", CssValues.HIDDEN);
        valueMap.put("dotted", CssValues.DOTTED);
        valueMap.put("dashed", CssValues.DASHED);
        valueMap.put("solid", CssValues.SOLID);
        valueMap.put("double", CssValues.DOUBLE);
        valueMap.put("groove", CssValues.GROOVE);
        valueMap.put("ridge", CssValues.RIDGE);
        valueMap.put("inset", CssValues.INSET);
        valueMap.put("outset", CssValues.OUTSET);
    }

    @Override
    public String getName() {
        return "border-bottom-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_BOTTOM_STYLE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }
}
