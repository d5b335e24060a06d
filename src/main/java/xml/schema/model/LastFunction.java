/*
 * The last() function: it takes no arguments and reports the size of the context node set as a
 * double.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath last(): the size of the context node set.
 */
final class LastFunction extends AbstractFunction
{
	public LastFunction(FunctionArguments args)
	{
		super(args);
		if (args != null)
			throw new XPathSyntaxException("last takes 0 args");
	}

	@Override
	public int getReturnType()
	{
		return 0;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		// Boxed as a Double so typeOf and evaluateNumber see a Number of type 0.
		return (double) context.getCount();
	}

	@Override
	boolean isPeer()
	{
		return true;
	}

	@Override
	public String toString()
	{
		return "last()";
	}
}
