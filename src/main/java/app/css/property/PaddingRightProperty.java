/*
 * Parses padding-right with the inherited numeric parser, then rejects negative lengths. Any other
 * kind of result is returned unchanged.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.InheritOrNumericParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.AbstractValue;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import app.css.values.Element2;

public class PaddingRightProperty extends InheritOrNumericParser {
    @Override
    public Element2 parseValue(Term value, ParseContext pc) {
        Element2 result = super.parseValue(value, pc);
        // A null from coerce skips the negativity check and lets the parsed result through.
        AbstractValue valuevalue = ValueConverter.coerce(result, AbstractValue.class);
        // The check throws only when the value is non-null, is an IntLengthValue or a
        // FloatLengthValue, and scale(getCode()) is below zero. For example, -5 throws and 0
        // passes.
        if (!(valuevalue == null || !(ValueConverter.isInstanceOfType(valuevalue, IntLengthValue.class) || ValueConverter.isInstanceOfType(valuevalue, FloatLengthValue.class))) && valuevalue.scale(valuevalue.getCode()) < 0.0f) {
            throw CssSyntaxErrors.invalidValue(valuevalue.describe());
        }
        return result;
    }

    @Override
    public String getName() {
        return "padding-right";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PADDING_RIGHT;
    }
}
