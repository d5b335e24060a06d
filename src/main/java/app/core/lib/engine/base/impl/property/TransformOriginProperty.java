/*
 * Hands KeywordValueParser the transform-origin name, its PropertyId and a five-keyword table.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Parser for css 'transform-origin' declarations.
 */
public class TransformOriginProperty extends KeywordValueParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // Horizontal and vertical keywords sit in one map: left, center and right, then top and
        // bottom. All five are put once, when the class initialises, and each maps to a CssValues
        // constant.
        keywords.put("left", CssValues.LEFT);
        keywords.put("center", CssValues.CENTER);
        keywords.put("right", CssValues.RIGHT);
        keywords.put("top", CssValues.TOP);
        keywords.put("bottom", CssValues.BOTTOM);
    }

    @Override
    public String getName() {
        return "transform-origin";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TRANSFORM_ORIGIN;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
