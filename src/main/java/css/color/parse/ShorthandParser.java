/*
 * Handles shorthand properties by writing declarations instead of producing one value: parseValue
 * always throws, and subclasses implement writeTo. writeTo can use the two helpers to pass a
 * single term or a list of terms to a DeclarationVisitor, with the important flag passed through
 * unchanged.
 */
package css.color.parse;

import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.collections.IndexedList;

public abstract class ShorthandParser extends ValueParserBase {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        throw new UnsupportedFormatException("See individual properties.");
    }

    public abstract void writeTo(ParseContext context, DeclarationVisitor styleDeclaration, Term value, boolean important);

    protected static void writeValue(DeclarationVisitor styleDeclaration, String propertyName, Term value, boolean important) {
        styleDeclaration.visitDeclaration(propertyName, value, important);
    }

    protected static void writeValueList(DeclarationVisitor styleDeclaration, String propertyName, IndexedList<Term> value, boolean important) {
        // An empty list sends nothing, so the visitor never sees the property.
        if (value.size() != 0) {
            // The terms are linked back into one chain, which is written from its first term.
            styleDeclaration.visitDeclaration(propertyName, CssTerm.chain(value).getRoot(),
                    important);
        }
    }
}
