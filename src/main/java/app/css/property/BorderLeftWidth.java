/*
 * Maps the border-left-width keywords thin, medium and thick to shared CssValues constants for the
 * KeywordValueParser base.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class BorderLeftWidth extends KeywordValueParser {

	/**
	 * One static map shared by every instance and filled once by the static block at class load.
	 * getKeywords hands out this same map, so any change to it is seen everywhere.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public String getName() {
		return "border-left-width";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.BORDER_LEFT_WIDTH;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return BorderLeftWidth.keywords;
	}

	static {
		BorderLeftWidth.keywords.put("thin", CssValues.THIN);
		BorderLeftWidth.keywords.put("medium", CssValues.MEDIUM);
		BorderLeftWidth.keywords.put("thick", CssValues.THICK);
	}
}
