/*
 * Implements normalize-space with zero or one argument. It takes the argument's string value, or
 * the context node's value when there is no argument. Leading and trailing whitespace is dropped,
 * and each inner run of whitespace is collapsed to one space.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class NormalizeSpaceFunction extends AbstractFunction
{
	private Expression expression;
	
	public NormalizeSpaceFunction (FunctionArguments args)
	{
		if (args != null)
		{
			expression = args.getArg ();
			if (args.getTail () != null)
				throw new XPathSyntaxException ("normalize-space takes 1 or zero args");
		}
	}
	
	@Override
	public final int getReturnType ()
	{
		return 1;
	}
	
	@Override
	public final Object evaluate (BaseIterator context)
	{
		String val = expression != null ? expression.evaluateString (context) : context.getCurrent ().getValue ();
		encoding.unicode.TextBuilder sb = new encoding.unicode.TextBuilder ();
		boolean skip = false;
		for (int i = 0; i < val.length (); i++)
		{
			char c = val.charAt (i);
			// Only space, tab, carriage return and line feed count as whitespace; a run of them
			// only sets the flag.
			if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
			{
				skip = true;
			}
			else
			{
				if (skip)
				{
					// The length check stops leading whitespace from producing a space, and a
					// trailing run never emits one because no character follows it. Example: "  a
					// \n b  " becomes "a b".
					if (sb.length () > 0)
						sb.append (' ');
					skip = false;
				}
				sb.append (c);
			}
		}
		return sb.toString ();
	}
	
	@Override
	final boolean isPeer ()
	{
		if (expression != null)
			return expression.isPeer ();
		return true;
	}
	
	@Override
	public final String toString ()
	{
		return app.core.lib.runtime.compat.system.array.StringUtil.concat ("normalize-space(", expression != null ? expression.toString () : app.core.lib.runtime.compat.system.array.StringUtil.EMPTY, ")");
	}
}
