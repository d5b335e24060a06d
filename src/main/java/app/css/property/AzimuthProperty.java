package app.css.property;

import app.css.keyword.KeywordMap;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import css.color.parse.KeywordParser;
import app.css.value.Term;

/**
 * Defines the azimuth property parser. For Azimuth property following set of keywords has been matched
 * CssValues.LEFT_SIDE, CssValues.FAR_LEFT, CssValues.LEFT, CssValues.CENTER_LEFT, CssValues.CENTER, CssValues.CENTER_RIGHT,
 * CssValues.RIGHT, CssValues.FAR_RIGHT, CssValues.RIGHT_SIDE, CssValues.BEHIND, CssValues.LEFTWARDS, CssValues.RIGHTWARDS
 *
 */
public class AzimuthProperty extends KeywordParser  {

	/**
	 * The map holds keywords only, twelve entries from left-side to rightwards.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		keywords.put("left-side",  CssValues.LEFT_SIDE);
		keywords.put("far-left",  CssValues.FAR_LEFT);
		keywords.put("left",  CssValues.LEFT);
		keywords.put("center-left",  CssValues.CENTER_LEFT);
		keywords.put("center",  CssValues.CENTER);
		keywords.put("center-right",  CssValues.CENTER_RIGHT);
		keywords.put("right",  CssValues.RIGHT);
		keywords.put("far-right",  CssValues.FAR_RIGHT);
		keywords.put("right-side",  CssValues.RIGHT_SIDE);
		keywords.put("behind",  CssValues.BEHIND);
		keywords.put("leftwards",  CssValues.LEFTWARDS);
		keywords.put("rightwards",  CssValues.RIGHTWARDS);
	}
	
	/**
	 * Holds no state, since the keyword map is static.
	 */
	public AzimuthProperty() {			
	
	}
	
	/**
	 * Parses the azimuth property values. Creates an <code>ElementList</code> of parsed values and return
	 * 
	 * 
	 */ 
	
	@Override
	public Element2 parseValue(Term term, ParseContext context){
		ElementList list = new ElementList();
		// This is a do-while, so the first term is read before any null check. A null term fails
		// with a NullPointerException instead of returning an empty list.
		do{
			Term temp = term;
			// Each term is parsed alone and appended in source order, so "left behind" gives a
			// two-element list.
			list.add(super.parseValue(temp,context));
			term = term.next();
		}while(term!=null);
        return list;
    }		
	
	/**
	 * Gets the name of this property parser, as "azimuth".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "azimuth";
	}
	
	@Override
	public PropertyId getValueType(){
	  return PropertyId.AZIMUTH;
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
