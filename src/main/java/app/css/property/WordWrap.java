/*
 * Declares word-wrap on the KeywordLookupParser base with the keywords normal and break-word, and
 * supplies its name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordLookupParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class WordWrap extends KeywordLookupParser {

	/**
	 * A single static map, filled when the class loads and returned as it is from getKeywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("normal", CssValues.NORMAL);
		keywords.put("break-word", CssValues.BREAK_WORD);
	}

	@Override
	public String getName() {
		return "word-wrap";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.WORD_WRAP;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
