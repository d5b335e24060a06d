/*
 * Gives the KeywordOrInitialParser base the name align-items, its PropertyId and a table mapping
 * normal, stretch, center, start, end and baseline to CssValues constants.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'align-items' declarations.
 */
public class AlignItemsProperty extends KeywordOrInitialParser {

    /**
     * The map is static and filled by the static block, so all instances read the same entries,
     * and getKeywords exposes it directly.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("stretch", CssValues.STRETCH);
        keywords.put("center", CssValues.CENTER);
        keywords.put("start", CssValues.START);
        keywords.put("end", CssValues.END);
        keywords.put("baseline", CssValues.BASELINE);
    }

    @Override
    public String getName() {
        return "align-items";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.ALIGN_ITEMS;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
