/*
 * Declares text-height on the KeywordOrInitialParser base with four keywords, auto, font-size,
 * text-size and max-size, and reports its name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class TextHeight extends KeywordOrInitialParser {

	/**
	 * A static table filled once; each hyphenated key is a single entry mapped to its CssValues
	 * constant.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("auto", CssValues.AUTO);
		keywords.put("font-size", CssValues.FONT_SIZE);
		keywords.put("text-size", CssValues.TEXT_SIZE);
		keywords.put("max-size", CssValues.MAX_SIZE);
	}

	@Override
	public String getName() {
		return "text-height";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.TEXT_HEIGHT;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
