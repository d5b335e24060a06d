/*
 * Splits a background shorthand value into five longhand declarations. Each flattened term is
 * routed by its type code. Keyword terms are routed by a case-insensitive lookup in the keyword
 * tables of the parsers the context holds for the longhands. The collected lists are then written
 * to the visitor in a fixed order, each carrying the shorthand's important flag.
 */
package app.css.property;
import a.a.a.x5.collections.IndexedList;
import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import css.color.parse.GradientParser;
import a.a.a.x5.collections.GrowableList;
import app.css.keyword.KeywordLookup;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.KeywordValueParser;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.ShorthandParser;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;

public class BackgroundProperty extends ShorthandParser {

	@SuppressWarnings("unchecked")
	@Override
	public void writeTo(ParseContext context, DeclarationVisitor visitor,
			Term first, boolean important) {
		// The casts assume the context maps each longhand id to a parser of the named class;
		// otherwise a ClassCastException is thrown before any term is examined.
		KeywordLookup attachKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.BACKGROUND_ATTACHMENT))
				.getKeywords();
		KeywordLookup backColorKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.BACKGROUND_COLOR))
				.getKeywords();
		KeywordLookup backImageKeywords = ((GradientParser) context.itemFor(PropertyId.BACKGROUND_IMAGE))
				.getKeywords();
		KeywordLookup backOriginKeywords = ((KeywordValueParser) context.itemFor(PropertyId.BACKGROUND_POSITION))
				.getKeywords();
		KeywordLookup backRepeatKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.BACKGROUND_REPEAT))
				.getKeywords();
		
		// One list per longhand collects terms in source order; a term lands in several lists only
		// through the shared case below.
		GrowableList<Term> attachValues = new GrowableList<Term>();
		GrowableList<Term> backColValues = new GrowableList<Term>();
		GrowableList<Term> backImageValues = new GrowableList<Term>();
		GrowableList<Term> backOriginValues = new GrowableList<Term>();
		GrowableList<Term> backRepeatValues = new GrowableList<Term>();
		
		IndexedList<Term> elements = 
				CssTerm.flatten(first);
		
		for (Term element : elements) {
			short type = element.getType();
			switch (type) {
			case 27:
				backColValues.add(element);
				break;
				
			// Terms of type 4 are consumed without being assigned to any longhand.
			case 4:
				break;
				
			case 35:
				String s = StringUtils2.toLowerInvariant(element.getString());
				
				// Checks run in this order and stop at the first table that contains the word, so
				// a keyword present in two tables goes only to the earlier longhand.
				if (attachKeywords.lookup(s) != null) {
					attachValues.add(element);
				} else if (backColorKeywords.lookup(s) != null) {
					backColValues.add(element);
				} else if (backImageKeywords.lookup(s) != null) {
					backImageValues.add(element);
				} else if (backOriginKeywords.lookup(s) != null) {
					backOriginValues.add(element);
				} else if (backRepeatKeywords.lookup(s) != null) {
					backRepeatValues.add(element);
				} else if (!"auto".equals(s)) {
					// ignore "auto"  
					throw CssSyntaxErrors.unexpectedType(element.getType());
				}
				break;
				
			case 24:
			case 41:
				backImageValues.add(element);
				break;
				
			case 12:
				// applies to every sub-property
				attachValues.add(element);
				backColValues.add(element);
				backImageValues.add(element);
				backOriginValues.add(element);
				backRepeatValues.add(element);
				break;
				
			// These eleven consecutive type codes all feed background-position.
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
				backOriginValues.add(element);
				break;
				
			default:
				throw CssSyntaxErrors.unexpectedType(element.getType());
			}
		}
		
		// When no term supplied a color, background-color receives a synthesized initial
		// identifier, so it is always declared; the other longhands get their lists as collected,
		// which may be empty.
		if (backColValues.size() == 0) {
			backColValues.add(CssTerm.ident(null, "initial"));
		}
		
		// Declarations are emitted in the order attachment, color, image, position, repeat,
		// regardless of the order in which the terms appeared.
		writeValueList(visitor, "background-attachment", attachValues, important);
		writeValueList(visitor, "background-color", backColValues, important);
		writeValueList(visitor, "background-image", backImageValues, important);
		writeValueList(visitor, "background-position", backOriginValues, important);
		writeValueList(visitor, "background-repeat", backRepeatValues, important);
	}


	@Override
	public String getName() {
		return "background";
	}


	@Override
	public PropertyId getValueType() {
		return PropertyId.BACKGROUND;
	}

}
