/*
 * Maps three term types to FloatLengthValue with their own type codes and rejects all others;
 * IdentLookupParser uses it as its fallback.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.value.FloatLengthValue;

abstract class LengthParser extends ValueParserBase {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 23:
            // Type 23 gets code 2, the same pairing NumericParser uses.
            return new FloatLengthValue(term.getFloat(), (short) 2);
        case 32:
            return new FloatLengthValue(term.getFloat(), (short) 15);
        case 31:
            return new FloatLengthValue(term.getFloat(), (short) 14);
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

}
