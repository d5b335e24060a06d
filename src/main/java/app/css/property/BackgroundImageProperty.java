/*
 * Configures the GradientParser base for background-image. It reports the property name and
 * PropertyId, and adds a one-entry keyword map that ties the word none to CssValues.NONE.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.GradientParser;

public class BackgroundImageProperty extends GradientParser {

    /**
     * Static, so one map serves every instance; the static block fills it once at class
     * initialization.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public String getName() {
        return "background-image";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_IMAGE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
