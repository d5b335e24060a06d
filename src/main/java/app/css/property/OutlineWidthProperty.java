/*
 * Parses outline-width through the inherited keyword-or-value parser, which has thin, medium and
 * thick available as keywords. It then checks numeric results for a negative size and throws on
 * one.
 */
package app.css.property;

import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordValueParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.NumericValue;

public class OutlineWidthProperty extends KeywordValueParser
{

    /**
     * Static and shared by all instances; filled once by the static block.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("thin", CssValues.THIN);
        keywordValues.put("medium", CssValues.MEDIUM);
        keywordValues.put("thick", CssValues.THICK);
    }

    @Override
    public Element2 parseValue(Term value, ParseContext context)
    {
        Element2 result = super.parseValue(value, context);
        // Only tag 1 results are treated as numeric and cast. Any other result, such as a keyword,
        // is returned untouched.
        if (result.getTag() == 1)
        {
            NumericValue numeric = (NumericValue) result;
            // negative widths are rejected
            if (numeric.getCode() != 23)
            {
                // Values with code 23 skip this check. Others are scaled to code 1 before the sign
                // test, so a width scaling to -2 throws and zero passes.
                if (numeric.scale((short) 1) < 0f)
                    throw CssSyntaxErrors.invalidValue(result.describe());
            }
        }
        return result;
    }

    @Override
    public String getName()
    {
        return "outline-width";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.OUTLINE_WIDTH;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
