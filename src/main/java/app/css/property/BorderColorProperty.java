/*
 * Expands the border-color shorthand into its four per-side colour declarations. The value is
 * flattened into a list, and more than four terms is rejected. Missing sides are filled by the CSS
 * top/right/bottom/left repetition rule. Each side is then emitted with the same important flag.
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

public class BorderColorProperty extends ShorthandParser {
    @Override
    public String getName() {
        return "border-color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_COLOR;
    }

    @Override
    public void writeTo(ParseContext pc, DeclarationVisitor visitor, Term value, boolean important) {
        IndexedList<Term> list = CssTerm.flatten(value);
        // The size check runs before any padding, so the error reports the type of the fifth term
        // itself.
        if (list.size() > 4) {
            throw CssSyntaxErrors.unexpectedType(list.get(4).getType());
        }
        // With two terms such as "red blue", the list becomes red, blue, red, blue, so top and
        // bottom are red and right and left are blue. With three terms, left copies right (index
        // 1). Four terms are left as given.
        switch (list.size()) {
            case 1:
                list.add(list.get(0));
                list.add(list.get(0));
                list.add(list.get(0));
                break;
            case 2:
                list.add(list.get(0));
                list.add(list.get(1));
                break;
            case 3:
                list.add(list.get(1));
                break;
        }
        visitor.visitDeclaration("border-top-color", list.get(0), important);
        visitor.visitDeclaration("border-right-color", list.get(1), important);
        visitor.visitDeclaration("border-bottom-color", list.get(2), important);
        visitor.visitDeclaration("border-left-color", list.get(3), important);
    }
}
