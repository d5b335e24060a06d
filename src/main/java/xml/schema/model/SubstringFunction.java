/*
 * Evaluates XPath substring() by rounding the start and length to whole positions, clamping them
 * to the string and cutting with String.substring.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath substring(string, number, number?): positions count from 1 and are rounded as round()
 * does (XPath 1.0, section 4.2); substring("12345", 1.5, 2.6) is "234".
 */
final class SubstringFunction extends AbstractFunction
{
	private Expression text;
	private Expression start;
	private Expression length;

	public SubstringFunction(FunctionArguments args)
	{
		super(args);
		// Rejects fewer than two arguments or more than three.
		if (args == null || args.getTail() == null || (args.getTail().getTail() != null && args.getTail().getTail().getTail() != null))
			throw new XPathSyntaxException("substring takes 2 or 3 args");
		text = args.getArg();
		start = args.getTail().getArg();
		if (args.getTail().getTail() != null)
			length = args.getTail().getTail().getArg();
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
		// Characters at positions p (from 1) with round(start) <= p < round(start) + round(length).
		double from = Math.floor(start.evaluateNumber(context) + 0.5);
		double end = length == null ? Double.POSITIVE_INFINITY : from + Math.floor(length.evaluateNumber(context) + 0.5);
		// NaN from either argument gives the empty string; this includes a start of -Infinity with
		// a length of Infinity, whose sum is NaN.
		if (Double.isNaN(from) || Double.isNaN(end))
			return "";
		// Example: substring("12345", 0, 3) has from 0 and end 3. Clamping gives from 1 and end 3,
		// so indexes 0 to 2 are cut, giving "12".
		from = Math.max(from, 1);
		end = Math.min(end, str.length() + 1);
		// Also covers a start of Infinity, because end is clamped to a finite bound.
		if (!(end > from))
			return "";
		return str.substring((int) from - 1, (int) end - 1);
	}

	@Override
	boolean isPeer()
	{
		return text.isPeer() && start.isPeer() && (length == null || length.isPeer());
	}

	@Override
	public String toString()
	{
		return "substring(" + text.toString() + ", " + start.toString() + (length != null ? ", " + length.toString() : "") + ")";
	}
}
