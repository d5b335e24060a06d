/*
 * Declares target-position as a keyword-or-initial property with a static four-word table. The
 * table is filled once at class load, and getKeywords returns that same shared map to every
 * caller, with each word mapped to a shared constant value.
 */
package app.css.property;

import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import a.a.a.x5.b.a.css.PropertyId;
public class TargetPositionProperty extends KeywordOrInitialParser {

	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		keywords.put("above", CssValues.ABOVE);
		keywords.put("behind", CssValues.BEHIND);
		keywords.put("front", CssValues.FRONT);
		keywords.put("back", CssValues.BACK);
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.TARGET_POSITION;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}

	@Override
	public String getName() {
		return "target-position";
	}
}
