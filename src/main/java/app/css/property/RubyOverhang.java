/*
 * Declares ruby-overhang on the KeywordOrInitialParser base with the keywords auto, start, end and
 * none, and reports its name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class RubyOverhang extends KeywordOrInitialParser {

	/**
	 * Built once in the static block and shared by every instance through getKeywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("auto", CssValues.AUTO);
		keywords.put("start", CssValues.START);
		keywords.put("end", CssValues.END);
		keywords.put("none", CssValues.NONE);
	}

	@Override
	public String getName() {
		return "ruby-overhang";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.RUBY_OVERHANG;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
