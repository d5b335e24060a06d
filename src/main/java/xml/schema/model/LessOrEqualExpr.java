/*
 * Numeric comparison with operator text "<=" and the test left <= right; a NaN on either side
 * gives false, as Java double comparison does.
 */
package xml.schema.model;

//
// LessOrEqualExpr
//
final class LessOrEqualExpr extends NumericComparison
{
    
    public LessOrEqualExpr (final Expression left, final Expression right)
    {
        super(left, right);
    }
    
    @Override
    protected final String getOperator ()
    {
        return "<=";
    }
    
    @Override
    public final boolean compareNumbers (final double left, final double right)
    {
        return left <= right;
    }
    
}
