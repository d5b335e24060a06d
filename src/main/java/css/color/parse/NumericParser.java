/*
 * Converts a numeric term into a length value. Type 13 is read as an int into IntLengthValue, and
 * the twelve other accepted types are read as floats into FloatLengthValue, each with a fixed type
 * code. Anything else, identifiers included, throws the unexpected-type error, which ends the
 * chain for the keyword subclasses.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;

public abstract class NumericParser extends ValueParserBase {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 13:
            // Types 13 and 14 share code 1 and differ only in storing an int or a float.
            return new IntLengthValue(term.getInt(), (short) 1);
        case 14:
            return new FloatLengthValue(term.getFloat(), (short) 1);
        case 15:
            return new FloatLengthValue(term.getFloat(), (short) 3);
        case 16:
            return new FloatLengthValue(term.getFloat(), (short) 4);
        case 17:
            return new FloatLengthValue(term.getFloat(), (short) 5);
        case 18:
            return new FloatLengthValue(term.getFloat(), (short) 8);
        case 19:
            return new FloatLengthValue(term.getFloat(), (short) 6);
        case 20:
            return new FloatLengthValue(term.getFloat(), (short) 7);
        case 21:
            return new FloatLengthValue(term.getFloat(), (short) 9);
        case 22:
            return new FloatLengthValue(term.getFloat(), (short) 10);
        case 23:
            return new FloatLengthValue(term.getFloat(), (short) 2);
        case 49:
            return new FloatLengthValue(term.getFloat(), (short) 20);
        case 48:
            return new FloatLengthValue(term.getFloat(), (short) 19);
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

}
