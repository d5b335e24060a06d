/*
 * Declares margin-top on the KeywordValueParser base with a table that holds only auto, and
 * reports its CSS name and PropertyId for the inherited parsing.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class MarginTop extends KeywordValueParser {

	/**
	 * Shared by every instance; the static block fills it once.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("auto", CssValues.AUTO);
	}

	@Override
	public String getName() {
		return "margin-top";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.MARGIN_TOP;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
