/*
 * Declares page-break-before on the KeywordOrInitialParser base with the keywords auto, always,
 * avoid, left and right, and reports its name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class PageBreakBefore extends KeywordOrInitialParser {

	/**
	 * Static and filled once at class load; it holds the same five entries as the PageBreakAfter
	 * table, but as a separate map.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("auto", CssValues.AUTO);
		keywords.put("always", CssValues.ALWAYS);
		keywords.put("avoid", CssValues.AVOID);
		keywords.put("left", CssValues.LEFT);
		keywords.put("right", CssValues.RIGHT);
	}

	@Override
	public String getName() {
		return "page-break-before";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.PAGE_BREAK_BEFORE;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
