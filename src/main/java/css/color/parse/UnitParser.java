/*
 * Maps three term types to FloatLengthValue with type codes 11, 13 and 12 and throws for anything
 * else; KeywordParser builds on it, and GradientParser's angle parser reuses it directly.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.value.FloatLengthValue;

public abstract class UnitParser extends ValueParserBase {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 28:
            return new FloatLengthValue(term.getFloat(), (short) 11);
        case 29:
            return new FloatLengthValue(term.getFloat(), (short) 13);
        case 30:
            return new FloatLengthValue(term.getFloat(), (short) 12);
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

}
