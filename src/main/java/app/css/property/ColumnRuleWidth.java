/*
 * Declares column-rule-width on the KeywordValueParser base with the keywords thin, medium and
 * thick, and reports its name and PropertyId to the inherited parsing.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class ColumnRuleWidth extends KeywordValueParser {
	
	/**
	 * Static table shared by all instances and built once in the static block; each keyword maps
	 * to the CssValues constant of the same name.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("thin", CssValues.THIN);
		keywords.put("medium", CssValues.MEDIUM);
		keywords.put("thick", CssValues.THICK);
	}

	@Override
	public String getName() {
		return "column-rule-width";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.COLUMN_RULE_WIDTH;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
