package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the speak-punctuation property parser.
 *
 */
public class SpeakPunctuationProperty extends KeywordOrInitialParser  {


	/**
	 * Shared by every instance and returned as-is by getKeywords. It holds exactly two entries,
	 * code and none.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		keywords.put("code",  CssValues.CODE);
		keywords.put("none",  CssValues.NONE);
	}	
		
	
	/**
	 * Constructs the speak punctuation parser.
	 */
	public SpeakPunctuationProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "speak-punctuation".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "speak-punctuation";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
  	  return PropertyId.SPEAK_PUNCTUATION;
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
