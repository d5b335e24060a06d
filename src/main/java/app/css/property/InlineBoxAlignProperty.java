/*
 * Configures the KeywordValueParser base for inline-box-align with the property name, its
 * PropertyId and a two-entry keyword map of initial and last.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Property implementation.
 */
public class InlineBoxAlignProperty extends KeywordValueParser {

    /**
     * Static and filled once; here initial is an ordinary keyword entry that maps to
     * CssValues.INITIAL.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("initial", CssValues.INITIAL);
        keywords.put("last", CssValues.LAST);
    }

    @Override
    public String getName() {
        return "inline-box-align";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.INLINE_BOX_ALIGN;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
