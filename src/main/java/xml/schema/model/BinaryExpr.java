/*
 * Base for two-operand arithmetic expressions. It reports return type 0, the code the numeric
 * functions use, evaluate returns the result of evaluateNumber, and reduce folds constant
 * operands.
 */
package xml.schema.model;

/**
 * An arithmetic operator: its value is a number; constant operands fold into a NumberConstant.
 */
abstract class BinaryExpr extends BinaryExpression
{
	public BinaryExpr(Expression left, Expression right)
	{
		super(left, right);
	}

	@Override
	public int getReturnType()
	{
		return 0;
	}

	@Override
	public Expression reduce()
	{
		// The operands are reduced first so that isConstant sees their folded forms; a constant
		// whole then becomes a NumberConstant of numberValue.
		super.reduce();
		return !isConstant() ? this : new NumberConstant(numberValue());
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		return evaluateNumber(context);
	}

	@Override
	public abstract double evaluateNumber(BaseIterator context);
}
