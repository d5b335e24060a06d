/*
 * Evaluates XPath translate() by mapping each character of the first argument through the second
 * and third, one char at a time, into a new builder.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath translate(string, string, string): each character found in the second argument is
 * replaced by the one at the same place in the third, or dropped when the third is shorter.
 */
final class TranslateFunction extends AbstractFunction
{
	private Expression text;
	private Expression from;
	private Expression to;

	public TranslateFunction(FunctionArguments args)
	{
		super(args);
		if (args == null || args.getTail() == null || args.getTail().getTail() == null || args.getTail().getTail().getTail() != null)
			throw new XPathSyntaxException("translate takes 3 args");
		text = args.getArg();
		from = args.getTail().getArg();
		to = args.getTail().getTail().getArg();
	}

	@Override
	public int getReturnType()
	{
		return 1;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		String str = text.evaluateString(context);
		String map = from.evaluateString(context);
		String replace = to.evaluateString(context);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			// indexOf finds the first occurrence, so a character listed twice in the map uses its
			// first position. Example: translate("aa", "aa", "xy") gives "xx".
			int index = map.indexOf(c);
			// Characters not in the map pass through unchanged. Example: translate("cab", "abc",
			// "AB") drops c, whose index 2 is past the replacement, and gives "AB".
			if (index < 0)
				sb.append(c);
			else if (index < replace.length())
				sb.append(replace.charAt(index));
		}
		return sb.toString();
	}

	@Override
	boolean isPeer()
	{
		return text.isPeer() && from.isPeer() && to.isPeer();
	}

	@Override
	public String toString()
	{
		return "translate(" + text.toString() + ", " + from.toString() + ", " + to.toString() + ")";
	}
}
