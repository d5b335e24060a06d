/*
 * Expands a font-variant shorthand into six longhand declarations. Flattened terms are sorted by
 * type. Keyword terms are lower-cased and matched against the keyword tables of the parsers the
 * context registers for the six longhands, and each matching term is added to that longhand's
 * list. The lists are then written to the visitor in a fixed order with the shorthand's important
 * flag. Any other term type, or a keyword no table knows, aborts the whole shorthand with a syntax
 * error before anything is written.
 */
package app.css.property;
import a.a.a.x5.collections.IndexedList;
import app.css.value.CssSyntaxErrors;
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

public class FontVariantProperty extends ShorthandParser {

	@SuppressWarnings("unchecked")
	@Override
	public void writeTo(ParseContext context, DeclarationVisitor visitor, Term first,
			boolean important) {

		// Each cast requires the context to hold a KeywordOrInitialParser for that id, or a
		// ClassCastException is thrown.
		KeywordLookup subAltKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.FONT_VARIANT_ALTERNATES))
				.getKeywords();
		KeywordLookup subCapsKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.FONT_VARIANT_CAPS))
				.getKeywords();
		KeywordLookup subEastKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.FONT_VARIANT_EAST_ASIAN))
				.getKeywords();
		KeywordLookup subLigKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.FONT_VARIANT_LIGATURES))
				.getKeywords();
		KeywordLookup subNumKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.FONT_VARIANT_NUMERIC))
				.getKeywords();
		KeywordLookup subPosKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.FONT_VARIANT_POSITION))
				.getKeywords();
		
		GrowableList<Term> subAltValues = new GrowableList<Term>();
		GrowableList<Term> subCapsValues = new GrowableList<Term>();
		GrowableList<Term> subEastValues = new GrowableList<Term>();
		GrowableList<Term> subLigValues = new GrowableList<Term>();
		GrowableList<Term> subNumValues = new GrowableList<Term>();
		GrowableList<Term> subPosValues = new GrowableList<Term>();
		
		IndexedList<Term> elements = 
				CssTerm.flatten(first);
		
		for (Term element : elements) {
			short type = element.getType();
			switch (type) {
			case 12:
				// applies to every sub-property
				subAltValues.add(element);
				subCapsValues.add(element);
				subEastValues.add(element);
				subLigValues.add(element);
				subNumValues.add(element);
				subPosValues.add(element);
				break;
			case 35:
				String s = StringUtils2.toLowerInvariant(element.getString());
				
				if ("normal".equals(s) || "initial".equals(s)) {
					// normal and initial reset every sub-property to normal
					Term normal = CssTerm.ident(null, "normal");
					subAltValues.add(normal);
					subCapsValues.add(normal);
					subEastValues.add(normal);
					subLigValues.add(normal);
					subNumValues.add(normal);
					subPosValues.add(normal);
				} else if (subAltKeywords.lookup(s) != null) {
					subAltValues.add(element);
				} else if (subCapsKeywords.lookup(s) != null) {
					subCapsValues.add(element);
				} else if (subEastKeywords.lookup(s) != null) {
					subEastValues.add(element);
				} else if (subLigKeywords.lookup(s) != null) {
					subLigValues.add(element);
				} else if (subNumKeywords.lookup(s) != null) {
					subNumValues.add(element);
				} else if (subPosKeywords.lookup(s) != null) {
					subPosValues.add(element);
				} else {
					// The message carries the lower-cased text, not the source spelling.
					throw CssSyntaxErrors.invalidValue(s);
				}
				break;
				
			default: 
				throw CssSyntaxErrors.unexpectedType(element.getType());
			}
		}
		
		writeValueList(visitor, "font-variant-alternates", subAltValues, important);
		writeValueList(visitor, "font-variant-caps", subCapsValues, important);
		writeValueList(visitor, "font-variant-east-asian", subEastValues, important);
		writeValueList(visitor, "font-variant-ligatures", subLigValues, important);
		writeValueList(visitor, "font-variant-numeric", subNumValues, important);
		writeValueList(visitor, "font-variant-position", subPosValues, important);
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.FONT_VARIANT;
	}

	@Override
	public String getName() {
		return "font-variant";
	}

}
