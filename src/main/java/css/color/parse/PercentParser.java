/*
 * Accepts only term types 33 and 34, giving codes 16 and 17; every other type throws, which ends
 * ColorStopParser's chain.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.value.FloatLengthValue;

abstract class PercentParser extends ValueParserBase {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 33:
            return new FloatLengthValue(term.getFloat(), (short) 16);
        case 34:
            return new FloatLengthValue(term.getFloat(), (short) 17);
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

}
