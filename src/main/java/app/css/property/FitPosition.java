/*
 * Parses fit-position as a list of values. parseValue feeds each term in the chain to the
 * KeywordValueParser base, and getKeywords exposes the five position keywords registered in the
 * static block.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;

public class FitPosition extends KeywordValueParser {

	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public Element2 parseValue(Term term, ParseContext parseContext) {
		ElementList list = new ElementList();
		// The do-while parses the first term before any null check, so term must not be null on
		// entry. A single term still gives a one-item list, and a chain of two terms gives two
		// items.
		do {
			Element2 item = super.parseValue(term, parseContext);
			list.add(item);
			term = term.next();
		} while (term != null);
		return list;
	}

	@Override
	public String getName() {
		return "fit-position";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.FIT_POSITION;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return FitPosition.keywords;
	}

	static {
		// Horizontal and vertical keywords share one map, so a term may use any of the five.
		FitPosition.keywords.put("left", CssValues.LEFT);
		FitPosition.keywords.put("center", CssValues.CENTER);
		FitPosition.keywords.put("right", CssValues.RIGHT);
		FitPosition.keywords.put("top", CssValues.TOP);
		FitPosition.keywords.put("bottom", CssValues.BOTTOM);
	}
}
