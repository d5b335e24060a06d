/*
 * Declares outline-color on the KeywordFirstParser base, giving it one keyword, invert, together
 * with the property name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordFirstParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class OutlineColor extends KeywordFirstParser {

	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("invert", CssValues.INVERT);
	}

	@Override
	public String getName() {
		return "outline-color";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.OUTLINE_COLOR;
	}

	/**
	 * Final, so a subclass cannot replace the table that the base class reads through this method.
	 */
	@Override
	protected final KeywordMap<Element2> getKeywords2() {
		return keywords;
	}
}
