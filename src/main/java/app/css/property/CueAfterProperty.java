package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.IdentOrStringParser;

/**
 * Defines the cue-after property parser.
 *
 */
public class CueAfterProperty extends IdentOrStringParser  {


	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		// None is the only keyword in the map. The static map is shared by every instance and
		// returned as-is by getKeywords.
		keywords.put("none",  CssValues.NONE);
	}

		
	
	
	/**
	 * Constructs the cue after parser.
	 */
	public CueAfterProperty() {			
	
	}
	

	
	/**
	 * Gets the name of this property parser, as "cue-after".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "cue-after";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
  	  return PropertyId.CUE_AFTER;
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
