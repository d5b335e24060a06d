/*
 * The floor() function: it checks for exactly one argument and rounds that argument's number
 * toward negative infinity. When the argument is constant it folds at compile time through
 * numberValue.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath floor(number).
 */
final class FloorFunction extends AbstractFunction
{
	private Expression argument;

	public FloorFunction(FunctionArguments args)
	{
		super(args);
		// Exactly one argument means a chain that is present and has no tail; floor() and floor(a,
		// b) both throw here.
		if (args == null || args.getTail() != null)
			throw new XPathSyntaxException("floor takes 1 arg");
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
		// Math.floor leaves NaN and the infinities unchanged; floor(-1.5) gives -2.0.
		return Math.floor(argument.evaluateNumber(context));
	}

	@Override
	public boolean isConstant()
	{
		return argument.isConstant();
	}

	@Override
	public double numberValue()
	{
		// Folds only when the argument is constant; for example floor(2.7) folds to 2.0. Otherwise
		// it gives 0, which callers read only when isConstant is true.
		return argument.isConstant() ? Math.floor(argument.numberValue()) : 0;
	}

	@Override
	boolean isPeer()
	{
		return argument.isPeer();
	}

	@Override
	public String toString()
	{
		return "floor(" + argument.toString() + ")";
	}
}
