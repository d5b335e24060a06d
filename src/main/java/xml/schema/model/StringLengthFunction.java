/*
 * Evaluates XPath string-length() on the argument's string or, with no argument, on the context
 * node's value, reporting peer status the same way string() does.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath string-length(string?): the length of the argument, or of the context node's value.
 */
final class StringLengthFunction extends AbstractFunction
{
	private Expression argument;

	public StringLengthFunction(FunctionArguments args)
	{
		super(args);
		if (args != null)
		{
			argument = args.getArg();
			if (args.getTail() != null)
				throw new XPathSyntaxException("string-length takes 1 or zero args");
		}
	}

	@Override
	public int getReturnType()
	{
		return 0;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		String str = argument == null ? context.getCurrent().getValue() : argument.evaluateString(context);
		// Counts Java chars, so a character outside the Basic Multilingual Plane counts as 2. The
		// result is boxed as a Double.
		return (double) str.length();
	}

	@Override
	boolean isPeer()
	{
		return argument == null || argument.isPeer();
	}

	@Override
	public String toString()
	{
		return "string-length(" + (argument != null ? argument.toString() : "") + ")";
	}
}
