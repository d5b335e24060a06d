/*
 * Evaluates XPath string(). With no argument it gives the context node's value, otherwise the
 * argument's string form. isPeer holds when there is no argument or when the argument is a peer.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath string(object?): the argument, or the context node, as a string.
 */
final class StringFunction extends AbstractFunction
{
	private Expression argument;

	public StringFunction(FunctionArguments args)
	{
		super(args);
		// A null list means no argument: argument stays null and evaluate falls back to the
		// context node.
		if (args != null)
		{
			argument = args.getArg();
			if (args.getTail() != null)
				throw new XPathSyntaxException("string takes 1 or zero args");
		}
	}

	@Override
	public int getReturnType()
	{
		return 1;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		return argument == null ? context.getCurrent().getValue() : argument.evaluateString(context);
	}

	@Override
	boolean isPeer()
	{
		return argument == null || argument.isPeer();
	}

	@Override
	public String toString()
	{
		return "string(" + (argument != null ? argument.toString() : "") + ")";
	}
}
