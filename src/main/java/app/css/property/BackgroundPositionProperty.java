/*
 * Parses background-position values by running each term of a chain through the inherited
 * keyword-or-value parsing and returning all the results as one list. Its keyword table is filled
 * once in a static block and shared by every instance, mapping the five position words to shared
 * constant values.
 */
package app.css.property;

import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.Term;
public class BackgroundPositionProperty extends KeywordValueParser {

	private static KeywordMap<Element2> keywords = new KeywordMap();
	static {
		keywords.put("left", CssValues.LEFT);
		keywords.put("center", CssValues.CENTER);
		keywords.put("right", CssValues.RIGHT);
		keywords.put("top", CssValues.TOP);
		keywords.put("bottom", CssValues.BOTTOM);
	}
	
	@Override
	public Element2 parseValue(Term first, ParseContext context) {
		ElementList values = new ElementList();
		Term temp = first;
		
		
		// The do-while parses the first term before testing for null, so a chain such as "left
		// top" yields a two-element list, one element per term, in source order.
		do {
			Element2 e = super.parseValue(temp, context);
			values.add(e);
			temp = temp.next();
		} while (temp != null);
		
		return values;
	}

	@Override
	public String getName() {
		return "background-position";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.BACKGROUND_POSITION;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
