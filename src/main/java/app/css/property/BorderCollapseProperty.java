/*
 * Defines the border-collapse property by supplying its name, its property id and a keyword table
 * that maps collapse and separate to their CssValues constants.
 */
package app.css.property;

import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;

public class BorderCollapseProperty extends KeywordOrInitialParser {

	/**
	 * Built once when the class loads and shared by every instance; getKeywords returns this same
	 * map.
	 */
	private static KeywordMap<Element2> keywordValues;

	static {
		keywordValues = new KeywordMap();
		keywordValues.put("collapse", CssValues.COLLAPSE);
		keywordValues.put("separate", CssValues.SEPARATE);
	}

	@Override
	public String getName() {
		return "border-collapse";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.BORDER_COLLAPSE;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywordValues;
	}
}
