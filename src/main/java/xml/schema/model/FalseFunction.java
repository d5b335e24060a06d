/*
 * The false() function, a constant boolean node: it refuses any argument and gives false both when
 * evaluated and when folded.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath false(): a constant.
 */
final class FalseFunction extends AbstractFunction
{
	public FalseFunction(FunctionArguments args)
	{
		super(args);
		// A null chain means a call with no arguments, so a chain holding even one argument is
		// rejected at construction.
		if (args != null)
			throw new XPathSyntaxException("false takes 0 args");
	}

	@Override
	public int getReturnType()
	{
		return 2;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		return false;
	}

	@Override
	public boolean isConstant()
	{
		return true;
	}

	@Override
	public boolean getStaticValueAsBoolean()
	{
		// This override keeps the base accessors from calling each other for this constant node.
		return false;
	}

	@Override
	boolean isPeer()
	{
		return true;
	}

	@Override
	public String toString()
	{
		return "false()";
	}
}
