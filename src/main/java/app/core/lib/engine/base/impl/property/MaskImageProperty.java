/*
 * Supplies GradientParser with the mask-image name, its PropertyId and a keyword map shared by all
 * instances.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.GradientParser;

/**
 * Parser for css 'mask-image' declarations.
 */
public class MaskImageProperty extends GradientParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // Maps none to CssValues.NONE once, at class load; it is the only keyword this table
        // holds.
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public String getName() {
        return "mask-image";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MASK_IMAGE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
