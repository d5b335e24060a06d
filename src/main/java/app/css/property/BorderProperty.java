/*
 * Expands the border shorthand into four per-side declarations. It flattens the value's linked
 * terms into one indexed list, then calls writeValueList once for each side, with the property
 * name, that list and the important flag.
 */
package app.css.property;

import a.a.a.x5.collections.IndexedList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.ShorthandParser;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;

public class BorderProperty extends ShorthandParser
{

    @Override
    public String getName()
    {
        return "border";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.BORDER;
    }

    @Override
    public void writeTo(ParseContext context, DeclarationVisitor visitor, Term value, boolean isImportant)
    {
        //expand the value to each of the four borders
        IndexedList<Term> terms = CssTerm.flatten(value);
        // The same list object is passed to all four calls in the order top, right, bottom, left,
        // so one border value always produces exactly four writes.
        writeValueList(visitor, "border-top", terms, isImportant);
        writeValueList(visitor, "border-right", terms, isImportant);
        writeValueList(visitor, "border-bottom", terms, isImportant);
        writeValueList(visitor, "border-left", terms, isImportant);
    }
}
