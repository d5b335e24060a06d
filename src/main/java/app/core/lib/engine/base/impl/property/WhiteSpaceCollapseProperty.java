/*
 * Supplies KeywordOrInitialParser with the white-space-collapse name, its PropertyId and a
 * three-keyword table.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'white-space-collapse' declarations.
 */
public class WhiteSpaceCollapseProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // collapse, preserve and preserve-breaks each map to a CssValues constant, with
        // preserve-breaks becoming PRESERVE_BREAKS; all three go in once, when the class
        // initialises.
        keywords.put("collapse", CssValues.COLLAPSE);
        keywords.put("preserve", CssValues.PRESERVE);
        keywords.put("preserve-breaks", CssValues.PRESERVE_BREAKS);
    }

    @Override
    public String getName() {
        return "white-space-collapse";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.WHITE_SPACE_COLLAPSE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
