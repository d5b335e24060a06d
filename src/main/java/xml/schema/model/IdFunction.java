/*
 * The id() function. It evaluates its argument once and turns the result into one
 * whitespace-separated string. Each token is looked up with a copied cursor, and the matches are
 * kept in a list in document order with no repeats. That list is handed to NodeArrayIterator as
 * the resulting node set.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath id(object): the elements whose ID is one of the whitespace-separated tokens of the
 * argument (each node's string value, for a node set), in document order.
 */
final class IdFunction extends AbstractFunction
{
	private Expression argument;

	public IdFunction(FunctionArguments args)
	{
		super(args);
		if (args == null || args.getTail() != null)
			throw new XPathSyntaxException("id takes 1 arg");
		argument = args.getArg();
	}

	@Override
	public int getReturnType()
	{
		return 3;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		Object value = argument.evaluate(context);
		String ids;
		// For a node set, each node's value is followed by a space, so tokens from different nodes
		// stay apart.
		if (value instanceof BaseIterator)
		{
			StringBuilder sb = new StringBuilder();
			BaseIterator nodes = (BaseIterator) value;
			while (nodes.moveNext())
				sb.append(nodes.getCurrent().getValue()).append(' ');
			ids = sb.toString();
		}
		else
			ids = XPathUtil.toStringValue(value);
		app.collections3.GrowableArrayList found = new app.collections3.GrowableArrayList();
		// Works on a copy, so looking up IDs never moves the context's current node.
		NodeCursor cursor = context.getCurrent().copy();
		// A leading separator yields an empty first token, and the length check below skips it.
		for (String id : ids.split("[ \\t\\r\\n]+"))
		{
			if (id.length() == 0 || !cursor.moveToId(id))
				continue;
			// Kept in document order without duplicates.
			int index = 0;
			boolean same = false;
			// Finds the first stored node that the new node precedes (0) or equals (2). With [A,
			// C] stored and B new, compare(B, A) gives 1 and scanning goes on, then compare(B, C)
			// gives 0 and B goes in at index 1.
			for (; index < found.size(); index++)
			{
				int order = cursor.compare((NodeCursor) found.itemAt(index));
				if (order == 2)
					same = true;
				if (order == 0 || order == 2)
					break;
			}
			if (!same)
				found.add(index, cursor.copy());
		}
		return new NodeArrayIterator(context, found);
	}

	@Override
	public String toString()
	{
		return "id(" + argument.toString() + ")";
	}
}
