/*
 * Expands the text-decoration shorthand into color, style and line longhands. writeTo takes the
 * keyword lookups of the three longhand parsers and flattens the value. Each term is sent to lists
 * by its type code, and all three lists are then written with the shared important flag. No
 * defaults are added, so a longhand with no matching term is written with an empty list.
 */
package app.css.property;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordLookup;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.ShorthandParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;
import java.util.Iterator;

public class TextDecoration extends ShorthandParser {

	@Override
	public String getName() {
		return "text-decoration";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.TEXT_DECORATION;
	}

	@Override
	public void writeTo(ParseContext parseContext, DeclarationVisitor declarationVisitor, Term term, boolean important) {
		// Each cast needs a KeywordOrInitialParser registered for the matching longhand in the
		// context.
		KeywordLookup lookup = ((KeywordOrInitialParser) parseContext.itemFor(PropertyId.TEXT_DECORATION_COLOR)).getKeywords();
		KeywordLookup lookup2 = ((KeywordOrInitialParser) parseContext.itemFor(PropertyId.TEXT_DECORATION_STYLE)).getKeywords();
		KeywordLookup lookup3 = ((KeywordOrInitialParser) parseContext.itemFor(PropertyId.TEXT_DECORATION_LINE)).getKeywords();
		GrowableList<Term> colorList = new GrowableList<Term>();
		GrowableList<Term> styleList = new GrowableList<Term>();
		GrowableList<Term> lineList = new GrowableList<Term>();
		Enumerable<Term> terms = CssTerm.flatten(term);
		Iterator<Term> iterator = terms.iterator();
		// Each term goes to the longhands by its kind; an identifier goes to the first longhand that knows it.
		while (iterator.hasNext()) {
			Term term2 = iterator.next();
			short s = term2.getType();
			switch (s) {
			// Type 12 is the only kind sent to all three longhands.
			case 12:
				colorList.add(term2);
				styleList.add(term2);
				lineList.add(term2);
				break;
			case 27: {
				colorList.add(term2);
				break;
			}
			case 35: {
				// The lookups are tried in color, style, line order, so a token known to both
				// color and style goes only to color. A token no lookup knows aborts the whole
				// shorthand with an invalid-identifier error rather than being dropped.
				String token = StringUtils2.toLowerInvariant(term2.getString());
				if (lookup.get(token) != null) {
					colorList.add(term2);
				} else if (lookup2.get(token) != null) {
					styleList.add(term2);
				} else if (lookup3.get(token) != null) {
					lineList.add(term2);
				} else {
					throw CssSyntaxErrors.invalidIdentifier(token);
				}
				break;
			}
			// Other term types are skipped without error, unlike unknown type 35 tokens.
			default:
				continue;
			}
		}
		ShorthandParser.writeValueList(declarationVisitor, "text-decoration-color", colorList, important);
		ShorthandParser.writeValueList(declarationVisitor, "text-decoration-style", styleList, important);
		ShorthandParser.writeValueList(declarationVisitor, "text-decoration-line", lineList, important);
	}
}
