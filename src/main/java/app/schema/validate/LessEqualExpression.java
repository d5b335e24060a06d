/*
 * Less-than-or-equal comparison on two numeric operands; under Java double rules a NaN on either
 * side makes compare return false.
 */
package app.schema.validate;

final class LessEqualExpression extends ComparisonExpr
{

  public LessEqualExpression(Expression left, Expression right)
  {
    super(left, right);
  }

  @Override
  protected final String getSymbol()
  {
    return "<=";
  }

  @Override
  public final boolean compare(double left, double right) {
      return left <= right;
  }

}
