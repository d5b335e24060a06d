package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the text-underline-position property parser.
 *
 */
public class TextUnderlinePositionProperty extends KeywordOrInitialParser  {

	/**
	 * Holds the text underline position keywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		// The five keywords, from auto to right, are the only entries. Left and right reuse the
		// same CssValues constants that break-after also maps.
		keywords.put("auto",  CssValues.AUTO);
		keywords.put("alphabetic",  CssValues.ALPHABETIC);
		keywords.put("below",  CssValues.BELOW);
		keywords.put("left",  CssValues.LEFT);
		keywords.put("right",  CssValues.RIGHT);
	}				
	
	/**
	 * Constructs the underline position parser.
	 */
	public TextUnderlinePositionProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "text-underline-position".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "text-underline-position";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
	  return PropertyId.TEXT_UNDERLINE_POSITION;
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
