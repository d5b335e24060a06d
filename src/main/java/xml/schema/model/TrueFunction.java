/*
 * Evaluates XPath true(): it refuses any argument, always answers true, and marks itself constant
 * with a static value of true.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath true(): a constant.
 */
final class TrueFunction extends AbstractFunction
{
	public TrueFunction(FunctionArguments args)
	{
		super(args);
		// A non-null list means at least one argument was given.
		if (args != null)
			throw new XPathSyntaxException("true takes 0 args");
	}

	@Override
	public int getReturnType()
	{
		return 2;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		return true;
	}

	@Override
	public boolean isConstant()
	{
		return true;
	}

	@Override
	public boolean getStaticValueAsBoolean()
	{
		return true;
	}

	@Override
	boolean isPeer()
	{
		return true;
	}

	@Override
	public String toString()
	{
		return "true()";
	}
}
