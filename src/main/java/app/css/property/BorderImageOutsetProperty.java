/*
 * Parses border-image-outset as a list. It walks the term chain through next(), parses each term
 * with the inherited numeric parser, and collects the results in source order into one
 * ElementList.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.NumericParser;
import app.css.value.Term;
import app.css.values.Element2;
import app.css.values.ElementList;

public class BorderImageOutsetProperty extends NumericParser {
    @Override
    public Element2 parseValue(Term value, ParseContext pc) {
        ElementList returnVal = new ElementList();
        Term t = value;
        while (t != null) {
            // Each term goes through super.parseValue on its own, so the list holds exactly one
            // element per term in the chain.
            Element2 el = super.parseValue(t, pc);
            returnVal.add(el);
            t = t.next();
        }
        return returnVal;
    }

    @Override
    public String getName() {
        return "border-image-outset";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_IMAGE_OUTSET;
    }
}
