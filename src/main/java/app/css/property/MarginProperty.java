/*
 * Expands the margin shorthand into four side declarations using the CSS repetition rule. Unlike
 * border-color, it pads first and checks size afterwards. An excess term is reported through
 * invalidValue with that term's text.
 */
package app.css.property;

import a.a.a.x5.collections.IndexedList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.ShorthandParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;

public class MarginProperty extends ShorthandParser {
    @Override
    public String getName() {
        return "margin";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARGIN;
    }

    @Override
    public void writeTo(ParseContext pc, DeclarationVisitor ds, Term top, boolean inheritContext) {
        IndexedList<Term> li = CssTerm.flatten(top);
        // For example, "1px 2px 3px" becomes 1px, 2px, 3px, 2px, because left copies right at
        // index 1.
        switch (li.size()) {
            case 1:
                li.add(li.get(0));
                li.add(li.get(0));
                li.add(li.get(0));
                break;
            case 2:
                li.add(li.get(0));
                li.add(li.get(1));
                break;
            case 3:
                li.add(li.get(1));
                break;
        }
        // Padding happens only for one to three terms, so a list longer than four arrives here
        // unchanged and fails on its fifth term.
        if (li.size() > 4) {
            throw CssSyntaxErrors.invalidValue(li.get(4).toString());
        }
        ds.visitDeclaration("margin-top", li.get(0), inheritContext);
        ds.visitDeclaration("margin-right", li.get(1), inheritContext);
        ds.visitDeclaration("margin-bottom", li.get(2), inheritContext);
        ds.visitDeclaration("margin-left", li.get(3), inheritContext);
    }
}
