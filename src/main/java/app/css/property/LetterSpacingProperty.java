/*
 * Declares letter-spacing for the inherited keyword-or-value parsing; its static table holds one
 * keyword, normal, mapped to a shared constant.
 */
package app.css.property;

import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import a.a.a.x5.b.a.css.PropertyId;
public class LetterSpacingProperty extends KeywordValueParser {

	/**
	 * The map is shared by all instances through getKeywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		keywords.put("normal", CssValues.NORMAL);
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.LETTER_SPACING;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}

	@Override
	public String getName() {
		return "letter-spacing";
	}

}
