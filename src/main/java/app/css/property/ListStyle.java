/*
 * Expands the list-style shorthand into type, position and image longhands. writeTo takes the
 * keyword lookups of the parsers the context holds for those longhands and flattens the value.
 * Each term is routed to lists by its type code. Only the image list gets a default, the
 * identifier "none"; the type and position lists are written even when empty.
 */
package app.css.property;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordLookup;
import css.color.parse.GradientParser;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.ShorthandParser;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;
import java.util.Iterator;

public class ListStyle extends ShorthandParser {

	@Override
	public String getName() {
		return "list-style";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.LIST_STYLE;
	}

	@Override
	public void writeTo(ParseContext parseContext, DeclarationVisitor declarationVisitor, Term term, boolean important) {
		// The casts need a KeywordOrInitialParser for type and position and a GradientParser for
		// image in the context.
		KeywordLookup keywordLookup = ((KeywordOrInitialParser) parseContext.itemFor(PropertyId.LIST_STYLE_TYPE)).getKeywords();
		KeywordLookup keywordLookup2 = ((KeywordOrInitialParser) parseContext.itemFor(PropertyId.LIST_STYLE_POSITION)).getKeywords();
		KeywordLookup keywordLookup3 = ((GradientParser) parseContext.itemFor(PropertyId.LIST_STYLE_IMAGE)).getKeywords();
		GrowableList<Term> typeList = new GrowableList<Term>();
		GrowableList<Term> positionList = new GrowableList<Term>();
		GrowableList<Term> imageList = new GrowableList<Term>();
		Enumerable<Term> terms = CssTerm.flatten(term);
		Iterator<Term> iterator = terms.iterator();
		while (iterator.hasNext()) {
			Term term2 = iterator.next();
			short l = term2.getType();
			switch (l) {
			case 35: {
				// The lowercased token is checked against all three lookups separately, so one
				// token can join more than one list.
				String token = StringUtils2.toLowerInvariant(term2.getString());
				if (keywordLookup.get(token) != null)
					typeList.add(term2);
				if (keywordLookup2.get(token) != null)
					positionList.add(term2);
				if (keywordLookup3.get(token) != null)
					imageList.add(term2);
				break;
			}
			// Type 12 is the only kind that reaches all three lists.
			case 12: {
				typeList.add(term2);
				positionList.add(term2);
			}
			// falls through: this kind also goes to the image
			case 24:
			case 36:
			case 41: {
				imageList.add(term2);
				break;
			}
			}
		}
		// Terms of other types are ignored. When no image term is found, for example a value
		// holding only a type keyword, the image longhand still gets an explicit none.
		if (imageList.size() == 0)
			imageList.add(CssTerm.ident(null, "none"));
		ShorthandParser.writeValueList(declarationVisitor, "list-style-type", typeList, important);
		ShorthandParser.writeValueList(declarationVisitor, "list-style-position", positionList, important);
		ShorthandParser.writeValueList(declarationVisitor, "list-style-image", imageList, important);
	}
}
