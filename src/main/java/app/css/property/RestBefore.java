/*
 * Maps rest-before's six strength keywords, none through x-strong, onto CssValues constants for
 * the IdentLookupParser base, which reads them through getKeywords.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.IdentLookupParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class RestBefore extends IdentLookupParser {

	/**
	 * Filled once at class load and shared by every instance. It is kept apart from rest-after's
	 * map even though the entries match.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public String getName() {
		return "rest-before";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.REST_BEFORE;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return RestBefore.keywords;
	}

	static {
		// Each key maps to a shared constant, so equal keywords in other properties yield the
		// identical object.
		RestBefore.keywords.put("none", CssValues.NONE);
		RestBefore.keywords.put("x-weak", CssValues.X_WEAK);
		RestBefore.keywords.put("weak", CssValues.WEAK);
		RestBefore.keywords.put("medium", CssValues.MEDIUM);
		RestBefore.keywords.put("strong", CssValues.STRONG);
		RestBefore.keywords.put("x-strong", CssValues.X_STRONG);
	}
}
