/*
 * Gives KeywordOrInitialParser the empty-cells-outline name, its PropertyId and a two-entry
 * keyword table that maps show and hide to CssValues constants.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'empty-cells-outline' declarations.
 */
public class EmptyCellsOutlineProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // Runs once when the class loads, before any instance can call getKeywords; this table is
        // separate from the one in EmptyCellsProperty, so editing one leaves the other alone.
        keywords.put("show", CssValues.SHOW);
        keywords.put("hide", CssValues.HIDE);
    }

    @Override
    public String getName() {
        return "empty-cells-outline";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.EMPTY_CELLS_OUTLINE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
