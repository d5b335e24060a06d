/*
 * Implements XPath boolean() by handing its single argument to evaluateBoolean. Return type 2 is
 * the code it shares with contains.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath boolean(object).
 */
final class BooleanFunction extends AbstractFunction
{
	private Expression argument;

	public BooleanFunction(FunctionArguments args)
	{
		super(args);
		// No arguments (null) or a second argument is a syntax error at construction.
		if (args == null || args.getTail() != null)
			throw new XPathSyntaxException("boolean takes 1 arg");
		argument = args.getArg();
	}

	@Override
	public int getReturnType()
	{
		return 2;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		return argument.evaluateBoolean(context);
	}

	@Override
	boolean isPeer()
	{
		return argument.isPeer();
	}

	@Override
	public String toString()
	{
		return "boolean(" + argument.toString() + ")";
	}
}
