/*
 * Static conversions between XPath value kinds (string, number, boolean, node set and node), plus
 * reporting of a failed evaluation to a handler. toNumber turns nodes and node sets into strings
 * through toStringValue and then calls parseNumber. toBoolean and toStringValue dispatch on the
 * runtime type and reject any other type with an ArgumentException.
 */
package xml.schema.model;
import app.convert.SchemaException;
import app.core.lib.runtime.compat.system.array.StringUtil;

class XPathUtil
{
	public String text;
	
	public int start;
	public int end;
	
	public static void evaluateOrThrow (Sink handler, app.convert.SystemException2 e, String xpath, XmlNode hint, Object contextNode, String message, int line)
	{
		SchemaException evaluator = new SchemaException (xpath, contextNode, null, hint, e);
		ValidationEvent xp = new ValidationEvent (evaluator, xpath, line);
		// With no handler, or one with no handlers attached, only a severity-0 event is thrown;
		// events of other severities go unreported.
		if (handler != null && handler.hasHandlers ())
		{
			handler.invoke (contextNode, xp);
		}
		else if (xp.getSeverity () == 0)
		{
			throw xp.getException ();
		}
	}
	
	public static double parseNumber (String expr)
	{
		if (expr == null)
			throw new app.convert.ArgumentNullException ();
		// Whitespace is trimmed first, and an empty or all-whitespace string yields NaN rather
		// than an error.
		expr = app.core.lib.runtime.compat.system.array.StringUtil.trim (expr, XmlChars.WHITESPACE);
		if (expr.length () == 0)
			return Double.NaN;
		try
		{
			// A leading '.' gets a '0' prefix, so ".5" is parsed as "0.5".
			String s = expr.charAt (0) == '.' ? app.core.lib.runtime.compat.system.array.StringUtil.concatValues (Character.valueOf ('0'), expr) : expr;
			// Parsing uses the invariant number format, and overflow or malformed text returns NaN
			// from the handlers below instead of throwing.
			return app.convert.DoubleUtils.parseAt (s, 39, app.calendar.format.NumberFormatInfo.getInvariantInfo ());
		}
		catch (app.convert.OverflowException e) { return Double.NaN; }
		catch (app.convert.FormatException e) { return Double.NaN; }
	}
	
	public static double toNumber (Object expr)
	{
		if (expr == null)
			throw new app.convert.ArgumentNullException ();
		// Nodes and node sets become their string value first, so an empty node set gives "" and
		// then NaN.
		if (expr instanceof BaseIterator || expr instanceof NodeCursor)
			expr = toStringValue (expr);
		if (expr instanceof String)
			return parseNumber ((String) expr);
		else if (expr instanceof Double)
			return (Double) expr;
		else if (expr instanceof Boolean)
			return app.convert.Converter.toDouble ((Boolean) expr);
		else
			throw new app.convert.ArgumentException ();
	}
	
	public static boolean toBoolean (Object expr)
	{
		// The loop body runs at most once: each branch returns or throws, and only a null argument
		// reaches ArgumentNullException.
		while (expr != null)
		{
			if (expr instanceof Boolean)
				return (Boolean) expr;
			else if (expr instanceof Double)
				return ((Double) expr).doubleValue () != 0 && !Double.isNaN ((Double) expr);
			else if (expr instanceof String)
				return ((String) expr).length () != 0;
			else if (expr instanceof NodeSequence)
				return ((NodeSequence) expr).advance ();
			else if (expr instanceof NodeCursor)
				return ((NodeCursor) expr).hasChildren ();
			else
				throw new app.convert.ArgumentException ();
		}
		throw new app.convert.ArgumentNullException ();
	}
	
	public static String toStringValue (Object expr)
	{
		while (expr != null)
		{
			if (expr instanceof String)
				return (String) expr;
			else if (expr instanceof Boolean)
				return (Boolean) expr ? "true" : "false";
			else if (expr instanceof Double)
				return Expression.numberToText ((Double) expr);
			else if (expr instanceof NodeSequence)
				if (!((NodeSequence) expr).advance ())
					return "";
				else
					return ((NodeSequence) expr).getCurrent ().getValue ();
			else if (expr instanceof NodeCursor)
				return ((NodeCursor) expr).getValue ();
			else
				throw new app.convert.ArgumentException ();
		}
		throw new app.convert.ArgumentNullException ();
	}
}
