/*
 * Declares column-span on the KeywordOrInitialParser base with the keywords none and all, and
 * supplies the name and PropertyId that the base uses.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class ColumnSpan extends KeywordOrInitialParser {

	/**
	 * Filled once at class initialization; getKeywords returns this field, so every caller sees
	 * the same map.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("none", CssValues.NONE);
		keywords.put("all", CssValues.ALL);
	}

	@Override
	public String getName() {
		return "column-span";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.COLUMN_SPAN;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
