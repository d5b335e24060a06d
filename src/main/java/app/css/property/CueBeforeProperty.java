/*
 * Gives the IdentOrStringParser base the cue-before name, its PropertyId and a keyword map whose
 * only entry binds none to CssValues.NONE.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.IdentOrStringParser;

/**
 * Property implementation.
 */
public class CueBeforeProperty extends IdentOrStringParser {

    /**
     * Static and filled once, so every instance returns the same map.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public String getName() {
        return "cue-before";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CUE_BEFORE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
