/*
 * Implements XPath count() by evaluating its one argument as a node set and returning the size of
 * that set as a double, under return type 0.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath count(node-set): the number of nodes the argument selects.
 */
final class CountFunction extends AbstractFunction
{
	private Expression argument;

	public CountFunction(FunctionArguments args)
	{
		super(args);
		// Anything but exactly one argument is rejected at construction.
		if (args == null || args.getTail() != null)
			throw new XPathSyntaxException("count takes 1 arg");
		argument = args.getArg();
	}

	@Override
	public int getReturnType()
	{
		return 0;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		return (double) argument.evaluateNodeSet(context).getCount();
	}

	@Override
	boolean isPeer()
	{
		return argument.isPeer();
	}

	@Override
	public String toString()
	{
		return "count(" + argument.toString() + ")";
	}
}
