/*
 * Splits a target shorthand into target-name, target-new and target-position declarations. Keyword
 * terms are lower-cased and checked against the keyword tables of the parsers the context holds
 * for the three longhands, and terms of type 36 go to target-name. The lists are then written to
 * the visitor in that fixed order with the important flag.
 */
package app.css.property;
import a.a.a.x5.collections.IndexedList;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import a.a.a.x5.collections.GrowableList;
import app.css.keyword.KeywordLookup;
import css.color.parse.KeywordOrInitialParser;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.ShorthandParser;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;

public class TargetProperty extends ShorthandParser {

	@SuppressWarnings("unchecked")
	@Override
	public void writeTo(ParseContext context, DeclarationVisitor visitor, Term first,
			boolean important) {
		
		KeywordLookup targetNameKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.TARGET_NAME))
				.getKeywords();
		KeywordLookup targetNewKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.TARGET_NEW))
				.getKeywords();
		KeywordLookup targetPositionKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.TARGET_POSITION))
				.getKeywords();
		
		GrowableList<Term> targetNameValues = new GrowableList<Term>();
		GrowableList<Term> targetNewValue = new GrowableList<Term>();
		GrowableList<Term> targetPositionValue = new GrowableList<Term>();
		
		IndexedList<Term> elements = CssTerm.flatten(first);
		
		// Term types other than the two handled cases fall through the switch and are ignored
		// rather than rejected.
		for (Term element : elements) {
			switch (element.getType()) {
				// The three checks are independent, so a word found in several tables is added to
				// each of those lists, and a word found in none is dropped without an error.
				case 35:
					String s = StringUtils2.toLowerInvariant(element.getString());
					if (targetNameKeywords.lookup(s) != null) {
						targetNameValues.add(element);
					}
					
					if (targetNewKeywords.lookup(s) != null) {
						targetNewValue.add(element);
					}
					
					if (targetPositionKeywords.lookup(s) != null) {
						targetPositionValue.add(element);
					}
					break;
					
				case 36:
					targetNameValues.add(element);
					break;
			}
		}
		
		writeValueList(visitor, "target-name", targetNameValues, important);
		writeValueList(visitor, "target-new", targetNewValue, important);
		writeValueList(visitor, "target-position", targetPositionValue, important);
	}

	@Override
	public String getName() {
		return "target";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.TARGET;
	}
	
}
