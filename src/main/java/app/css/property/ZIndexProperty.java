/*
 * Parses z-index through the inherited keyword-or-value parser, with auto as its only keyword. It
 * then rejects numeric results whose code is not 1, unless their code is 23.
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
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.NumericValue;

public class ZIndexProperty extends KeywordValueParser
{

    /**
     * Static and shared by all instances; filled once by the static block.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("auto", CssValues.AUTO);
    }

    @Override
    public Element2 parseValue(Term value, ParseContext context)
    {
        Element2 result = super.parseValue(value, context);
        // Only tag 1 results are cast to NumericValue, and those with code 23 skip the check.
        if (result.getTag() == 1)
            if (((NumericValue) result).getCode() != 23)
            {
                AbstractValue number = ValueConverter.coerce(result, AbstractValue.class);
                // A coerced value of any code other than 1 throws with its description. A value of
                // code 1, or a result that does not coerce, is returned as parsed.
                if ((number != null) && (number.getCode() != 1))
                {
                    throw CssSyntaxErrors.invalidValue(number.describe());
                }
            }
        return result;
    }

    @Override
    public String getName()
    {
        return "z-index";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.Z_INDEX;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
