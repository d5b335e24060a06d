/*
 * Implements XPath concat(). The arguments are stored in order at construction, and at evaluation
 * each one is evaluated as a string and appended, so concat('a', 'b', 'c') gives "abc".
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath concat(string, string, string*): the arguments joined.
 */
final class ConcatFunction extends AbstractFunction
{
	private final app.collections3.GrowableArrayList arguments = new app.collections3.GrowableArrayList();

	public ConcatFunction(FunctionArguments args)
	{
		super(args);
		// A single argument (no tail) or none is a syntax error; there is no upper limit.
		if (args == null || args.getTail() == null)
			throw new XPathSyntaxException("concat takes 2 or more args");
		args.addArgumentsTo(arguments);
	}

	@Override
	public int getReturnType()
	{
		return 1;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arguments.size(); i++)
			sb.append(((Expression) arguments.itemAt(i)).evaluateString(context));
		return sb.toString();
	}

	@Override
	boolean isPeer()
	{
		// The call is a peer only when every argument is.
		for (int i = 0; i < arguments.size(); i++)
			if (!((Expression) arguments.itemAt(i)).isPeer())
				return false;
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("concat(");
		for (int i = 0; i < arguments.size(); i++)
		{
			// In the printed form the arguments are separated by ", ".
			if (i > 0)
				sb.append(", ");
			sb.append(arguments.itemAt(i).toString());
		}
		return sb.append(')').toString();
	}
}
