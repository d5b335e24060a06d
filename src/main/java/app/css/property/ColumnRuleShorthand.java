/*
 * Expands the column-rule shorthand into column-rule-color, column-rule-style and
 * column-rule-width declarations. Each term of the flattened value is routed to one or more
 * longhand lists by its type. Keyword terms are matched against the keyword tables of the
 * border-color, border-style and border-width parsers. Each list is then written with the same
 * important flag.
 */
package app.css.property;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordLookup;
import a.a.a.x5.collections.GrowableList;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import app.style.css.ParseContext;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.KeywordValueParser;
import css.color.parse.ShorthandParser;

import java.util.Iterator;

public class ColumnRuleShorthand extends ShorthandParser {

	@Override
	public String getName() {
		return "column-rule";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.COLUMN_RULE;
	}

	@Override
	public void writeTo(ParseContext context, DeclarationVisitor target, Term src, boolean important) {
		// These casts require the context to hold parsers of exactly these classes for the three
		// border properties.
		KeywordLookup colorKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.BORDER_COLOR)).getKeywords();
		KeywordLookup styleKeywords = ((KeywordOrInitialParser) context.itemFor(PropertyId.BORDER_STYLE)).getKeywords();
		KeywordLookup widthKeywords = ((KeywordValueParser) context.itemFor(PropertyId.BORDER_WIDTH)).getKeywords();
		GrowableList<Term> colorTogo = new GrowableList<>();
		GrowableList<Term> styleTogo = new GrowableList<>();
		GrowableList<Term> widthTogo = new GrowableList<>();
		// Sort each term into the color, style and width lists by its term type.
		Iterator iter = CssTerm.flatten(src).iterator();
		while (iter.hasNext()) {
			Term current = (Term) iter.next();
			// Type 12 terms go to all three lists, and types 13 to 23 go only to the width list;
			// any type not listed is dropped.
			switch (current.getType()) {
			case 27:
				colorTogo.add(current);
				break;
			case 12:
				colorTogo.add(current);
				styleTogo.add(current);
				widthTogo.add(current);
				break;
			case 35:
				// The keyword is compared in invariant lower case and can land in several lists; a
				// word found in both the color and style tables is added to both.
				String lower = StringUtils2.toLowerInvariant(current.getString());
				if (colorKeywords.lookup(lower) != null) {
					colorTogo.add(current);
				}
				if (styleKeywords.lookup(lower) != null) {
					styleTogo.add(current);
				}
				if (widthKeywords.lookup(lower) != null) {
					widthTogo.add(current);
				}
				break;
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
				widthTogo.add(current);
				break;
			default:
				break;
			}
		}
		writeValueList(target, "column-rule-color", colorTogo, important);
		writeValueList(target, "column-rule-style", styleTogo, important);
		writeValueList(target, "column-rule-width", widthTogo, important);
	}
}
