/*
 * Expands the cue shorthand into the cue-before and cue-after longhands. writeTo flattens the
 * value into terms and reports one declaration per longhand to the visitor, passing the important
 * flag through unchanged.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import app.style.css.ParseContext;
import css.color.parse.ShorthandParser;
import a.a.a.x5.collections.IndexedList;
import app.css.value.CssSyntaxErrors;

/**
 * Property implementation.
 */
public class CueProperty extends ShorthandParser {

    @Override
    public void writeTo(ParseContext context, DeclarationVisitor visitor, Term value,
            boolean important) {
        IndexedList<Term> list = CssTerm.flatten(value);
        // Two longhands can take at most two terms, so the error names the third term, the first
        // one left over.
        if(list.size() > 2)
            throw CssSyntaxErrors.invalidValue(list.get(2).toString());
        // a single value applies to both cue-before and cue-after
        if(list.size() == 1) 
            list.add(list.get(0));
        // cue-before always gets the first term; for cue: a b, cue-before receives a and cue-after
        // receives b.
        visitor.visitDeclaration("cue-before", list.get(0), important);
        visitor.visitDeclaration("cue-after", list.get(1), important);
    }

    @Override
    public String getName() {
        return "cue";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CUE;
    }
}
