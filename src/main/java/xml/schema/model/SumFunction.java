/*
 * Walks the argument's node set and adds each node's value as parsed by XPathUtil.parseNumber; an
 * empty set sums to 0.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath sum(node-set): the sum of the nodes' values as numbers.
 */
final class SumFunction extends AbstractFunction
{
	private Expression argument;

	public SumFunction(FunctionArguments args)
	{
		super(args);
		// Exactly one argument: a null list or a second argument is rejected.
		if (args == null || args.getTail() != null)
			throw new XPathSyntaxException("sum takes 1 arg");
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
		BaseIterator nodes = argument.evaluateNodeSet(context);
		double sum = 0;
		while (nodes.moveNext())
			sum += XPathUtil.parseNumber(nodes.getCurrent().getValue());
		// Returned boxed as a Double.
		return sum;
	}

	@Override
	boolean isPeer()
	{
		return argument.isPeer();
	}

	@Override
	public String toString()
	{
		return "sum(" + argument.toString() + ")";
	}
}
