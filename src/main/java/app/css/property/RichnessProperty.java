/*
 * Parses richness with NumericParser and then checks the result. The value must have code 1, and
 * its value.scale((short) 1) result must lie between 0 and 100 inclusive, or a syntax error is
 * thrown.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.color.parse.NumericParser;
import css.value.AbstractValue;

public class RichnessProperty extends NumericParser {

    @Override
    public Element2 parseValue(Term term, ParseContext state) {
        // A null result from the coercion skips both checks and is returned as null.
        AbstractValue value = ValueConverter.coerce(super.parseValue(term, state), AbstractValue.class);

        if (value != null) {
            if (value.getCode() != 1) {
                throw CssSyntaxErrors.invalidValue(value.describe());
            }

            // accepted range is 0 to 100
            float amount = value.scale(((short) 1));
            // The bounds are inclusive: 0 and 100 pass, while -1 or 100.5 throw.
            if (amount < 0 || amount > 100) {
                throw CssSyntaxErrors.invalidValue(value.describe());
            }
        }

        return value;
    }

    @Override
    public String getName() {
        return "richness";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.RICHNESS;
    }

}
