/*
 * Expands the border-bottom shorthand into its color, style and width longhands. writeTo takes the
 * keyword lookups of the three longhand parsers from the ParseContext and flattens the value into
 * terms. It then sorts each term into one or more per-longhand lists by its type code. Any list
 * left empty gets an "initial" identifier, and each list is written to the visitor with the same
 * important flag, in color, style, width order.
 */
package app.css.property;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordLookup;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.KeywordValueParser;
import css.color.parse.ShorthandParser;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;
import java.util.Iterator;

public class BorderBottom extends ShorthandParser {

	@Override
	public String getName() {
		return "border-bottom";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.BORDER_BOTTOM;
	}

	@Override
	public void writeTo(ParseContext parseContext, DeclarationVisitor declarationVisitor, Term term, boolean important) {
		// The casts require a KeywordOrInitialParser for color and style and a KeywordValueParser
		// for width in the context; any other parser type there fails the cast.
		KeywordLookup colorLookup = ((KeywordOrInitialParser) parseContext.itemFor(PropertyId.BORDER_BOTTOM_COLOR)).getKeywords();
		KeywordLookup styleLookup = ((KeywordOrInitialParser) parseContext.itemFor(PropertyId.BORDER_BOTTOM_STYLE)).getKeywords();
		KeywordLookup widthLookup = ((KeywordValueParser) parseContext.itemFor(PropertyId.BORDER_BOTTOM_WIDTH)).getKeywords();
		GrowableList<Term> colorList = new GrowableList<Term>();
		GrowableList<Term> styleList = new GrowableList<Term>();
		GrowableList<Term> widthList = new GrowableList<Term>();
		Enumerable<Term> terms = CssTerm.flatten(term);
		Iterator<Term> iterator = terms.iterator();
		while (iterator.hasNext()) {
			Term term2 = iterator.next();
			short s = term2.getType();
			switch (s) {
			case 35: {
				// Type 35 strings are lowercased before lookup, so matching ignores case. The
				// three checks are independent, so a token known to both the color and style
				// lookups lands in both lists.
				String token = StringUtils2.toLowerInvariant(term2.getString());
				if (colorLookup.get(token) != null)
					colorList.add(term2);
				if (styleLookup.get(token) != null)
					styleList.add(term2);
				if (widthLookup.get(token) != null) {
					widthList.add(term2);
					break;
				}
				break;
			}
			// Type 12 is the one kind copied to all three longhands.
			case 12: {
				colorList.add(term2);
				styleList.add(term2);
				widthList.add(term2);
				break;
			}
			// these term kinds only fit the width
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
				widthList.add(term2);
				break;
			// Type 27 terms feed only the color.
			case 27: {
				colorList.add(term2);
				break;
			}
			}
		}
		// Terms of types with no case are dropped silently, which can leave a list empty; each
		// empty list is filled with "initial" here.
		if (colorList.isEmpty())
			colorList.add(CssTerm.ident(null, "initial"));
		if (styleList.isEmpty())
			styleList.add(CssTerm.ident(null, "initial"));
		if (widthList.isEmpty())
			widthList.add(CssTerm.ident(null, "initial"));
		ShorthandParser.writeValueList(declarationVisitor, "border-bottom-color", colorList, important);
		ShorthandParser.writeValueList(declarationVisitor, "border-bottom-style", styleList, important);
		ShorthandParser.writeValueList(declarationVisitor, "border-bottom-width", widthList, important);
	}
}
