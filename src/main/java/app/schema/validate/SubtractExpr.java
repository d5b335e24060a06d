/*
 * Subtraction expression: evaluateNumber subtracts the right operand's value from the left
 * operand's value in the given context.
 */
package app.schema.validate;

final class SubtractExpr extends ArithmeticExpression
{
    public SubtractExpr(Expression a, Expression b)
    {
        super(a, b);
    }

    @Override
    public final double evaluateNumber(Cursor2 context)
    {
        return left.evaluateNumber(context) - right.evaluateNumber(context);
    }

    @Override
    public final double numberValue()
    {
        // Folding needs two numeric operands, so 7 - 2 folds to 5; otherwise 0 is returned.
        if (bothNumeric())
        {
            return left.numberValue() - right.numberValue();
        }

        return 0;
    }

    @Override
    protected final String getSymbol()
    {
        return "-";
    }
}
