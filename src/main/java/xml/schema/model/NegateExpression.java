/*
 * Unary minus over a numeric operand: evaluation negates the operand's number, and reduce folds a
 * constant operand into a NumberConstant.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class NegateExpression extends Expression
{
	private Expression operand;

	public NegateExpression(Expression operand)
	{
		this.operand = operand;
	}

	@Override
	public final int getReturnType()
	{
		return 0;
	}

	@Override
	public final Object evaluate(BaseIterator context)
	{
		// The double result is autoboxed to satisfy the Object return type.
		return -operand.evaluateNumber(context);
	}

	@Override
	public final double evaluateNumber(BaseIterator context)
	{
		return -operand.evaluateNumber(context);
	}

	@Override
	public final Expression reduce()
	{
		// The operand is reduced first, so isConstant sees the simplified form.
		operand = operand.reduce();
		if (!operand.isConstant())
		{
			return this;
		}
		else
		{
			return new NumberConstant(this.numberValue());
		}
	}

	@Override
	public final boolean isConstant()
	{
		return operand.isConstant();
	}

	@Override
	final boolean isPeer()
	{
		return operand.isPeer();
	}

	@Override
	public final double numberValue()
	{
		if (operand.isConstant())
		{
			return operand.numberValue() * -1;
		}
		else
		{
			// A non-constant operand yields 0; reduce calls this only when the operand is
			// constant.
			return 0;
		}
	}

	@Override
	public final String toString()
	{
		return StringUtil.concat("- ", operand.toString());
	}
}
