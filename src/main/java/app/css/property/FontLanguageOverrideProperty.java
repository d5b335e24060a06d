/*
 * Defines font-language-override with its name, its property id and a keyword table containing
 * only normal, mapped to CssValues.NORMAL.
 */
package app.css.property;

import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordLookupParser;

public class FontLanguageOverrideProperty extends KeywordLookupParser {

	/**
	 * Static and filled once at class load, so every instance returns the same map.
	 */
	private static KeywordMap<Element2> keywordValues;

	static {
		keywordValues = new KeywordMap();
		keywordValues.put("normal", CssValues.NORMAL);
	}

	@Override
	public String getName() {
		return "font-language-override";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.FONT_LANGUAGE_OVERRIDE;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywordValues;
	}
}
