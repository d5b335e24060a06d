package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.core.web.engine.style.css.lookup.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordValueParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.AbstractValue;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import app.css.values.CssValues;
import app.core.web.engine.style.css.values.Element;

/**
 * Parser for height. It accepts "auto" plus the base parser's values and rejects negative lengths.
 */
public class HeightProperty extends KeywordValueParser
{

    private static KeywordMap<Element> keywordValues = new KeywordMap<Element>();

    static
    {
        keywordValues.put("auto", CssValues.AUTO);
    }

    @Override
    public Element parseValue(Term value, ParseContext context)
    {
        Element result = super.parseValue(value, context);
        // When coerce yields null, the result is returned without checks. Only int and float
        // length values are sign-checked, each scaled by its own code.
        AbstractValue av = ValueConverter.coerce(result, AbstractValue.class);
        // negative lengths are rejected
        if ((av != null)
                && (ValueConverter.isInstanceOfType(av, IntLengthValue.class)
                || ValueConverter.isInstanceOfType(av, FloatLengthValue.class))
                && av.scale(av.getCode()) < 0f)
        {
            // The error describes the coerced value, not the original result.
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
    public KeywordMap<Element> getKeywords()
    {
        return keywordValues;
    }
}
