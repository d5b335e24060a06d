/*
 * Parses integer operand text: convert normalizes the input, parses it with Strings.parseInteger
 * and wraps the int in a ValueHolder. Precedence and type id are fixed values.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.convert.ValueHolder;

final class IntegerOperand extends AbstractNodeOperand {

	IntegerOperand() {
	 precedence = 2;
	}

	@Override
	public final int getTypeId() {
		return 13;
	}
	
	@Override
	public final Object convert(String input, ContextHolder cx, Context2 tx) {
		return this.createExpression(input, cx, tx);
	}

	@Override
	public final int getMinimumVersion() {
	  // The result depends on the global AttributeSupport.skipProhibited flag, which is read on
	  // every call.
	  if (AttributeSupport.skipProhibited) {
			return 12;
		} 
		return 0;
	}
	
	@Override
	final int getDefaultPrecedence()
  {
    return AbstractNodeOperand.DEFAULT_PRECEDENCE;
  }
	  
   final CopyableValue createExpression(String input, ContextHolder cx, Context2 tx)
   {
       String text = normalizeText(input);
       int intValue = Strings.parseInteger(text);
       
       return new ValueHolder<>(intValue);
   }
}
