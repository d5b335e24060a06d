/*
 * Supplies the list-style-position keywords inside and outside to the KeywordOrInitialParser base.
 * ListStyle also reads them through getKeywords.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class ListStylePosition extends KeywordOrInitialParser {

	/**
	 * Static and filled once at class load, so every instance and the list-style shorthand see the
	 * same two entries.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public String getName() {
		return "list-style-position";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.LIST_STYLE_POSITION;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return ListStylePosition.keywords;
	}

	static {
		ListStylePosition.keywords.put("inside", CssValues.INSIDE);
		ListStylePosition.keywords.put("outside", CssValues.OUTSIDE);
	}
}
