/*
 * Declares list-style-type on KeywordOrInitialParser with a table of fifteen marker keywords, from
 * disc and decimal through the roman, greek, latin, armenian, georgian and alpha styles to none.
 * The base class parses using the name, PropertyId and this table.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

public class ListStyleTypeProperty extends KeywordOrInitialParser {

    /**
     * Static, filled once by the initializer below and returned itself by getKeywords, so all
     * instances share one table.
     */
    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("disc", CssValues.DISC);
        valueMap.put("circle", CssValues.CIRCLE);
        valueMap.put("square", CssValues.SQUARE);
        valueMap.put("decimal", CssValues.DECIMAL);
        valueMap.put("decimal-leading-zero", CssValues.DECIMAL_LEADING_ZERO);
        valueMap.put("lower-roman", CssValues.LOWER_ROMAN);
        valueMap.put("upper-roman", CssValues.UPPER_ROMAN);
        valueMap.put("lower-greek", CssValues.LOWER_GREEK);
        valueMap.put("lower-latin", CssValues.LOWER_LATIN);
        valueMap.put("upper-latin", CssValues.UPPER_LATIN);
        valueMap.put("armenian", CssValues.ARMENIAN);
        valueMap.put("georgian", CssValues.GEORGIAN);
        valueMap.put("lower-alpha", CssValues.LOWER_ALPHA);
        valueMap.put("upper-alpha", CssValues.UPPER_ALPHA);
        valueMap.put("none", CssValues.NONE);
    }

    @Override
    public String getName() {
        return "list-style-type";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.LIST_STYLE_TYPE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }

}
