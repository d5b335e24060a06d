package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the Overflow-x property parser.
 *
 */
public class OverflowXProperty extends KeywordOrInitialParser  {

	/**
	 * Holds the overflow keywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		// Only these four keywords are accepted. The static map is shared by every instance and
		// returned as-is by getKeywords.
		keywords.put("visible",  CssValues.VISIBLE);
		keywords.put("hidden",  CssValues.HIDDEN);
		keywords.put("scroll",  CssValues.SCROLL);
		keywords.put("auto",  CssValues.AUTO);
	}	
		
	
	/**
	 * Create the overflow-x parser.
	 */
	public OverflowXProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "overflow-x".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "overflow-x";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
  	  return PropertyId.OVERFLOW_X;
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
