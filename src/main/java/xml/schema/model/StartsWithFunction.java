/*
 * Evaluates XPath starts-with by comparing the string values of its two argument expressions in
 * the same context.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath starts-with(string, string).
 */
final class StartsWithFunction extends AbstractFunction
{
	private Expression left;
	private Expression right;

	public StartsWithFunction(FunctionArguments args)
	{
		super(args);
		// There must be exactly two arguments: a non-null list whose tail holds one more argument
		// and nothing after it.
		if (args == null || args.getTail() == null || args.getTail().getTail() != null)
			throw new XPathSyntaxException("starts-with takes 2 args");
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
		// This uses Java's String.startsWith, so an empty second string always yields true.
		return left.evaluateString(context).startsWith(right.evaluateString(context));
	}

	@Override
	boolean isPeer()
	{
		return left.isPeer() && right.isPeer();
	}

	@Override
	public String toString()
	{
		return "starts-with(" + left.toString() + ", " + right.toString() + ")";
	}
}
