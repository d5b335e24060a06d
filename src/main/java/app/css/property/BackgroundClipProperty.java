package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordOrInitialParser;

/**
 * Defines the background-clip property parser.
 *
 */
public class BackgroundClipProperty extends KeywordOrInitialParser {

	/**
	 * Holds the background clip keywords.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		// Only these three box keywords are listed. The static map is shared by every instance,
		// and getKeywords hands out this same map.
		keywords.put("border-box",  CssValues.BORDER_BOX);
		keywords.put("padding-box",  CssValues.PADDING_BOX);
		keywords.put("content-box",  CssValues.CONTENT_BOX);
	}
	
	/**
	 * Constructs the background clip parser.
	 */
	public BackgroundClipProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "background-clip".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "background-clip";
	}
	
	/**
	 * Identifies the property the parsed values are stored under.
	 */
	@Override
	public PropertyId getValueType(){
		return PropertyId.BACKGROUND_CLIP;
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
