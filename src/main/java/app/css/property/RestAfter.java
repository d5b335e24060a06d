/*
 * Maps rest-after's six strength keywords, none through x-strong, onto CssValues constants for the
 * IdentLookupParser base, which reads them through getKeywords.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.IdentLookupParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class RestAfter extends IdentLookupParser {

	/**
	 * Holds the same keys as rest-before but is a separate static map, so changing one leaves the
	 * other alone.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public String getName() {
		return "rest-after";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.REST_AFTER;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return RestAfter.keywords;
	}

	static {
		// medium resolves to the same CssValues.MEDIUM constant that the border width keywords
		// use.
		RestAfter.keywords.put("none", CssValues.NONE);
		RestAfter.keywords.put("x-weak", CssValues.X_WEAK);
		RestAfter.keywords.put("weak", CssValues.WEAK);
		RestAfter.keywords.put("medium", CssValues.MEDIUM);
		RestAfter.keywords.put("strong", CssValues.STRONG);
		RestAfter.keywords.put("x-strong", CssValues.X_STRONG);
	}
}
