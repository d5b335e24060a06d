package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the break-before property parser.
 *
 */
public class BreakBeforeProperty extends KeywordOrInitialParser  {


	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		// Same thirteen keywords as break-after, but kept in a separate static map, so a keyword
		// added here is not added there. The map is shared by every instance.
		keywords.put("auto",  CssValues.AUTO);
		keywords.put("avoid",  CssValues.AVOID);
		keywords.put("always",  CssValues.ALWAYS);
		keywords.put("page",  CssValues.PAGE);
		keywords.put("left",  CssValues.LEFT);
		keywords.put("right",  CssValues.RIGHT);
		keywords.put("recto",  CssValues.RECTO);
		keywords.put("verso",  CssValues.VERSO);
		keywords.put("column",  CssValues.COLUMN);
		keywords.put("region",  CssValues.REGION);
		keywords.put("avoid-page",  CssValues.AVOID_PAGE);
		keywords.put("avoid-column",  CssValues.AVOID_COLUMN);
		keywords.put("avoid-region",  CssValues.AVOID_REGION);
	}				
	
	/**
	 * Constructs the break before parser.
	 */
	public BreakBeforeProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "break-before".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "break-before";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
 	  return PropertyId.BREAK_BEFORE;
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
