/*
 * Maps one numeric term to a FloatLengthValue, giving each of three term types its own type code.
 * Any other type throws the unexpected-type error, so subclasses such as IdentifierParser can call
 * it as their last fallback.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.value.FloatLengthValue;

abstract class AngleParser extends ValueParserBase {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {

        case 44:
            return new FloatLengthValue(term.getFloat(), (short) 28);
        case 45:
            return new FloatLengthValue(term.getFloat(), (short) 29);
        case 46:
            return new FloatLengthValue(term.getFloat(), (short) 30);
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

}
