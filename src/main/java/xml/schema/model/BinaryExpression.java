/*
 * Holds the left and right operands of an XPath operator; subclasses supply the operator text and
 * the evaluation. reduce, isConstant and isPeer each combine the two operands.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * An XPath operator with two operands; toString writes "left op right".
 */
abstract class BinaryExpression extends Expression
{
	protected Expression left;
	protected Expression right;

	public BinaryExpression(Expression left, Expression right)
	{
		this.left = left;
		this.right = right;
	}

	@Override
	public Expression reduce()
	{
		// Each operand is replaced in place by its reduced form, and this node is returned so that
		// subclasses decide whether to fold.
		left = left.reduce();
		right = right.reduce();
		return this;
	}

	/** True when both operands are constant. */
	protected boolean bothConstant()
	{
		return left.isConstant() && right.isConstant();
	}

	@Override
	public boolean isConstant()
	{
		return bothConstant();
	}

	/** The operator's text. */
	protected abstract String getOperator();

	@Override
	boolean isPeer()
	{
		return left.isPeer() && right.isPeer();
	}

	@Override
	public String toString()
	{
		// The operator has a space on each side: operands x and y with operator + give "x + y".
		return StringUtil.concat(left.toString(), " ", getOperator(), " ", right.toString());
	}
}
