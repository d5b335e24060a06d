/*
 * The not() function: it checks for exactly one argument, converts that argument to a boolean and
 * negates it.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath not(boolean).
 */
final class NotFunction extends AbstractFunction
{
	private Expression argument;

	public NotFunction(FunctionArguments args)
	{
		super(args);
		if (args == null || args.getTail() != null)
			throw new XPathSyntaxException("not takes 1 arg");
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
		// Goes through evaluateBoolean, so not(0) and not(0 div 0) are true, since both zero and
		// NaN count as false.
		return !argument.evaluateBoolean(context);
	}

	@Override
	boolean isPeer()
	{
		return argument.isPeer();
	}

	@Override
	public String toString()
	{
		return "not(" + argument.toString() + ")";
	}
}
