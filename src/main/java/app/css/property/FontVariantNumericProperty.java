package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the font-variant-numeric property parser.
 *
 */
public class FontVariantNumericProperty extends KeywordOrInitialParser  {

	/**
	 * Holds the keywords for font variant numeric.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		// Nine entries: normal, then the figure, spacing and fraction keywords, then ordinal and
		// slashed-zero. Each maps to its own shared CssValues constant, and the static map serves
		// every instance.
		keywords.put("normal",  CssValues.NORMAL);
		keywords.put("lining-nums",  CssValues.LINING_NUMS);
		keywords.put("oldstyle-nums",  CssValues.OLDSTYLE_NUMS);
		keywords.put("proportional-nums",  CssValues.PROPORTIONAL_NUMS);
		keywords.put("tabular-nums",  CssValues.TABULAR_NUMS);
		keywords.put("diagonal-fractions",  CssValues.DIAGONAL_FRACTIONS);
		keywords.put("stacked-fractions",  CssValues.STACKED_FRACTIONS);
		keywords.put("ordinal",  CssValues.ORDINAL);
		keywords.put("slashed-zero",  CssValues.SLASHED_ZERO );
	}	
	
	/**
	 * Constructs the font variant numeric parser.
	 */
	public FontVariantNumericProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "font-variant-numeric".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "font-variant-numeric";
	}		
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
  	  return PropertyId.FONT_VARIANT_NUMERIC;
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
