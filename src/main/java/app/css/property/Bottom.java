/*
 * Declares the bottom property on the KeywordValueParser base, with auto as its only keyword, and
 * reports its CSS name and PropertyId to the inherited parsing.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class Bottom extends KeywordValueParser {

	/**
	 * Static, so every instance shares this one table; the static block fills it once when the
	 * class loads.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("auto", CssValues.AUTO);
	}

	@Override
	public String getName() {
		return "bottom";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.BOTTOM;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
