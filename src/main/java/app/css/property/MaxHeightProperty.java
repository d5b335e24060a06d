package app.css.property;

import static a.a.a.x5.b.a.convert.ValueConverter.coerce;
import static a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType;

import app.css.keyword.KeywordMap;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.AbstractValue;
import css.value.IntLengthValue;
import css.value.FloatLengthValue;

/**
 * Defines the max-height property parser.
 *
 */
public class MaxHeightProperty extends KeywordValueParser  {

	/**
	 * Holds the max height keywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		keywords.put("none",  CssValues.NONE);
	}		
	
	/**
	 * Constructs the max height parser.
	 */
	public MaxHeightProperty() {				
	
	}
	
	/**
	 * Parses the value and rejects negative values.
	 */
	@Override
	public Element2 parseValue(Term term, ParseContext context){
		Element2 ret = super.parseValue(term,context);
			
		// Results that do not coerce to AbstractValue are returned as parsed, with no range check.
		AbstractValue value = coerce(ret, AbstractValue.class);;
		if(value!=null){
			// Only dimension and float length values are range-checked. Other numeric kinds pass
			// through unchanged.
			if( isInstanceOfType(value, IntLengthValue.class)||isInstanceOfType(value,FloatLengthValue.class)){
				// The sign is tested on the value after scale(), so a negative length such as -5px
				// rejects the whole value instead of being clamped to zero.
				if (value.scale(value.getCode())<0){
					throw CssSyntaxErrors.unexpectedValue(value.describe());
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Gets the name of this property parser, as "max-height".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "max-height";
	}
	
	/**
	 * Identifies the property that values from this parser are stored under.
	 */
	@Override
	public PropertyId getValueType(){
		return PropertyId.MAX_HEIGHT;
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
