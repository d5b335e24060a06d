/*
 * Parses padding-left through the InheritOrNumericParser base, then rejects negative lengths. The
 * range check applies only when the result coerces to an AbstractValue that is an IntLengthValue
 * or FloatLengthValue; all other results are returned as the base produced them.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.color.parse.InheritOrNumericParser;
import css.value.AbstractValue;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Property implementation.
 */
public class PaddingLeftProperty extends InheritOrNumericParser {

    @Override
    public Element2 parseValue(Term value, ParseContext context) {
        Element2 result = super.parseValue(value, context);
        AbstractValue abstractValue =
                ValueConverter.coerce(result, AbstractValue.class);
        // Uses the same test as the other padding sides: scale(getCode()) below zero throws an
        // invalid-value error carrying describe(), while zero and positive lengths fall through to
        // the return.
        if(abstractValue != null && (ValueConverter.isInstanceOfType(abstractValue,
                IntLengthValue.class)
                || ValueConverter.isInstanceOfType(abstractValue,
                        FloatLengthValue.class)))
            if(abstractValue.scale(abstractValue.getCode()) < 0.0f)
                throw CssSyntaxErrors.invalidValue(abstractValue.describe());
        return result;
    }

    @Override
    public String getName() {
        return "padding-left";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PADDING_LEFT;
    }
}
