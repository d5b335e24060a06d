/*
 * Maps each break-after keyword to a shared CssValues constant and hands that table to the
 * KeywordOrInitialParser base through the overridden getKeywords. The subclass adds no parsing
 * logic of its own, only the keyword table, the property name and the PropertyId.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the break-after property parser.
 *
 */
public class BreakAfterProperty extends KeywordOrInitialParser  {


	/**
	 * The map is static, so every instance shares one table, filled once when the class loads.
	 * Keys are the lower-case hyphenated names as written in CSS.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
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
	 * Constructs the break after parser.
	 */
	public BreakAfterProperty() {			
	
	}
	

	/**
	 * The name and the PropertyId must name the same property, because both identify this parser.
	 */
	@Override
	public String getName(){
		return "break-after";
	}
	
	@Override
	public PropertyId getValueType(){
  	  return PropertyId.BREAK_AFTER;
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
