package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the border-right-style property parser.
 *
 */
public class BorderRightStyleProperty extends KeywordOrInitialParser  {


	/**
	 * One static map is shared by every instance. getKeywords returns it directly, so changing its
	 * entries affects every parse done through this class.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		keywords.put("none",  CssValues.NONE);
		keywords.put("hidden",  CssValues.HIDDEN);
		keywords.put("dotted",  CssValues.DOTTED);
		keywords.put("dashed",  CssValues.DASHED);
		keywords.put("solid",  CssValues.SOLID);
		keywords.put("double",  CssValues.DOUBLE);
		keywords.put("groove",  CssValues.GROOVE);
		keywords.put("ridge",  CssValues.RIDGE);
		keywords.put("inset",  CssValues.INSET);
		keywords.put("outset",  CssValues.OUTSET);
	}	
		
	
	/**
	 * Constructs the border right style parser.
	 */
	public BorderRightStyleProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "border-right-style".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "border-right-style";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
		return PropertyId.BORDER_RIGHT_STYLE;
	}
	
	/**
	 * Gets the keyword map from the parser.
	 * 
	 * @return the keyword map from the parser
	 */
	@Override
	public KeywordMap<Element2> getKeywords(){
		return keywords;
	}
	
	
}
