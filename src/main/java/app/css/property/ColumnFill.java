/*
 * Supplies the column-fill keywords auto and balance to the KeywordOrInitialParser base through a
 * static map.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class ColumnFill extends KeywordOrInitialParser {

	/**
	 * Filled once in the static block; getKeywords returns this shared map itself rather than a
	 * copy.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public String getName() {
		return "column-fill";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.COLUMN_FILL;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return ColumnFill.keywords;
	}

	static {
		ColumnFill.keywords.put("auto", CssValues.AUTO);
		ColumnFill.keywords.put("balance", CssValues.BALANCE);
	}
}
