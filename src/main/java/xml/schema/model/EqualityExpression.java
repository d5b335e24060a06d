/*
 * Evaluates = and != between two XPath expressions and always gives a boolean.
 * getStaticValueAsBoolean folds constant operands. evaluateBoolean works at run time: it resolves
 * each operand's type, orders the pair so the higher type is on the left, and picks a comparison
 * from that pair. Every comparison is made for equality and then matched against equal, so !=
 * negates each single comparison, not the result of = as a whole.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;

/**
 * XPath = and != (XPath 1.0, section 3.4): a node set matches when any one of its nodes does; a
 * boolean operand turns the other into a boolean, a number into numbers, else strings are compared.
 * equal tells which operator: true for =, false for !=.
 */
abstract class EqualityExpression extends BinaryExpression
{
	private final boolean equal;

	public EqualityExpression(Expression left, Expression right, boolean equal)
	{
		super(left, right);
		this.equal = equal;
	}

	@Override
	public int getReturnType()
	{
		return 2;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		return evaluateBoolean(context);
	}

	@Override
	public boolean getStaticValueAsBoolean()
	{
		if (!isConstant())
			return false;
		// For constants, a boolean on either side compares booleans; otherwise a number on either
		// side compares numbers, and otherwise strings. A pair that is not constant gives false
		// here.
		int typeL = left.getReturnType();
		int typeR = right.getReturnType();
		if (typeL == 2 || typeR == 2)
			return (left.getStaticValueAsBoolean() == right.getStaticValueAsBoolean()) == equal;
		if (typeL == 0 || typeR == 0)
			return (left.numberValue() == right.numberValue()) == equal;
		return left.getStaticValueAsString().equals(right.getStaticValueAsString()) == equal;
	}

	@Override
	public boolean evaluateBoolean(BaseIterator context)
	{
		int typeL = left.getReturnType();
		int typeR = right.getReturnType();
		// An operand whose declared type is 5 is evaluated here to learn its actual type, and the
		// comparison below evaluates it again.
		if (typeL == 5)
			typeL = typeOf(left.evaluate(context));
		if (typeR == 5)
			typeR = typeOf(right.evaluate(context));
		// A single node compares as its string value.
		if (typeL == 4)
			typeL = 1;
		if (typeR == 4)
			typeR = 1;
		Expression exprL = left;
		Expression exprR = right;
		// For example, 1 = //a is swapped so that the node set is on the left and the number on
		// the right.
		if (typeL < typeR)
		{
			// The higher type goes left: node set, then boolean, then string, then number.
			exprL = right;
			exprR = left;
			int t = typeL;
			typeL = typeR;
			typeR = t;
		}
		if (typeL == 2)
			return (exprL.evaluateBoolean(context) == exprR.evaluateBoolean(context)) == equal;
		if (typeL == 3)
		{
			// A node set against a boolean compares the node set's truth value with the boolean.
			if (typeR == 2)
				return (exprL.evaluateBoolean(context) == exprR.evaluateBoolean(context)) == equal;
			BaseIterator iterL = exprL.evaluateNodeSet(context);
			if (typeR == 0)
			{
				double dR = exprR.evaluateNumber(context);
				// Any node whose parsed value compares as wanted makes the result true. For != one
				// differing node is enough, and an empty node set gives false for both operators.
				while (iterL.moveNext())
					if ((XPathUtil.parseNumber(iterL.getCurrent().getValue()) == dR) == equal)
						return true;
			}
			else if (typeR == 1)
			{
				String strR = exprR.evaluateString(context);
				while (iterL.moveNext())
					if (iterL.getCurrent().getValue().equals(strR) == equal)
						return true;
			}
			else if (typeR == 3)
			{
				BaseIterator iterR = exprR.evaluateNodeSet(context);
				// The left values are gathered first so that each right node can be checked
				// against all of them; any equal pair (unequal for !=) makes the result true.
				GrowableArrayList valuesL = new GrowableArrayList();
				while (iterL.moveNext())
					valuesL.appendItem(iterL.getCurrent().getValue());
				while (iterR.moveNext())
				{
					String strR = iterR.getCurrent().getValue();
					for (int i = 0; i < valuesL.size(); i++)
						if (strR.equals(valuesL.itemAt(i)) == equal)
							return true;
				}
			}
			return false;
		}
		// Only strings and numbers remain here, and a number on either side converts both operands
		// to numbers.
		if (typeL == 0 || typeR == 0)
			return (exprL.evaluateNumber(context) == exprR.evaluateNumber(context)) == equal;
		return exprL.evaluateString(context).equals(exprR.evaluateString(context)) == equal;
	}
}
