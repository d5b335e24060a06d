/*
 * Expands the padding shorthand into top, right, bottom and left declarations by filling the
 * flattened value list out to four entries with repeated values.
 */
package app.css.property;

import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import a.a.a.x5.collections.IndexedList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.ShorthandParser;
import app.css.value.Term;
public class PaddingProperty extends ShorthandParser {

	@Override
	public String getName() {
		return "padding";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.PADDING;
	}

	@Override
	public void writeTo(ParseContext context, DeclarationVisitor visitor, Term first,boolean important) {
		IndexedList<Term> values = CssTerm.flatten(first);
		
		// Values are appended in place so that indices 0 to 3 end up as top, right, bottom and
		// left: one value a gives a a a a, two values a b give a b a b, and three values a b c
		// give a b c b.
		switch (values.size()) {
		case 1:
			values.add(values.get(0));
			values.add(values.get(0));
			values.add(values.get(0));
			break;
			
		case 2:
			values.add(values.get(0));
			values.add(values.get(1));
			break;
			
		case 3:
			values.add(values.get(1));
			break;
			
		case 4:
			// nothing to be done
			break;
		}
		
		if (values.size() > 4) {
			throw CssSyntaxErrors.invalidValue(values.get(4).toString());
		}
		
		visitor.visitDeclaration("padding-top", values.get(0), important);
		visitor.visitDeclaration("padding-right", values.get(1), important);
		visitor.visitDeclaration("padding-bottom", values.get(2), important);
		visitor.visitDeclaration("padding-left", values.get(3), important);
	}
}
