package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.collections.IndexedList;
import css.color.parse.ShorthandParser;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import app.style.css.ParseContext;

public class Columns extends ShorthandParser {
    @Override
    public String getName() {
        return "columns";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.COLUMNS;
    }

    @Override
    public void writeTo(ParseContext context, DeclarationVisitor visitor, Term value, boolean important) {
        // A lone term sets only column-width, and column-count is then not written. value must not
        // be null.
        if (value.next() == null) {
            writeValue(visitor, "column-width", value, important);
        } else {
            // Only the first two terms are used, whatever their types; "12em 3" writes 12em as
            // width and 3 as count.
            IndexedList<Term> terms = CssTerm.flatten(value);
            Term t1 = terms.get(0);
            Term t2 = terms.get(1);
            writeValue(visitor, "column-width", t1, important);
            writeValue(visitor, "column-count", t2, important);
        }
    }
}
