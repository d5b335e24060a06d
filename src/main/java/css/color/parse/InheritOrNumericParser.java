/*
 * Returns the shared empty value for term type 12 and otherwise defers to NumericParser, whose
 * unexpected-type error covers every type it does not map.
 */
package css.color.parse;

import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;

public abstract class InheritOrNumericParser extends NumericParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 12:
            return CssValues.EMPTY_VALUE;
        }
        return super.parseValue(term, context);
    }

}
