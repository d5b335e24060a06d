/*
 * Strict less-than comparison on two numeric operands, shown as "<"; a NaN operand makes compare
 * return false.
 */
package app.schema.validate;

final class LessThanExpression extends ComparisonExpr
{

  public LessThanExpression(Expression left, Expression right)
  {
    super(left, right);
  }

  @Override
 protected final String getSymbol() {
    return "<";
 }

 @Override
 public final boolean compare(double leftVal, double rightVal) {
 	
     return leftVal < rightVal;
 }

  
}
