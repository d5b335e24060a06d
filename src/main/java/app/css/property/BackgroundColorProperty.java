package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.CssColorParser;

/**
 * Defines the background-color property parser.
 *
 */
public class BackgroundColorProperty extends CssColorParser {

	/**
	 * Holds no state, and all parsing is inherited from CssColorParser.
	 */
	public BackgroundColorProperty() {			
	
	}
	
	/**
	 * Gets the name of this property parser, as "background-color".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "background-color";
	}
	
	@Override
	public PropertyId getValueType(){
		return PropertyId.BACKGROUND_COLOR;
	}		
	
}
