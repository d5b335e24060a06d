/*
 * Parses a crop value from one term: a rect() or inset-rect() function holding four
 * comma-separated components, the auto identifier, or an empty value. Function arguments are read
 * as a chain that starts at getRoot and follows next, with each value followed by a separator
 * term. Each component goes through parseHashOrNumeric, so a component may be auto or any value
 * the inherited NumericParser accepts.
 */
package app.css.property;

import static a.a.a.x5.b.a.array.TextUtil.equalsWithComparison;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.NumericValue;
import css.color.parse.NumericParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.InsetRectValue;
import css.value.RectValue;

/**
 * Defines the crop property parser.
 *
 */
public class CropProperty extends NumericParser {
	
	/**
	 * Constructs the crop parser.
	 */
	public CropProperty() {			
	
	}
	
	/**
	 * Resolves one rectangle component. A type-35 term whose string matches the name of
	 * CssValues.AUTO gives that constant, and any other type-35 term throws unexpectedIdent. Every
	 * other term goes to NumericParser, and its result is cast to NumericValue.
	 */
	private NumericValue parseHashOrNumeric(Term term, ParseContext context){
		NumericValue ret;
		if(term.getType()==35){
			if(equalsWithComparison(term.getString(), (CssValues.AUTO.getName()), (short) 3)==true){
				ret = CssValues.AUTO;
			}else{
				throw CssSyntaxErrors.unexpectedIdent(term.getString());
			}
		}else{
			ret = (NumericValue)super.parseValue(term,context);
		}
		
		return ret;
	}
	
	/**
	 * Parses inset-rect() and rect() with four comma separated values,
	 * the auto keyword, or an empty value.
	 */
	@Override
	public Element2 parseValue(Term term, ParseContext context){
		// The term type picks the form: 41 and 38 are the two function forms, 35 is an identifier
		// that must be auto, and 12 is an empty value.
		short type = term.getType();
		Element2 ret = null;
		switch(type){
			case 41:{
				String fname = term.getName();
				// Under type 41 only the function name "inset-rect(" is accepted. Any other
				// function name throws unexpectedValue.
				if(equalsWithComparison(fname, "inset-rect(", (short) 3)==true){
					// A null root means the function has no arguments at all.
					Term rectTerm = term.getRoot();
					if(rectTerm==null){
						throw CssSyntaxErrors.missingArgument("rect");
					}
					
					NumericValue top = parseHashOrNumeric(rectTerm,context);
					
					Term comaTerm = rectTerm.next();
					
					// Between components there must be a separator term of type 0. If it is
					// missing, or a term of another type is there instead, missingArgument is
					// thrown.
					if(comaTerm==null || comaTerm.getType()!=0){
						throw CssSyntaxErrors.missingArgument("rect");
					}
					
					rectTerm = comaTerm.next();
					
					if(rectTerm==null){
						throw CssSyntaxErrors.missingArgument("rect");
					}
					
					NumericValue right = parseHashOrNumeric(rectTerm,context);
					
					comaTerm = rectTerm.next();
					
					if(comaTerm==null || comaTerm.getType()!=0){
						throw CssSyntaxErrors.missingArgument("rect");
					}
					
					rectTerm = comaTerm.next();
					
					if(rectTerm==null){
						throw CssSyntaxErrors.missingArgument("rect");
					}
					
					NumericValue bottom = parseHashOrNumeric(rectTerm,context);
					
					comaTerm = rectTerm.next();
					
					if(comaTerm==null || comaTerm.getType()!=0){
						throw CssSyntaxErrors.missingArgument("rect");
					}
					
					rectTerm = comaTerm.next();
					
					if(rectTerm==null){
						throw CssSyntaxErrors.missingArgument("rect");
					}
					
					
					NumericValue left = parseHashOrNumeric(rectTerm,context);
					
					// Anything after the fourth component is rejected. For example, five
					// components throw missingArgument, not unexpectedValue.
					if(rectTerm.next()!=null){
						throw CssSyntaxErrors.missingArgument("rect");
					}
					
					// The four components are stored in the order they are read. For example,
					// inset-rect(auto, 2px, 3px, 4px) gives top=AUTO, right=2px, bottom=3px and
					// left=4px.
					ret = new InsetRectValue(top,right,bottom,left);					
					
				}else{
					throw CssSyntaxErrors.unexpectedValue(term.toString());
				}
			}break;							
			// Type 38 follows the same four-component walk as inset-rect but checks no function
			// name. It builds a RectValue instead.
			case 38:{
				Term rectTerm = term.getRoot();
				if(rectTerm==null){
					throw CssSyntaxErrors.missingArgument("rect");
				}
				
				NumericValue top = parseHashOrNumeric(rectTerm,context);
				
				Term comaTerm = rectTerm.next();
				
				if(comaTerm==null || comaTerm.getType()!=0){
					throw CssSyntaxErrors.missingArgument("rect");
				}
				
				rectTerm = comaTerm.next();
				
				if(rectTerm==null){
					throw CssSyntaxErrors.missingArgument("rect");
				}
				
				NumericValue right = parseHashOrNumeric(rectTerm,context);
				
				comaTerm = rectTerm.next();
				
				if(comaTerm==null || comaTerm.getType()!=0){
					throw CssSyntaxErrors.missingArgument("rect");
				}
				
				rectTerm = comaTerm.next();
				
				if(rectTerm==null){
					throw CssSyntaxErrors.missingArgument("rect");
				}
				
				NumericValue bottom = parseHashOrNumeric(rectTerm,context);
				
				comaTerm = rectTerm.next();
				
				if(comaTerm==null || comaTerm.getType()!=0){
					throw CssSyntaxErrors.missingArgument("rect");
				}
				
				rectTerm = comaTerm.next();
				
				if(rectTerm==null){
					throw CssSyntaxErrors.missingArgument("rect");
				}
				
				
				NumericValue left = parseHashOrNumeric(rectTerm,context);
				
				if(rectTerm.next()!=null){
					throw CssSyntaxErrors.missingArgument("rect");
				}
				
				ret = new RectValue(top,right,bottom,left);	
				
				
			}break;			
			case 35:{
				if(equalsWithComparison(term.getString(), (CssValues.AUTO.getName()), (short) 3)==true){
					ret = CssValues.AUTO;
				}else{
					throw CssSyntaxErrors.unexpectedIdent(term.getString());
				}
			}break;
			// An empty term is accepted as is and gives the shared EMPTY_VALUE constant.
			case 12:{
				ret = CssValues.EMPTY_VALUE;
			}break;
			
 			// Any other term type throws unexpectedValue with the term's text.
 			default:{
 				throw CssSyntaxErrors.unexpectedValue(term.toString());
 			}
		}
		
		return ret;
	}
		
	/**
	 * Gets the name of this property parser, as "crop".
	 *
	 * @return the name of this property parser
	 */
	@Override
	public String getName(){
		return "crop";
	}		
	
	@Override
	public PropertyId getValueType(){
 	  return PropertyId.CROP;
  }
	
}
