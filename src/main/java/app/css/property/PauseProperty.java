/*
 * Expands the pause shorthand into pause-before and pause-after from one or two terms of the
 * flattened value.
 */
package app.css.property;

import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.collections.IndexedList;
import app.style.css.ParseContext;
import css.color.parse.ShorthandParser;

public class PauseProperty extends ShorthandParser {
    @Override
    public String getName() {
        return "pause";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAUSE;
    }

    @Override
    public void writeTo(ParseContext state, DeclarationVisitor v, Term value, boolean isImportant) {
        IndexedList<Term> items = CssTerm.flatten(value);
        // More than two terms is a syntax error reported with the third term's text.
        if (items.size() > 2) {
            throw CssSyntaxErrors.invalidValue(items.get(2).toString());
        }

        if(items.size()==1){
            //duplicate
            items.add(items.get(0));
        }
        // Written before then after, both with the shorthand's importance: 10ms 30ms gives before
        // 10ms and after 30ms, while 20ms alone sets both.
        writeValue(v, "pause-before", items.get(0), isImportant);
        writeValue(v, "pause-after", items.get(1), isImportant);
    }
}
