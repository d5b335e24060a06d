package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.Element2;
import app.css.values.ElementList;
import css.color.parse.NumericParser;
import app.css.value.Term;

/**
 * Defines the border-top-right-radius property parser.
 *
 */
public class BorderTopRightRadiusProperty extends NumericParser {
	
	/**
	 * Contructs the border-top-right-radius parser.
	 */
	public BorderTopRightRadiusProperty() {			
	
	}
	
	/**
	 * Each term in the chain is parsed on its own and kept in order. A null first term yields an
	 * empty list rather than an error.
	 */
	@Override
	public Element2 parseValue(Term term, ParseContext context){	
		ElementList list = new ElementList();
		for(;term!=null;term=term.next()){
			list.add(super.parseValue(term,context));
		}
        return list;
    }	
	
	/**
	 * Gets the name of this property parser, as "border-top-right-radius".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "border-top-right-radius";
	}
	
	@Override
	public PropertyId getValueType(){
		return PropertyId.BORDER_TOP_RIGHT_RADIUS;
	}
}
