/*
 * Parses object-position as a list. Each term in the chain is parsed by the inherited keyword
 * parser, which knows left, center, right, top and bottom, and the results are collected in order.
 */
package app.css.property;

import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.value.Term;
import app.style.css.ParseContext;
import css.color.parse.KeywordValueParser;

public class ObjectPositionProperty extends KeywordValueParser {

	private static KeywordMap<Element2> keywordValues;

	static {
		keywordValues = new KeywordMap();
		keywordValues.put("left", CssValues.LEFT);
		keywordValues.put("center", CssValues.CENTER);
		keywordValues.put("right", CssValues.RIGHT);
		keywordValues.put("top", CssValues.TOP);
		keywordValues.put("bottom", CssValues.BOTTOM);
	}

	@Override
	public Element2 parseValue(Term src, ParseContext context) {
		ElementList valueList = new ElementList();
		do {
			Element2 value = super.parseValue(src, context);
			valueList.add(value);
			src = src.next();
		}
		while (src != null);
		return valueList;
	}

	@Override
	public String getName() {
		return "object-position";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.OBJECT_POSITION;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywordValues;
	}
}
