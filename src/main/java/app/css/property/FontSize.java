/*
 * Parser for font-size: the inherited keyword-value parser reads the term, then this class swaps
 * the initial value for a default size and rejects negative lengths with a syntax error.
 * Subclasses can change the default by overriding getDefaultFontSize.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import css.value.AbstractValue;
import css.color.parse.KeywordValueParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;

public class FontSize extends KeywordValueParser {
    /**
     * Holds the absolute sizes from xx-small to xxx-large, plus the relative larger and smaller.
     */
    private static KeywordMap<Element2> fontSizeKeywords = new KeywordMap<>();
    static {
        fontSizeKeywords.put("xx-small", CssValues.XX_SMALL);
        fontSizeKeywords.put("x-small", CssValues.X_SMALL);
        fontSizeKeywords.put("small", CssValues.SMALL);
        fontSizeKeywords.put("medium", CssValues.MEDIUM);
        fontSizeKeywords.put("large", CssValues.LARGE);
        fontSizeKeywords.put("x-large", CssValues.X_LARGE);
        fontSizeKeywords.put("xx-large", CssValues.XX_LARGE);
        fontSizeKeywords.put("xxx-large", CssValues.XXX_LARGE);
        fontSizeKeywords.put("larger", CssValues.LARGER);
        fontSizeKeywords.put("smaller", CssValues.SMALLER);
    }

    @Override
    public Element2 parseValue(Term term, ParseContext parser) {
        Element2 result = super.parseValue(term,parser);
        // Identity check against the shared INITIAL constant. The substitute is returned before
        // the negativity check, so it is never checked.
        if (result == CssValues.INITIAL) {
            return getDefaultFontSize();
        }
        //reject negative values
        AbstractValue nv = ValueConverter.coerce(result, AbstractValue.class);
        if (nv != null &&
                (ValueConverter.isInstanceOfType(nv,
                        IntLengthValue.class) ||
                        ValueConverter.isInstanceOfType(nv,
                                FloatLengthValue.class))) {
            // The length is scaled by its own unit code and rejected only if below zero, so a size
            // of zero is accepted. The thrown error carries the value's description.
            if (nv.scale(nv.getCode()) < 0) {
                throw CssSyntaxErrors.invalidValue(nv.describe());
            }
        }
        return result;
    }

    @Override
    public String getName() {
        return "font-size";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_SIZE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return fontSizeKeywords;
    }

    /**
     * Value returned in place of {@link CssValues#INITIAL}; subclasses may override it.
     * @return the default font size, 'medium' here
     */
    public Element2 getDefaultFontSize() {
        return CssValues.MEDIUM;
    }
}
