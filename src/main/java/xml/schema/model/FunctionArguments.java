/*
 * Holds a call's arguments as an immutable linked chain. Constructors check a chain's shape
 * through getArg and getTail, and addArgumentsTo flattens it into a list.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;

/**
 * The argument list of an XPath function call, kept as a chain: the first argument and the rest.
 */
class FunctionArguments
{
	private Expression arg;
	private FunctionArguments tail;

	/**
	 * For f(a, b) the chain is new FunctionArguments(a, new FunctionArguments(b, null)). A call
	 * with no arguments has no chain at all.
	 */
	public FunctionArguments(Expression arg, FunctionArguments tail)
	{
		this.arg = arg;
		this.tail = tail;
	}

	/** The first argument. */
	public Expression getArg()
	{
		return arg;
	}

	/** The arguments after the first, or null. */
	public FunctionArguments getTail()
	{
		return tail;
	}

	/** Appends every argument of the chain to the list, in order. */
	public void addArgumentsTo(GrowableArrayList list)
	{
		FunctionArguments current = this;
		// Walks from this link to the end; for f(a, b, c) it appends a, b, c in that order.
		while (current != null)
		{
			list.appendItem(current.arg);
			current = current.tail;
		}
	}
}
