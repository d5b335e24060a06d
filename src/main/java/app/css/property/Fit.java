/*
 * Supplies the fit property's four keywords, fill, hidden, meet and slice, to the
 * KeywordOrInitialParser base through a static map.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class Fit extends KeywordOrInitialParser {

	/**
	 * Filled once at class load and shared by all instances through getKeywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public String getName() {
		return "fit";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.FIT;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return Fit.keywords;
	}

	static {
		Fit.keywords.put("fill", CssValues.FILL);
		Fit.keywords.put("hidden", CssValues.HIDDEN);
		Fit.keywords.put("meet", CssValues.MEET);
		Fit.keywords.put("slice", CssValues.SLICE);
	}
}
