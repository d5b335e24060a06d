/*
 * Splits the overflow shorthand into overflow-x and overflow-y declarations. The value is
 * flattened into a list of one or two terms, and a single term is duplicated so both axes receive
 * it.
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

public class OverflowProperty extends ShorthandParser
{

    @Override
    public String getName()
    {
        return "overflow";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.OVERFLOW;
    }

    @Override
    public void writeTo(ParseContext context, DeclarationVisitor visitor, Term value, boolean isImportant)
    {
        IndexedList<Term> terms = CssTerm.flatten(value);

        // Three or more terms fail, reporting the third one; "hidden auto scroll" throws on
        // "scroll".
        if (terms.size() > 2)
            throw CssSyntaxErrors.invalidValue(terms.get(2).toString());

        // a single value applies to both axes
        if (terms.size() == 1)
            terms.add(terms.get(0));

        // The first term goes to x and the second to y. So "hidden auto" gives x hidden and y
        // auto, while "hidden" alone gives both hidden.
        visitor.visitDeclaration("overflow-x", terms.get(0), isImportant);
        visitor.visitDeclaration("overflow-y", terms.get(1), isImportant);
    }
}
