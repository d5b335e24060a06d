/*
 * Implements XPath ceiling(): the argument's number is rounded up with Math.ceil, so 2.1 gives 3.0
 * and -1.5 gives -1.0.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath ceiling(number).
 */
final class CeilingFunction extends AbstractFunction
{
	private Expression argument;

	public CeilingFunction(FunctionArguments args)
	{
		super(args);
		// Exactly one argument is allowed, checked at construction.
		if (args == null || args.getTail() != null)
			throw new XPathSyntaxException("ceiling takes 1 arg");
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
		return Math.ceil(argument.evaluateNumber(context));
	}

	@Override
	public boolean isConstant()
	{
		return argument.isConstant();
	}

	@Override
	public double numberValue()
	{
		// Gives 0 when the argument is not constant, so the value means something only when
		// isConstant, which follows the argument, holds.
		return argument.isConstant() ? Math.ceil(argument.numberValue()) : 0;
	}

	@Override
	boolean isPeer()
	{
		return argument.isPeer();
	}

	@Override
	public String toString()
	{
		return "ceiling(" + argument.toString() + ")";
	}
}
