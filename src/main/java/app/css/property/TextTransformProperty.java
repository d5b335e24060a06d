package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the text-transform property parser.
 *
 */
public class TextTransformProperty extends KeywordOrInitialParser  {

	/**
	 * Holds the text transform keywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		// Keys are the keyword spellings, and each maps to a shared CssValues constant. The map is
		// static, so every instance sees the same entries.
		keywords.put("capitalize",  CssValues.CAPITALIZE);
		keywords.put("uppercase",  CssValues.UPPERCASE);
		keywords.put("lowercase",  CssValues.LOWERCASE);
		keywords.put("none",  CssValues.NONE);
		keywords.put("full-width",  CssValues.FULL_WIDTH);
	}			
	
	/**
	 * Constructs the text transform parser.
	 */
	public TextTransformProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "text-transform"
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "text-transform";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
  	  return PropertyId.TEXT_TRANSFORM;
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
