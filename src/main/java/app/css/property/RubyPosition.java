/*
 * Declares ruby-position on the KeywordOrInitialParser base, accepting before, after,
 * inter-character and inline as keywords, along with its name and PropertyId.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class RubyPosition extends KeywordOrInitialParser {

	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("before", CssValues.BEFORE);
		keywords.put("after", CssValues.AFTER);
		// The hyphenated keyword is a single key here and maps to INTER_CHARACTER.
		keywords.put("inter-character", CssValues.INTER_CHARACTER);
		keywords.put("inline", CssValues.INLINE);
	}

	@Override
	public String getName() {
		return "ruby-position";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.RUBY_POSITION;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
