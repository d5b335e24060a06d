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
        // A lone integer (type 13) sets only column-count, and any other lone term only
        // column-width. value must not be null.
        if (value.next() == null) {
            writeValue(visitor, value.getType() == 13 ? "column-count" : "column-width", value, important);
        } else {
            // Only the first two terms are used. An integer first term is the count, so "12em 3"
            // and "3 12em" both write 12em as width and 3 as count.
            IndexedList<Term> terms = CssTerm.flatten(value);
            Term t1 = terms.get(0);
            Term t2 = terms.get(1);
            boolean countFirst = t1.getType() == 13;
            writeValue(visitor, "column-width", countFirst ? t2 : t1, important);
            writeValue(visitor, "column-count", countFirst ? t1 : t2, important);
        }
    }
}
