/*
 * Implements XPath position() as a function node that accepts no arguments. When evaluated, it
 * returns the context iterator's current position as a number.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath position(): the position of the context node in the context node set.
 */
final class PositionFunction extends AbstractFunction
{
	public PositionFunction(FunctionArguments args)
	{
		super(args);
		// A missing argument list arrives as null, so any non-null list is rejected as a syntax
		// error.
		if (args != null)
			throw new XPathSyntaxException("position takes 0 args");
	}

	@Override
	public int getReturnType()
	{
		return 0;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		// The position is boxed as a double, XPath's number form; for example, position 3 gives
		// 3.0.
		return (double) context.getCurrentPosition();
	}

	@Override
	boolean isPeer()
	{
		return true;
	}

	@Override
	public String toString()
	{
		return "position()";
	}
}
