/*
 * Implements XPath contains(): both arguments are evaluated as strings and tested with
 * String.indexOf. So contains('abc', 'bc') is true, and every string contains the empty string.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath contains(string, string).
 */
final class ContainsFunction extends AbstractFunction
{
	private Expression left;
	private Expression right;

	public ContainsFunction(FunctionArguments args)
	{
		super(args);
		// Exactly two arguments are allowed; none, one or three is a syntax error.
		if (args == null || args.getTail() == null || args.getTail().getTail() != null)
			throw new XPathSyntaxException("contains takes 2 args");
		left = args.getArg();
		right = args.getTail().getArg();
	}

	@Override
	public int getReturnType()
	{
		return 2;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		return left.evaluateString(context).indexOf(right.evaluateString(context)) >= 0;
	}

	@Override
	boolean isPeer()
	{
		return left.isPeer() && right.isPeer();
	}

	@Override
	public String toString()
	{
		return "contains(" + left.toString() + ", " + right.toString() + ")";
	}
}
