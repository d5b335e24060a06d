/*
 * Hands KeywordValueParser the grid-column name, its PropertyId and a static keyword map.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Parser for css 'grid-column' declarations.
 */
public class GridColumnProperty extends KeywordValueParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // auto is the only entry, added once when the class initialises; no other word has a
        // mapping in this table.
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "grid-column";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.GRID_COLUMN;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
