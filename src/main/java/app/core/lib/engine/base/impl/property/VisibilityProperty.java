/*
 * Gives KeywordOrInitialParser the visibility name, its PropertyId and a three-keyword table.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Parser for css 'visibility' declarations.
 */
public class VisibilityProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // visible, hidden and collapse each map to the CssValues constant of the same name; the
        // entries go in once, when the class loads, and all instances share them.
        keywords.put("visible", CssValues.VISIBLE);
        keywords.put("hidden", CssValues.HIDDEN);
        keywords.put("collapse", CssValues.COLLAPSE);
    }

    @Override
    public String getName() {
        return "visibility";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.VISIBILITY;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
