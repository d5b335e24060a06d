package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the font-variant-ligatures property parser.
 *
 */
public class FontVariantLigaturesProperty extends KeywordOrInitialParser  {

	/**
	 * Holds the font variant ligatures type keywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		// Each on and off form, such as common-ligatures and no-common-ligatures, is its own entry
		// with its own constant. Normal and none sit in the same static map, which is shared by
		// all instances.
		keywords.put("normal",  CssValues.NORMAL);
		keywords.put("none",  CssValues.NONE);
		keywords.put("common-ligatures",  CssValues.COMMON_LIGATURES);
		keywords.put("no-common-ligatures",  CssValues.NO_COMMON_LIGATURES);
		keywords.put("discretionary-ligatures",  CssValues.DISCRETIONARY_LIGATURES);
		keywords.put("no-discretionary-ligatures",  CssValues.NO_DISCRETIONARY_LIGATURES);
		keywords.put("historical-ligatures",  CssValues.HISTORICAL_LIGATURES);
		keywords.put("no-historical-ligatures",  CssValues.NO_HISTORICAL_LIGATURES);
		keywords.put("contextual",  CssValues.CONTEXTUAL);
		keywords.put("no-contextual",  CssValues.NO_CONTEXTUAL );
	}
	
	/**
	 * Constructs the font variant ligatures parser.
	 */
	public FontVariantLigaturesProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "font-variant-ligatures".
	 *
	 * @return the name of the property parser
	 */
	@Override
	public String getName(){
		return "font-variant-ligatures";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
 	  return PropertyId.FONT_VARIANT_LIGATURES;
   }
	
	/**
	 * Gets the keyword map from the parser.
	 * 
	 * @return the keyword map from the parser
	 */
	@Override
	public KeywordMap<Element2>  getKeywords(){
		return keywords;
	}
	
	
}
