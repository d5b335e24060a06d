/*
 * Numeric comparison printed as "<", true only when the left number is strictly below the right.
 */
package xml.schema.model;

final class LessThanOperator extends NumericComparison
{
	public LessThanOperator (Expression e1, Expression e2)
	{
		super (e1, e2);
	}
	
	@Override
	protected final String getOperator ()
	{
		return "<";
	}
	
	@Override
	public final boolean compareNumbers (double x, double y)
	{
		return x < y;
	}
}
