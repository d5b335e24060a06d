/*
 * Supplies the display property's name, PropertyId and keyword table to IdentOrStringParser; the
 * table covers inline, block, list-item, run-in, inline-block, the table family of display types,
 * and none.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.IdentOrStringParser;

public class DisplayProperty extends IdentOrStringParser {
    /**
     * Each key is a lowercase hyphenated name mapped to a CssValues constant; the map is static,
     * populated once at class load and returned as-is by getKeywords.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("inline", CssValues.INLINE);
        keywords.put("block", CssValues.BLOCK);
        keywords.put("list-item", CssValues.LIST_ITEM);
        keywords.put("run-in", CssValues.RUN_IN);
        keywords.put("inline-block", CssValues.INLINE_BLOCK);
        keywords.put("table", CssValues.TABLE);
        keywords.put("inline-table", CssValues.INLINE_TABLE);
        keywords.put("table-row-group", CssValues.TABLE_ROW_GROUP);
        keywords.put("table-header-group", CssValues.TABLE_HEADER_GROUP);
        keywords.put("table-footer-group", CssValues.TABLE_FOOTER_GROUP);
        keywords.put("table-row", CssValues.TABLE_ROW);
        keywords.put("table-column-group", CssValues.TABLE_COLUMN_GROUP);
        keywords.put("table-column", CssValues.TABLE_COLUMN);
        keywords.put("table-cell", CssValues.TABLE_CELL);
        keywords.put("table-caption", CssValues.TABLE_CAPTION);

        // none sits in the same table as the layout types, so callers of getKeywords see it
        // alongside them.
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public String getName() {
        return "display";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.DISPLAY;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
