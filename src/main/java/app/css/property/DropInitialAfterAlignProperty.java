/*
 * Declares drop-initial-after-align as a keyword-or-initial property whose twelve accepted
 * alignment words are held in a static table filled once at class load. Parsing itself is
 * inherited; this class contributes only the name, the property id and that table.
 */
package app.css.property;

import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import a.a.a.x5.b.a.css.PropertyId;
public class DropInitialAfterAlignProperty extends KeywordOrInitialParser {

	/**
	 * getKeywords hands out this same instance, so all callers see and share one map for the whole
	 * program.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		keywords.put("baseline", CssValues.BASELINE);
		keywords.put("use-script", CssValues.USE_SCRIPT);
		keywords.put("before-edge", CssValues.BEFORE_EDGE);
		keywords.put("text-before-edge", CssValues.TEXT_BEFORE_EDGE);
		keywords.put("after-edge", CssValues.AFTER_EDGE);
		keywords.put("text-after-edge", CssValues.TEXT_AFTER_EDGE);
		keywords.put("central", CssValues.CENTRAL);
		keywords.put("middle", CssValues.MIDDLE);
		keywords.put("ideographic", CssValues.IDEOGRAPHIC);
		keywords.put("alphabetic", CssValues.ALPHABETIC);
		keywords.put("hanging", CssValues.HANGING);
		keywords.put("mathematical", CssValues.MATHEMATICAL);
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.DROP_INITIAL_AFTER_ALIGN;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}

	@Override
	public String getName() {
		return "drop-initial-after-align";
	}

}
