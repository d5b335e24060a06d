/*
 * Supplies the cursor property's name, its id and a keyword table for the inherited
 * ident-or-string parsing. The table is filled once in a static block and maps seventeen cursor
 * words to shared constant values.
 */
package app.css.property;

import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.IdentOrStringParser;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
public class CursorProperty extends IdentOrStringParser {

	/**
	 * The map is static, so every instance returns the same map from getKeywords, and anything
	 * that writes to it changes lookups for all of them.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap();
	static {
		keywords.put("auto", CssValues.AUTO);
		keywords.put("crosshair", CssValues.CROSSHAIR);
		keywords.put("default", CssValues.DEFAULT);
		keywords.put("pointer", CssValues.POINTER);
		keywords.put("move", CssValues.MOVE);
		keywords.put("e-resize", CssValues.E_RESIZE);
		keywords.put("ne-resize", CssValues.NE_RESIZE);
		keywords.put("nw-resize", CssValues.NW_RESIZE);
		keywords.put("n-resize", CssValues.N_RESIZE);
		keywords.put("se-resize", CssValues.SE_RESIZE);
		keywords.put("sw-resize", CssValues.SW_RESIZE);
		keywords.put("s-resize", CssValues.S_RESIZE);
		keywords.put("w-resize", CssValues.W_RESIZE);
		keywords.put("text", CssValues.TEXT);
		keywords.put("wait", CssValues.WAIT);
		keywords.put("help", CssValues.HELP);
		keywords.put("progress", CssValues.PROGRESS);
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.CURSOR;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}

	@Override
	public String getName() {
		return "cursor";
	}
}
