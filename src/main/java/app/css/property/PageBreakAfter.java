/*
 * Declares page-break-after on the KeywordOrInitialParser base with five keywords, auto, always,
 * avoid, left and right, each mapped to the CssValues constant of the same name.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class PageBreakAfter extends KeywordOrInitialParser {

	/**
	 * A class-level table built once in the static block; its keys are the same as those of
	 * PageBreakBefore.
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
		return "page-break-after";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.PAGE_BREAK_AFTER;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
