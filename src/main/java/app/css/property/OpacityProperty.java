/*
 * Parses opacity from a single term and replaces the inherited parsing entirely, never calling
 * super. Type 12 maps to the shared empty value. Types 13 and 14 map to a FloatLengthValue tagged
 * with unit code 1. Any other type raises unexpectedType.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.InheritOrNumericParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.FloatLengthValue;
import app.css.values.CssValues;
import app.css.values.Element2;

public class OpacityProperty extends InheritOrNumericParser {
    @Override
    public Element2 parseValue(Term value, ParseContext pc) {
        switch (value.getType()) {
            case 12:
                return CssValues.EMPTY_VALUE;
            // Codes 13 and 14 produce identical results: only the term's float is kept. No range
            // check happens here, so an input of 1.5 stays 1.5.
            case 13:
                return new FloatLengthValue(value.getFloat(), (short) 1);
            case 14:
                return new FloatLengthValue(value.getFloat(), (short) 1);
            default:
                throw CssSyntaxErrors.unexpectedType(value.getType());
        }
    }

    @Override
    public String getName() {
        return "opacity";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.OPACITY;
    }
}
