/*
 * Parses height by delegating to the inherited keyword-or-value parser, then rejecting negative
 * lengths. The result is coerced to AbstractValue, and only integer or float length values are
 * tested, by scaling them with their own code and checking the sign. Keywords such as auto are
 * returned unchanged.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordValueParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.AbstractValue;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import app.css.values.CssValues;
import app.css.values.Element2;

public class HeightProperty extends KeywordValueParser
{

    /**
     * Static and shared by all instances, holding only "auto"; filled once by the static block.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("auto", CssValues.AUTO);
    }

    @Override
    public Element2 parseValue(Term value, ParseContext context)
    {
        // The base parser runs first, so keyword and syntax handling happen before the sign check.
        Element2 result = super.parseValue(value, context);
        // The null test below lets through any result that does not coerce to AbstractValue.
        AbstractValue av = ValueConverter.coerce(result, AbstractValue.class);
        // negative lengths are rejected
        if ((av != null)
                && (ValueConverter.isInstanceOfType(av, IntLengthValue.class)
                || ValueConverter.isInstanceOfType(av, FloatLengthValue.class))
                && av.scale(av.getCode()) < 0f)
        {
            // A length scaling to -5 throws with the value's description. Zero is accepted because
            // the test is strictly below zero.
            throw CssSyntaxErrors.invalidValue(av.describe());
        }
        return result;
    }

    @Override
    public String getName()
    {
        return "height";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.HEIGHT;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
