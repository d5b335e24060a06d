/*
 * Supplies the six text-decoration-skip keywords, from none to box-decoration, as CssValues
 * constants to the KeywordOrInitialParser base through a static map.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class TextDecorationSkip extends KeywordOrInitialParser {

	/**
	 * Filled once in the static block and returned as-is by getKeywords, so every instance shares
	 * these entries.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public String getName() {
		return "text-decoration-skip";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.TEXT_DECORATION_SKIP;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return TextDecorationSkip.keywords;
	}

	static {
		TextDecorationSkip.keywords.put("none", CssValues.NONE);
		TextDecorationSkip.keywords.put("objects", CssValues.OBJECTS);
		TextDecorationSkip.keywords.put("spaces", CssValues.SPACES);
		TextDecorationSkip.keywords.put("ink", CssValues.INK);
		TextDecorationSkip.keywords.put("edges", CssValues.EDGES);
		// The hyphenated key box-decoration is stored as one entry, so a lookup must match the
		// whole string.
		TextDecorationSkip.keywords.put("box-decoration", CssValues.BOX_DECORATION);
	}
}
