/*
 * Operand type for short values. Text is normalized and parsed with Strings.parseShort, and
 * compareValues orders two normalized values.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.convert.ValueHolder;

class ShortOperand extends NodeOperand {

	@Override
	public int getTypeId() {
		return 45;
	}

	@Override
	public Object convert(String input, ContextHolder cx, Context2 tx) {
		return this.createExpression(input, cx, tx);
	}

	@Override
	int compareValues(Object left, Object right) {
  
    Object leftObj = AbstractNodeOperand.normalize(left);
    Object rightObj = AbstractNodeOperand.normalize(right);
    
      // Two Shorts give -1, 0 or 1; for example, 3 and 7 give -1. If either side is not a Short
      // after normalizing, 2 is returned instead of an order.
      if (leftObj instanceof Short && rightObj instanceof Short){
         Short leftNum = (Short)leftObj;
         Short rightNum = (Short)rightObj;
         
         if (ArrayUtil.areEqual(leftNum, rightNum)) {
            return 0;
         }
         
        
        return leftNum < rightNum ? -1 : 1; 
        }
        
        return 2;
}

   @Override
	CopyableValue createExpression(String input, ContextHolder cx, Context2 tx) {
		return new ValueHolder<>(Strings.parseShort(this.normalizeText(input)));
	}
}
