/*
 * Expands the rest shorthand into rest-before and rest-after. When a second term follows, the
 * first two flattened terms go to before and after in that order; a single term is written to
 * both.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.collections.IndexedList;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import app.style.css.ParseContext;
import css.color.parse.ShorthandParser;

public class RestProperty extends ShorthandParser {

    @Override
    public String getName() {
        return "rest";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.REST;
    }

    @Override
    public void writeTo(ParseContext context, DeclarationVisitor output, Term value, boolean important) {
        Term t2 = value.next();
        if (t2 != null) {
            // Only the first two flattened terms are read, and any further terms are ignored.
            IndexedList<Term> terms = CssTerm.flatten(value);
            writeValue(output, "rest-before", terms.get(0), important);
            writeValue(output, "rest-after", terms.get(1), important);
        } else {
            writeValue(output, "rest-before", value, important);
            writeValue(output, "rest-after", value, important);
        }
    }

}
