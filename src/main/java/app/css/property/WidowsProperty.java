/*
 * Parses widows by term type. A type-13 term becomes a FloatLengthValue built from its integer and
 * the short 1, a type-12 term gives EMPTY_VALUE, and any other type throws a syntax error.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.color.parse.InheritOrNumericParser;
import css.value.FloatLengthValue;

public class WidowsProperty extends InheritOrNumericParser {

    @Override
    public Element2 parseValue(Term term, ParseContext state) {
        switch (term.getType()) {
            case 13:
                // The number is read with getInt, so for example a term holding 3 becomes a
                // FloatLengthValue built from 3.
                return new FloatLengthValue(term.getInt(), (short) 1);

            case 12:
                return CssValues.EMPTY_VALUE;

            default:
                throw CssSyntaxErrors.unexpectedType(term.getType());
        }
    }

    @Override
    public String getName() {
        return "widows";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.WIDOWS;
    }

}
